/*
 * Shows the live-lesson troubleshooting dialog and forwards its three actions to a HelperCallback.
 * init stores the callback and a weak activity reference, and initView stores the course and
 * lesson ids. show inflates the layout, displays it through DialogFactory, binds the buttons, logs
 * a show event and registers a LiveHelperWindow. All three action buttons use HelperClickListener,
 * which picks the action by view id, runs the callback and dismisses. applyTheme restyles those
 * buttons, so it works only after show. Stat events carry lessonId, which stays 0 until initView
 * runs.
 */
package app.helpdialog;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.common.ui.dialog.ViewDialogBuilder;
import com.baidu.homework.livecommon.util.ToastUtil2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.lib_teaching_ui.R;
import com.dradenor.yike.screen.window.LiveHelperWindow;
import com.dradenor.yike.screen.window.LiveRoomWindowManager;

import java.lang.ref.WeakReference;

import app.dialog2.DialogFactory;
import app.branerio.ThemeResourceProvider;
import logging.DebugLogger;
import stat.StatLogger;

/**
 * 排障助手弹窗
 */

public class LiveHelperView {
    /**
     * Robust redirect hook: when a redirect is supported it runs instead, and the method body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private HelperCallback callback;
    /**
     * Weak so the dialog doesn't keep the activity alive; show, applyTheme and the click listener
     * each stop early once it has been collected.
     */
    private WeakReference<FragmentActivity> activityRef;
    /**
     * The three action buttons are null until bindViews runs inside show.
     */
    private TextView changeCdnButton;
    private TextView initLcsButton;
    private TextView closeH5Button;
    /**
     * Builder from the latest show; each call replaces it.
     */
    ViewDialogBuilder dialogBuilder;
    DialogFactory dialogHelper = new DialogFactory();

    private long courseId;
    private long lessonId;

    /**
     * Actions the dialog triggers; this class always passes false to changeCDNLine.
     */
    public interface HelperCallback {
        void changeCDNLine(boolean reportCdn);
        void interactRecover();
        void closeH5Question();
    }
    
