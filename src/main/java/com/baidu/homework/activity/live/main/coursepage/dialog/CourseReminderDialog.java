/*
 * Fetches the student's course list, picks one of today's lessons worth a reminder and shows a
 * two-button dialog for it. show runs the request, pickLesson chooses the lesson against the
 * current time in seconds, and showLesson builds the dialog. The callback gets null when the page
 * or activity is gone, the request fails, no lesson fits or the left button is pressed. It gets
 * the lesson when the right button is pressed.
 */
package com.baidu.homework.activity.live.main.coursepage.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;

import com.baidu.homework.activity.live.main.coursepage.LiveCourseFragment;
import com.baidu.homework.base.Callback2;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.MyCourseList;
import com.baidu.homework.common.ui.dialog.DialogUtil;

import java.lang.ref.WeakReference;

import app.dialog2.DialogFactory;
import router.AdLandingOpener;

/**
 * Reminds the student of a lesson of today that is on now or starts soon, with a button that
 * goes into it. The callback gets the lesson shown, or null when there was none to remind of.
 */
public class CourseReminderDialog {
    /** a not-started lesson is reminded of this long before it starts */
    static final long REMIND_AHEAD_SECONDS = 30 * 60;
    /** lessonType: on now */
    static final int LESSON_ON = 2;
    /** lessonType: not started */
    static final int LESSON_NOT_STARTED = 3;

    /**
     * Held weakly so that a pending request does not keep a closed page alive, and show checks it
     * before use.
     */
    private final WeakReference<LiveCourseFragment> fragmentRef;
    private DialogFactory dialogFactory;
    /**
     * Only the latest dialog is kept, and isShowing and dismiss act on that one alone.
     */
    private Dialog dialog;

    public CourseReminderDialog(LiveCourseFragment fragment) {
        this.fragmentRef = new WeakReference<>(fragment);
    }

    /** The first of today's lessons that is on, or starts within the reminder time; null if none. */
    static MyCourseList.TodayLessonItem pickLesson(MyCourseList list, long nowSeconds) {
        if (list == null || list.todayLessonList == null) {
            return null;
        }
        for (MyCourseList.TodayLessonItem lesson : list.todayLessonList) {
            // A lesson without a live link is skipped, since its button would have nowhere to go.
            if (lesson == null || TextUtils.isEmpty(lesson.jmpUrlForLive)) {
                continue;
            }
            // Lessons are checked in list order, and the first one that is on now or due soon
            // wins, even if a later lesson is on now.
            if (lesson.lessonType == LESSON_ON) {
                return lesson;
            }
            // Example with now = 1000: a start of 2500 is 1500 s away, within 1800, so it is
            // picked. A start of 3000 is 2000 s away and is skipped. A start of 900 has passed and
            // fails the last test. A start of 0 or less is skipped.
            if (lesson.lessonType == LESSON_NOT_STARTED && lesson.startTime > 0
                    && lesson.startTime - nowSeconds <= REMIND_AHEAD_SECONDS && lesson.startTime >= nowSeconds) {
                return lesson;
            }
        }
        return null;
    }

    public void show(final Callback2 callback) {
        final LiveCourseFragment fragment = fragmentRef.get();
        // callback must not be null, because it is called on every path, here at once without a
        // request.
        if (fragment == null || fragment.getActivity() == null) {
            callback.callback(null);
            return;
        }
        Net.post(fragment.getActivity(), MyCourseList.Input.buildInput(1, 20), new Net.SuccessListener<MyCourseList>() {
            @Override
            public void onResponse(MyCourseList response) {
                // Seconds, to match the start times that pickLesson compares against.
                MyCourseList.TodayLessonItem lesson = pickLesson(response, System.currentTimeMillis() / 1000);
                // The activity is read again on response, because the page may have been left
                // while the request ran.
                Activity activity = fragment.getActivity();
                if (lesson == null || activity == null || activity.isFinishing()) {
                    callback.callback(null);
                    return;
                }
                showLesson(activity, lesson, callback);
            }
        }, new Net.ErrorListener() {
            @Override
            public void onErrorResponse(NetError e) {
                callback.callback(null);
            }
        });
    }

    private void showLesson(final Activity activity, final MyCourseList.TodayLessonItem lesson, final Callback2 callback) {
        // The factory is made once and reused across shows.
        if (dialogFactory == null) {
            dialogFactory = new DialogFactory();
        }
        String title = lesson.lessonType == LESSON_ON ? "你的课正在上" : "你的课马上开始";
        String button = TextUtils.isEmpty(lesson.enterClassTitle) ? "去上课" : lesson.enterClassTitle;
        dialog = dialogFactory.messageDialog(activity).title(title).message(lesson.lessonName)
                .leftButton("稍后").rightButton(button).canceledOnTouchOutside(false)
                .clickListener(new DialogUtil.ButtonClickListener() {
                    @Override
                    public void OnLeftButtonClick() {
                        callback.callback(null);
                    }

                    @Override
                    public void OnRightButtonClick() {
                        AdLandingOpener.open(activity, lesson.jmpUrlForLive);
                        callback.callback(lesson);
                    }
                }).show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
