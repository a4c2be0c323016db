/*
 * Hosts a web page in a dialog docked to the right edge of the screen over a transparent
 * background. Each constructor stores either a PopupData configuration or a plain URL and then
 * calls initDialog. initDialog takes the address and window size from whichever was given, runs
 * the address through UrlBuilder and loads it. reloadUrl loads the same source again later.
 */
package com.syronix.airclass.live.plugin.lessonrecommend.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.baidu.homework.activity.live.web.LiveCacheHybridActivity;
import com.baidu.homework.livecommon.util.DensityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.lib_teaching_plugin.R;
import com.syronix.widget.CacheHybridWebView;

import app.dialog.PopupData;

import webview.WebViewConfig;

import weburl.UrlBuilder;

//课程推荐dialog（webview）
public class LessonRecommendDialog extends Dialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Activity activity;
    private CacheHybridWebView webView;
    private PopupData lessonData;
    private String url;

    public LessonRecommendDialog(@NonNull Activity context, PopupData popupData) {
        super(context, R.style.recommend_dialog_style);
        activity = context;
        lessonData = popupData;
        // Must come after the field assignments, since initDialog reads lessonData and url to
        // choose the address and size.
        initDialog();
    }

    public LessonRecommendDialog(@NonNull Activity context, String url) {
        super(context, R.style.recommend_dialog_style);
        activity = context;
        this.url = url;
        initDialog();
    }


    private void initDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19587, new Class[0], Void.TYPE).isSupported) {
            return;
        } else {
            String tagurl;
            View view = LayoutInflater.from(getContext()).inflate(R.layout.teaching_plugin_lesson_recommend_web_dialog, null);
            setContentView(view);
            Window window = getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.RIGHT);
            window.setWindowAnimations(R.style.recommend_dialog_anim_style);
            webView = view.findViewById(R.id.recommend_webview);

            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // PopupData's display values are fractions of the screen, so a width of 0.4 on a
            // 2000px-wide screen gives 800px. Without PopupData the dialog takes half the width
            // and the full height.
            if (lessonData != null) {
                tagurl = lessonData.webBudelData.url;

                layoutParams.width = (int) (DensityUtils.getScreenWidth() * lessonData.webBudelData.display.width);
                layoutParams.height = (int) (DensityUtils.getScreenHeight() * lessonData.webBudelData.display.height);
            } else {
                tagurl = url;

                layoutParams.width = (int) (DensityUtils.getScreenWidth() * 0.5F);
                layoutParams.height = (int) (DensityUtils.getScreenHeight() * 1.0F);
            }
            // The new size takes effect only once the changed attributes are written back to the
            // window.
            window.setAttributes(layoutParams);

            WebViewConfig.apply(webView, 1);

            webView.setOpenWindowClassName(LiveCacheHybridActivity.class.getCanonicalName());
            tagurl = UrlBuilder.build(tagurl);
            webView.loadUrl(tagurl);
        }

    }

    public void reloadUrl() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19588, new Class[0], Void.TYPE).isSupported) {
            return;
        } else if (webView != null) {
            // Chooses the same source as initDialog, lessonData first and url otherwise, and loads
            // it without passing it through UrlBuilder.
            String tagurl=(lessonData != null) ? lessonData.webBudelData.url : url;
            webView.loadUrl(tagurl);
        }

    }
}