    private void bindViews(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 18712, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        ImageView closeButton = (ImageView) view.findViewById(R.id.pay_name_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 18717, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                StatLogger.logEvent("KZ_N51_12_2");
                dialogHelper.dismissViewDialog();
                // The X closes the dialog directly instead of going through dismiss(), so no
                // dismiss log line is written.
                StatisticsBase.onNlogStatEvent("LIVE_HELP_CLOSE_CLICKED", new String[]{"lesson_id", lessonId + ""});
            }
        });

        changeCdnButton = (TextView)view.findViewById(R.id.tv_live_lesson_changecdn);
        initLcsButton =  (TextView)view.findViewById(R.id.tv_live_lesson_initlcs);
        closeH5Button =  (TextView)view.findViewById(R.id.tv_live_lesson_h5_question_close);
        // Separate listener instances, but each one dispatches on the clicked view's id.
        changeCdnButton.setOnClickListener(new HelperClickListener());
        initLcsButton.setOnClickListener(new HelperClickListener());
        closeH5Button.setOnClickListener(new HelperClickListener());
        
    }

    public boolean show() {
        // Returns the redirected result when supported; otherwise it returns true only if the
        // dialog was actually shown.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18715, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // activityRef is set in init, so init must come before show.
        FragmentActivity mActivity = activityRef.get();
        if (mActivity == null) {
            return false;
        }
        View view = mActivity.getLayoutInflater().inflate(R.layout.live_bar_help, null);
        dialogBuilder = dialogHelper.viewDialog(mActivity);
        Dialog dialog = dialogBuilder.view(view).show();
        // A null dialog means nothing was shown; the views then stay unbound and no window is
        // registered.
        if (dialog == null) {
            return false;
        }
        // Tapping outside the dialog won't close it.
        dialog.setCanceledOnTouchOutside(false);
        bindViews(view);

        StatisticsBase.onNlogStatEvent("LIVE_HELP_SHOW", new String[]{"lesson_id", lessonId + ""});
        DebugLogger.log("LiveHelperView.show mActivity " + mActivity);
        // The window gets only a weak reference, so the manager's entry doesn't keep this view
        // alive.
        LiveRoomWindowManager.getInstance().add(new LiveHelperWindow(new WeakReference<>(this)));
        return true;
    }

    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18716, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        DebugLogger.log("LiveHelperView.dismiss ");
        dialogHelper.dismissViewDialog();
    }

    /**
     * Builds no views; it only stores the callback and the activity for show and the click
     * listener.
     */
    public void init(FragmentActivity activity, HelperCallback callback) {
        if (PatchProxy.proxy(new Object[]{activity, callback}, this, changeQuickRedirect, false, 18711, new Class[]{FragmentActivity.class, HelperCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        DebugLogger.log("LiveHelperView.init ");
        this.callback = callback;
        activityRef = new WeakReference<>(activity);
        FragmentActivity mActivity = activityRef.get();
        if (mActivity == null) {
            return;
        }
        DebugLogger.log("LiveHelperView.init mActivity " + mActivity);
    }

    /**
     * The ids are only stored and logged; lessonId is appended to each stat event as a string, so
     * 1234 becomes "1234".
     */
    public void initView(long courseID, long lessonID) {
        if (PatchProxy.proxy(new Object[]{new Long(courseID), new Long(lessonID)}, this, changeQuickRedirect, false, 18713, new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        DebugLogger.log("LiveHelperView.initView courseId " + courseID + "lessonId " + lessonID);
        courseId = courseID;
        lessonId = lessonID;
    }

    /**
     * Needs the buttons bound by show. All three get the theme's outline background, and the color
     * resource id is resolved through the activity's resources into a text color.
     */
    public void applyTheme(ThemeResourceProvider theme) {
        if (PatchProxy.proxy(new Object[]{theme}, this, changeQuickRedirect, false, 18714, new Class[]{ThemeResourceProvider.class}, Void.TYPE).isSupported) {
            return;
        }
        FragmentActivity mActivity = activityRef.get();
        if (mActivity == null) {
            return;
        }
        changeCdnButton.setBackgroundResource(theme.getButtonOutline());
        changeCdnButton.setTextColor(mActivity.getResources().getColor(theme.getThemeColor()));
        initLcsButton.setBackgroundResource(theme.getButtonOutline());
        initLcsButton.setTextColor(mActivity.getResources().getColor(theme.getThemeColor()));
        closeH5Button.setBackgroundResource(theme.getButtonOutline());
        closeH5Button.setTextColor(mActivity.getResources().getColor(theme.getThemeColor()));
    }
    
    /**
     * Shared by all three buttons; a view id other than the three handled ones does nothing.
     */
    public class HelperClickListener implements View.OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        HelperClickListener() {

        }

        @Override
        public void onClick(View view) {
            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 18718, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            FragmentActivity activity = activityRef.get();
            // No callback runs once the activity is gone.
            if (activity == null) {
                return;
            }
            if (view.getId() == R.id.tv_live_lesson_changecdn) {
                StatLogger.logEvent("KZ_N51_10_2");
                DebugLogger.log("LiveHelperView.onclick changeCDNLine ");
                // The CDN and H5 actions call the callback before dismissing; the recover action
                // below dismisses first and shows a toast before calling interactRecover.
                callback.changeCDNLine(false);
                dismiss();
                StatisticsBase.onNlogStatEvent("LIVE_SWITCH_LINE_CLICKED", new String[]{"lesson_id", lessonId + ""});
            } else if (view.getId() == R.id.tv_live_lesson_initlcs) {
                StatLogger.logEvent("KZ_N51_11_2");
                dismiss();
                ToastUtil2.showToast(R.string.live_ui_help_initlcs);
                callback.interactRecover();
            } else if (view.getId() == R.id.tv_live_lesson_h5_question_close) {
                DebugLogger.log("LiveHelperView.onclick 强制结束互动题 ");
                callback.closeH5Question();
                dismiss();
                StatisticsBase.onNlogStatEvent("YK_N252_0_2");
                ToastUtil2.showToast("已尝试强制结束");
            }

        }
    }
}
