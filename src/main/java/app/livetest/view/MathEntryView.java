/*
 * Follows the same entrance lifecycle as ExamEntryView, but clicks come from a separate go label
 * and visibility is switched on the whole inflated layout. The constructor inflates the layout and
 * attaches it hidden. show() makes it visible and restarts the elapsed-time label, close() hides
 * it and drops the timer, and release() also detaches it from the container.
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

import livetest.view.LiveTestController;

import live.countdown.CountdownController;

import report.ErrorReporter;

public class MathEntryView implements LiveTestEntryView {

    private LiveTestController liveContext;
    private VideoLiveTestPresenter livePresenter;

    private RelativeLayout rootView;
    private TextView timeView;
    private TextView goView;
    private ViewGroup container;

    private CountdownController countdownPresenter;

    public static ChangeQuickRedirect changeQuickRedirect;

    public MathEntryView(VideoLiveTestPresenter presenter, ViewGroup container) {
        this.livePresenter = presenter;
        this.container = container;
        this.liveContext = presenter.getModel();
        initView();
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19714, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        // Without an activity, rootView stays null and nothing is attached.
        if (liveContext.mActivity == null) {
            return;
        }

        rootView = (RelativeLayout) LayoutInflater.from(liveContext.mActivity).inflate(R.layout.teaching_plugin_math_livetest_entry_layout, null);
        timeView = rootView.findViewById(R.id.teaching_plugin_math_livetest_entry_time);
        goView = rootView.findViewById(R.id.teaching_plugin_math_livetest_entry_go);
        // Only the go label is clickable; with a null presenter, a click does nothing.
        goView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (livePresenter != null) {
                    livePresenter.onLeftEntranceClick();
                }
            }
        });
        countdownPresenter = new CountdownController(liveContext);
        // Hides the new layout and releases the controller just built, so the layout is attached
        // hidden and the timer is created again on show(). Removal is skipped because rootView has
        // no parent yet.
        release();
        container.addView(rootView);
    }

    private void updateCountdown() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19715, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        // 刷新计时器
        if (countdownPresenter == null) {
            countdownPresenter = new CountdownController(liveContext);
        }
        // Whole server seconds minus the test item's start; for example, 5,000,900 ms with a start
        // of 4,940 gives 60 elapsed seconds.
        long time = DateUtils.getApproximateServerTimeMillis() / 1000L;
        countdownPresenter.start(timeView, time - livePresenter.getModel().getTestItem().startTime);
    }

    @Override
    public void close() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19717, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        // Unlike ExamEntryView, this hides the whole layout, including the go label.
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
        }
        if (countdownPresenter != null) {
            countdownPresenter.release();
            countdownPresenter = null;
        }
    }


    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19718, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        close();
        // Detaches only from this container; a layout with another parent is left alone.
        if (container != null && rootView != null && rootView.getParent() != null) {
            if (rootView.getParent() == container) {
                container.removeView(rootView);
            }
        }
    }

    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19716, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        if (liveContext.mActivity == null) {
            // With no activity, the failure is reported with the presenter's startTime and mode,
            // or 0 for both when there is no presenter.
            long startTime = 0;
            int mode = 0;
            if (livePresenter != null) {
                startTime = livePresenter.startTime;
                mode = livePresenter.mode;
            }
            ErrorReporter.reportError(livePresenter == null ? null : livePresenter.getModel(), mode, startTime, "展示左下角堂堂测入口失败(mActivity=null)", true);
            return;
        }
        // Set without a check, which undoes the GONE that close() applied.
        rootView.setVisibility(View.VISIBLE);

        rootView.setBackgroundColor(Color.parseColor("#00000000"));
        updateCountdown();

    }
}
