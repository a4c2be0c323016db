/*
 * Shows the civility-convention dialog inside a live lesson. init stores the activity weakly. show
 * inflates the layout, displays it through DialogFactory, binds the views, registers a
 * CivilizationWindow with LiveRoomWindowManager and requests the lesson's convention text.
 * setContent and applyTheme act on views that exist only after show has bound them, so calls must
 * come in the order init, show, then either of those. Both close paths log a stat event and end in
 * dismiss, which closes the dialog through the same DialogFactory.
 */
package app.helpdialog;

import android.text.Html;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.Lessonconvention;
import com.baidu.homework.livecommon.util.TeamConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.lib_teaching_ui.R;
import com.dradenor.yike.screen.window.CivilizationWindow;
import com.dradenor.yike.screen.window.LiveRoomWindowManager;

import java.lang.ref.WeakReference;

import app.dialog2.DialogFactory;
import app.branerio.ThemeResourceProvider;
import logging.DebugLogger;
import adrequest.AdRequester;
import stat.StatLogger;

/**
 * 文明公约弹窗
 */

public class CivilizationDialog {
    /**
     * Robust redirect hook: when PatchProxy.proxy reports isSupported for a method, that method
     * returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Weak so an open dialog doesn't keep a finished activity from being collected; show and init
     * check get() for null before using it.
     */
    private WeakReference<FragmentActivity> activityRef;
    /**
     * contentView and okButton stay null until bindViews runs during show.
     */
    private TextView contentView;
    private TextView okButton;

    /**
     * One helper per dialog instance; show and dismiss both go through it, so dismiss closes the
     * dialog that show opened.
     */
    DialogFactory dialogHelper = new DialogFactory();


    public CivilizationDialog() {

    }


    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18706, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (dialogHelper != null) {
            dialogHelper.dismissViewDialog();
        }
        DebugLogger.log("CivilizationDialog.dismiss ");
    }
    
    public void init(FragmentActivity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 18701, new Class[]{FragmentActivity.class}, Void.TYPE).isSupported) {
            return;
        }
        DebugLogger.log("CivilizationDialog.init ");
        // show dereferences activityRef, so init must be called first.
        activityRef = new WeakReference<>(activity);
        FragmentActivity mActivity = activityRef.get();
        if (mActivity == null) {
            return;
        }
        DebugLogger.log("CivilizationDialog.init mActivity " + mActivity);
    }

    private void bindViews(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 18702, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        ImageView closeButton = (ImageView) view.findViewById(R.id.img_civilization_close);
        View okButton = (TextView)view.findViewById(R.id.tv_civilization_ok);
        TextView titleView = (TextView) view.findViewById(R.id.tv_title);
        // The title is the course name, two spaces, then the fixed label; a course named X gives
        // "X  文明公约".
        titleView.setText(TeamConfig.getCourseName() + "  文明公约");

        closeButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 18707, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                StatLogger.logEvent("KZ_N51_16_2");
                dismiss();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 18708, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                StatLogger.logEvent("KZ_N51_16_2");
                dismiss();
            }
        });
        
        // Kept as a field so applyTheme can restyle it; taps on it log their own event and then
        // dismiss.
        this.okButton =  (TextView)view.findViewById(R.id.tv_civilization_ok);
        this.okButton.setOnClickListener(new DismissClickListener());
        contentView = (TextView) view.findViewById(R.id.txtview_civilization_content);
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance()); // 让内容可以滚动

    }

    /**
     * Needs contentView, so it only works after show. Paragraph tags are turned into line breaks
     * before HTML parsing: "<p>A</p><p>B</p>" becomes "A<br>B<br>" and shows as two lines.
     */
    public void setContent(String content) {
        if (PatchProxy.proxy(new Object[]{content}, this, changeQuickRedirect, false, 18703, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        DebugLogger.log("CivilizationDialog.initView content " + content);
        content = content.replace("<p>", "");
        content = content.replace("</p>", "<br>");
        Spanned spanned = Html.fromHtml(content);
        contentView.setText(spanned);
    }

    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18705, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Returns silently when the activity has been collected; nothing is shown or requested.
        FragmentActivity mActivity = activityRef.get();
        if (mActivity == null) {
            return;
        }
        
        // Inflated without a parent view, because the dialog provides the container.
        View view = mActivity.getLayoutInflater().inflate(R.layout.live_bar_civilization, null);
        dialogHelper.viewDialog(mActivity).view(view).show();
        // Views are looked up after the dialog is shown, from the same inflated view that was
        // passed to it.
        bindViews(view);

        DebugLogger.log("CivilizationDialog.show mActivity " + mActivity);
        // The window holds only a weak reference, so registering here doesn't keep this dialog
        // alive.
        LiveRoomWindowManager.getInstance().add(new CivilizationWindow(new WeakReference<>(this)));

        //请求动态文明公约
        AdRequester.request(mActivity, Lessonconvention.Input.buildInput(), new Net.SuccessListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(Object response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 18709, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The payload is cast to Lessonconvention before it is passed on; any other type
                // throws ClassCastException here.
                onSuccess((Lessonconvention) response);
            }

            public void onSuccess(Lessonconvention response) {
            }
        }, new Net.ErrorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onErrorResponse(NetError error) {
                
            }
        });
        

    }

    /**
     * An inner class, not a static one, so it can call the enclosing dialog's dismiss.
     */
    public class DismissClickListener implements View.OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        DismissClickListener() {

        }

        @Override
        public void onClick(View view) {
            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 18710, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            StatLogger.logEvent("KZ_N51_15_2");
            dismiss();
            
        }
    }
    
    /**
     * Before show, okButton is null and the theme is ignored; after show, the OK button background
     * becomes the theme's target-commit drawable, such as the maths variant under MathTheme.
     */
    public void applyTheme(ThemeResourceProvider theme) {
        if (PatchProxy.proxy(new Object[]{theme}, this, changeQuickRedirect, false, 18704, new Class[]{ThemeResourceProvider.class}, Void.TYPE).isSupported) {
            return;
        }
        if (okButton != null) {
            okButton.setBackgroundResource(theme.getTargetCommitIcon());
        }
    }
}
