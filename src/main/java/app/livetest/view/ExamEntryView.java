/*
 * Shows a clickable test entrance inside a host ViewGroup, with a label timed from the test item's
 * start. The constructor inflates the layout, attaches it to the container and leaves it hidden.
 * show() reveals the clickable area and restarts the timer, close() hides that area and drops the
 * timer, and release() also detaches the layout. Clicks are passed to the presenter's
 * onLeftEntranceClick.
 */
package app.livetest.view;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.homework.common.utils.DateUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.lib_teaching_plugin.R;
import com.syronix.airclass.live.plugin.livetest.live.VideoLiveTestPresenter;

import fenvilia.TeachingDrawableHelper;

import livetest.view.LiveTestController;

import live.countdown.CountdownController;

import report.ErrorReporter;

public class ExamEntryView implements View.OnClickListener, LiveTestEntryView {

    private LiveTestController liveContext;
    private VideoLiveTestPresenter livePresenter;

    private RelativeLayout rootView;
    private TextView answerView;
    private View moveContainer;
    private ViewGroup container;

    private CountdownController countdownPresenter;

    public static ChangeQuickRedirect changeQuickRedirect;

    public ExamEntryView(VideoLiveTestPresenter presenter, ViewGroup container) {
        this.livePresenter = presenter;
        this.container = container;
        this.liveContext = presenter.getModel();
        initView();
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19708, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        // Without an activity nothing is inflated, so rootView stays null and nothing is attached.
        if (liveContext.mActivity == null) {
            return;
        }

        // Because the parent is null, the root's XML layout params are not applied, and addView
        // later gives it the container's defaults.
        rootView = (RelativeLayout) LayoutInflater.from(liveContext.mActivity).inflate(R.layout.teaching_plugin_live_class_exam, null);
        answerView = rootView.findViewById(R.id.live_in_class_test_start_answer_view);
        moveContainer = rootView.findViewById(R.id.move_main_container);
        moveContainer.setOnClickListener(this);
        countdownPresenter = new CountdownController(liveContext);
        moveContainer.setBackground(TeachingDrawableHelper.getTestPaperEntrance(liveContext.mActivity, liveContext.mType));
        // Called before addView, it hides moveContainer and releases the controller just built,
        // which leaves countdownPresenter null until the first show(). Nothing is removed, because
        // rootView has no parent yet.
        release();
        container.addView(rootView);
    }

    private void updateCountdown() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19709, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        // 刷新计时器
        if (countdownPresenter == null) {
            countdownPresenter = new CountdownController(liveContext);
        }
        // Server millis are truncated to whole seconds and the test start is subtracted, so
        // startTime is treated as seconds. For example, 5,000,900 ms becomes 5,000 s, and with a
        // start of 4,940 the timer starts at 60.
        long time = DateUtils.getApproximateServerTimeMillis() / 1000L;
        countdownPresenter.start(answerView, time - livePresenter.getModel().getTestItem().startTime);
    }

    @Override
    public void close() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19712, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        // Only the clickable area is hidden; rootView stays attached. Repeat calls do nothing more
        // once the controller is null.
        if (moveContainer != null) {
            moveContainer.setVisibility(View.GONE);
        }
        if (countdownPresenter != null) {
            countdownPresenter.release();
            countdownPresenter = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 19710, new Class[]{View.class},
                Void.TYPE).isSupported) {
            return;
        }
        if (v.getId() == R.id.move_main_container && livePresenter != null) {
            livePresenter.onLeftEntranceClick();
        }
    }

    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19713, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        close();
        // The layout is removed only while this container is its parent; a layout with any other
        // parent is left in place.
        if (container != null && rootView != null && rootView.getParent() != null) {
            if (rootView.getParent() == container) {
                container.removeView(rootView);
            }
        }
    }

    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19711, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        if (liveContext.mActivity == null) {
            // With no activity, the failure is reported instead, using the presenter's startTime
            // and mode, or 0 for both when there is no presenter.
            long startTime = 0;
            int mode = 0;
            if (livePresenter != null) {
                startTime = livePresenter.startTime;
                mode = livePresenter.mode;
            }
            ErrorReporter.reportError(livePresenter == null ? null : livePresenter.getModel(), mode, startTime, "展示左下角堂堂测入口失败(mActivity=null)", true);
            return;
        }
        // Fully transparent ARGB. moveContainer is shown again only if close() left it GONE.
        rootView.setBackgroundColor(Color.parseColor("#00000000"));
        if (moveContainer != null && moveContainer.getVisibility() == View.GONE) {
            moveContainer.setVisibility(View.VISIBLE);
        }
        updateCountdown();

    }
}
