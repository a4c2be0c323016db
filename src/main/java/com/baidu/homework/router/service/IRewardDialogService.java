package com.baidu.homework.router.service;

import android.app.Activity;

import com.syronix.airclass.services.abs.AbsServiceProvider;

/**
 * The reward dialogs of the course pages (stars and credits, medals, boxes), reached through the
 * router.
 */
public interface IRewardDialogService extends AbsServiceProvider {
    /** The dialog of stars and credits won, e.g. "3颗星" and "3学分"; an empty text hides its line. */
    IDialogOption buildStarAndScoreDiaologOptionForInstance(String starCount, String score);

    /** Shows the dialog an option describes over the activity. */
    void showDialog(Activity activity, IDialogOption option);
}
