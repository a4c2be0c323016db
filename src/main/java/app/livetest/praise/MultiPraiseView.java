/*
 * Builds and drives the praise panel inside the lecture zone from LectureZoneProvider: a grid of
 * praised students, a message line, a clapping animation, a seconds countdown and a close button.
 * setStudents must come before the first show, because inflateView sizes the grid from the student
 * list. show inflates on first use, starts the animation and a six-second timer whose finish calls
 * dismiss. dismiss stops the animation and timer and posts removal of the layout to the parent's
 * queue; once that runs, the next show inflates again. The close button reports to the controller
 * and then dismisses.
 */
package app.livetest.praise;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.common.net.model.v1.StudentBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.lib_teaching_plugin.R;
import com.syronix.airclass.live.plugin.multipraise.adapter.MultiPraiseViewAdapter;
import com.syronix.airclass.live.plugin.multipraise.widget.MultiPraiseAnimatorView;
import com.syronix.airclass.live.plugin.multipraise.widget.MultiSpaceItemDecoration;

import java.util.List;

import app.lecture.callback.LectureZoneProvider;

public class MultiPraiseView implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    private LectureZoneProvider presenter;
    private Activity activity;
    private RecyclerView recyclerView;
    private ImageView closeButton;
    private MultiPraiseAnimatorView handclapView;
    private TextView timerView;
    private TextView msgView;
    private ViewGroup parentView;
    private ViewGroup rootView;
    private List<StudentBean> students;
    private CountDownTimer countDownTimer;
    private MultiPraiseViewAdapter adapter;
    private MultiPraiseController2 controller;

    public MultiPraiseView(LectureZoneProvider lectureZoneProvider, Activity activity, MultiPraiseController2 controller) {
        this.presenter = lectureZoneProvider;
        this.controller = controller;
        this.activity = activity;
    }

    /**
     * Inflates and attaches the layout only while rootView is null; students must already be set
     * because the column count comes from their number.
     */
    private void inflateView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20033, new Class[0], Void.TYPE).isSupported || rootView != null) {
            return;
        }

        this.parentView = presenter.captureLectureZone();
        // Inflated without a parent, then attached explicitly to parentView below.
        rootView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.teaching_plugin_multi_praise_layout, null);
        recyclerView = rootView.findViewById(R.id.teaching_plugin_multi_praise_recy);
        closeButton = rootView.findViewById(R.id.teaching_plugin_multi_praise_close);
        handclapView = rootView.findViewById(R.id.teaching_plugin_multi_praise_handclap);
        msgView = rootView.findViewById(R.id.teaching_plugin_multi_praise_msg);
        timerView = rootView.findViewById(R.id.tv_timer);
        closeButton.setOnClickListener(this);

        // Column count is the student count capped at five: 3 students give 3 columns, 8 students
        // give 5 columns over two rows.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, Math.min(5, students.size()), RecyclerView.VERTICAL, false));
        adapter = new MultiPraiseViewAdapter(activity, students);
        recyclerView.setAdapter(adapter);

        // Tablet layouts get the wider 12/28 spacing, others 6/10.
        if (controller != null && controller.isTablet()) {
            recyclerView.addItemDecoration(new MultiSpaceItemDecoration(12, 28));
        } else {
            recyclerView.addItemDecoration(new MultiSpaceItemDecoration(6, 10));

        }

        parentView.addView(rootView);
        handclapView.setAnimatorDrawable(R.drawable.teaching_plugin_multi_praise_animation_list);
    }

    /**
     * Before inflation this only stores the list for inflateView; afterwards it also resets the
     * column count and swaps in a new adapter, e.g. going from 7 to 2 students changes 5 columns
     * to 2.
     */
    public void setStudents(List<StudentBean> students) {
        this.students = students;
        if (rootView != null && recyclerView != null) {
            ((GridLayoutManager) recyclerView.getLayoutManager()).setSpanCount(Math.min(5, students.size()));
            adapter = new MultiPraiseViewAdapter(activity, students);
            recyclerView.setAdapter(adapter);
        }
    }

    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20035, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // handclapView is cleared at once, but the layout itself is removed later by the posted
        // task.
        if (handclapView != null) {
            handclapView.stop();
            handclapView = null;
        }

        try {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }

            // Removal is posted to the parent's queue instead of done inline, so it runs on a
            // later pass of the UI thread; rootView is cleared only inside that task, which lets
            // the next show re-inflate.
            if (parentView != null) {
                parentView.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20038, new Class[0], Void.TYPE).isSupported || rootView == null)
                            return;
                        if (rootView.getParent() != null) {
                            ((ViewGroup) rootView.getParent()).removeView(rootView);
                        }
                        rootView = null;
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setMessage(String message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 20032, new Class[]{String.class}, Void.TYPE).isSupported)
            return;
        // Empty or null text is ignored, leaving any earlier message on screen; msgView must
        // already be inflated.
        if (TextUtils.isEmpty(message)) return;
        msgView.setText("" + message);
    }

    public void show(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 20031, new Class[]{String.class}, Void.TYPE).isSupported)
            return;
        if (activity == null) return;
        // Without an activity or a lecture zone to attach to, nothing is shown.
        if (presenter == null || presenter.captureLectureZone() == null) return;

        inflateView();
        rootView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(msg)) {
            setMessage("" + msg);
        }
        handclapView.start();
        // Cancelling any earlier timer makes a repeated show restart the six-second countdown
        // instead of running two.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Six seconds in total with one-second ticks; onFinish dismisses the panel.
        countDownTimer = new CountDownTimer(6000, 1000) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onTick(long millisUntilFinished) {
                if (PatchProxy.proxy(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, 20036, new Class[]{Long.TYPE}, Void.TYPE).isSupported)
                    return;
                if (timerView == null) return;
                // Integer division truncates, so 5999 ms remaining shows 5s.
                timerView.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20037, new Class[0], Void.TYPE).isSupported)
                    return;
                dismiss();
            }
        };
        countDownTimer.start();
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 20034, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the close button is handled; the controller logs the click before the panel is
        // dismissed.
        if (v.getId() == R.id.teaching_plugin_multi_praise_close) {
            controller.onCloseClicked();
            dismiss();
        }
    }
}
