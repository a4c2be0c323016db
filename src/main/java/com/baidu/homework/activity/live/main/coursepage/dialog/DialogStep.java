package com.baidu.homework.activity.live.main.coursepage.dialog;

import com.baidu.homework.activity.live.main.coursepage.LiveCourseFragment;
import com.baidu.homework.base.Callback2;

import java.lang.ref.WeakReference;

/**
 * One popup of the course page's popup queue. {@link #start} gets what the popup needs (often a
 * request) and reports through the callback; {@link #show} then shows it and says whether it
 * did; {@link #dismiss} closes it. The page is held weakly: a step outliving its page does
 * nothing.
 */
public abstract class DialogStep {
    protected final WeakReference<LiveCourseFragment> fragmentRef;

    public DialogStep(LiveCourseFragment fragment) {
        this.fragmentRef = new WeakReference<>(fragment);
    }

    public abstract void start(Callback2 callback);

    public abstract boolean show();

    public abstract void dismiss();
}
