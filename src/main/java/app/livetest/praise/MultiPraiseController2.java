/*
 * Turns a multi-student praise message into an on-screen praise panel and tears it down again.
 * showPraise parses the JSON student list with Gson and hands the students to a MultiPraiseView.
 * It then notifies the ShowingListener and shows the view with the message text. release dismisses
 * the view and drops it, so the next showPraise builds a fresh one through ensureView. The
 * controller also tells the view whether the device counts as a tablet, and records a statistics
 * event when the close button is pressed.
 */
package app.livetest.praise;

import com.baidu.homework.common.net.model.v1.StudentBean;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.lecture.callback.LectureZoneProvider;
import app.lecture.callback.ShowingListener;
import app.live.lesson.LiveLessonContext;
import logging.DebugLogger;

public class MultiPraiseController2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private MultiPraiseView multiPraiseView;
    private LiveLessonContext host;
    /**
     * Smallest screen width in dp, read once at construction; isTablet compares it with 600.
     */
    private int screenWidthDp;
    private ShowingListener callback;
    private LectureZoneProvider lectureZoneProvider;

    public MultiPraiseController2(LiveLessonContext host, LectureZoneProvider lectureZoneProvider) {
        // With a null host or activity nothing is assigned, so the view stays null until
        // ensureView creates one.
        if (host == null || host.mActivity == null) return;
        this.lectureZoneProvider = lectureZoneProvider;
        this.host = host;
        this.screenWidthDp = host.mActivity.getResources().getConfiguration().smallestScreenWidthDp;
        multiPraiseView = new MultiPraiseView(lectureZoneProvider, host.mActivity, this);
    }

    /**
     * Creates the view lazily after release or an early-returning constructor; does nothing while
     * a view already exists.
     */
    private void ensureView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20026, new Class[0], Void.TYPE).isSupported || multiPraiseView != null)
            return;
        this.multiPraiseView = new MultiPraiseView(lectureZoneProvider, host == null ? null : host.mActivity, this);
    }

    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20029, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.multiPraiseView != null) {
            this.multiPraiseView.dismiss();
            this.multiPraiseView = null;
        }
    }

    public boolean isTablet() {
        // Example: a smallest width of 720dp counts as tablet and 411dp does not; the view uses
        // this to pick wider grid spacing.
        return this.screenWidthDp >= 600;
    }

    public void onCloseClicked() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20028, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The lesson id is sent as text, falling back to "0" when no host was set.
        StatisticsBase.onNlogStatEvent("LIVE_PRAISE_CLOSE_CLICKED", "lessonId", host == null ? "0" : host.mLessonId + "");
    }

    public void onShown() {
    }

    public void onHidden() {
    }

    public void setCallback(ShowingListener listener) {
        this.callback = listener;
    }

    public void showPraise(JSONObject jsonObject) {
        if (PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 20027, new Class[]{JSONObject.class}, Void.TYPE).isSupported || jsonObject == null) {
            return;
        }
        List<StudentBean> students = null;
        // Must run before setStudents below, since release may have nulled the view.
        ensureView();
        try {
            if (jsonObject.has("studentList")) {
                String studentConfig = jsonObject.getString("studentList");
                Type type = new TypeToken<ArrayList<StudentBean>>() {
                }.getType();
                students = new Gson().fromJson(studentConfig, type);
            }
            // A missing or empty studentList ends the call without showing anything or notifying
            // the callback.
            if (students == null || students.size() == 0) return;
            // Students are set before show because the view sizes its grid columns from this list
            // when it first inflates.
            this.multiPraiseView.setStudents(students);

            String message = "";
            if (jsonObject.has("content")) {
                message = jsonObject.getString("content");
            }
            // The listener hears about the panel before the view is shown.
            if (callback != null) {
                callback.onShowing();
            }

            this.multiPraiseView.show(message);
        } catch (Exception e) {
            // JSON and Gson failures are logged and swallowed here; the caller never sees them.
            DebugLogger.log(e.getMessage());
            e.printStackTrace();
        }
    }
}
