/*
 * Shows the correct-answer feedback as a full-size overlay inside a parent ViewGroup: a
 * transparent web view loading a fixed feedback page, plus a Lottie combo animation for 2 to 30
 * correct answers. Views are inflated lazily on the first showResult and kept afterwards, so later
 * calls reuse them. The page closes the overlay by sending the liveMathsCloseAnswerResult action,
 * which calls removeView. release detaches the views and drops the activity, parent and container
 * references. setCallback ignores its argument.
 */
package app.lecture.card;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.homework.base.Callback2;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.airbnb.lottie.LottieAnimationView;
import com.syronix.airclass.lib_teaching_plugin.R;
import com.syronix.widget.CacheHybridWebView;

import org.json.JSONObject;

import app.context.BelvoZoManager;
import logging.DebugLogger;
import weburl.UrlBuilder;

/**
 * live课程使用！
  */
public class CardResultWebAnimation extends CardResultAnimation {

    public static ChangeQuickRedirect changeQuickRedirect;

    private Activity activity ;
    private ViewGroup parent ;

    /**
     * Null until the first showResult; removeView keeps it, and only release clears it.
     */
    private View    container;
    private CacheHybridWebView webView;
    private LottieAnimationView lottieView;

    public CardResultWebAnimation(Activity activity, ViewGroup parent){
        this.activity = activity ;
        this.parent = parent;
    }

    /**
     * Inflates with a null root so the layout stays detached and showResult can add it with its
     * own match-parent params; the web view background is made fully transparent.
     */
    private void initViews(){

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20076, new Class[0], Void.TYPE).isSupported)
            return;

        container = LayoutInflater.from(activity).inflate(R.layout.teaching_plugin_question_result_webview,null);
        lottieView = container.findViewById(R.id.right_anim_liandui);
        webView = container.findViewById(R.id.right_anim_webview);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getBackground().setAlpha(0);

    }

    @Override
    public void setCallback(Callback2 callback) {

    }

    @Override
    public void showResult(int credit, int correctNumber) {

        if (PatchProxy.proxy(new Object[]{Integer.valueOf(credit), Integer.valueOf(correctNumber)}, this, changeQuickRedirect, false, 20077, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported)
            return;

        DebugLogger.log("CardResultWebAnimation , show credit=["+credit+"] correctNumber=["+correctNumber+"]");

        // Captured before initViews assigns container, because the same test is needed again at
        // the end of the method.
        boolean newViews = container == null;
        if(newViews){
            initViews();
        }
        // Each call adds the container again, so removeView must run between two calls: addView
        // throws IllegalStateException for a view that already has a parent.
        parent.addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // A fixed relative page path, made absolute with the BelvoZoManager host and passed
        // through UrlBuilder.build; credit and correctNumber do not enter the URL.
        String rightUrl = "/static/hy/live-plugin-v2/feedback.html#/?animType=1&title=%E7%BB%A7%E7%BB%AD%E5%8A%AA%E5%8A%9B&description=%E5%95%8A%E4%B8%89%E7%AD%89%E5%A5%96&correct=1";
        rightUrl = UrlBuilder.build(BelvoZoManager.getHost()  + rightUrl);
        webView.loadUrl(rightUrl);

        // Hidden first so that a call with correctNumber outside 2..30 never shows the animation
        // left from an earlier call; playback stops at 90 percent of each animation.
        lottieView.setVisibility(View.GONE);
        lottieView.setMaxProgress(0.9f);

        // Maps correctNumber 2..30 onto indices 0..28 of comboAnimRes; for example 5 gives index
        // 3, right_anim_liandui_5. Values outside the range skip the animation, which also keeps
        // the index in bounds.
        if (correctNumber > 1 && correctNumber <= 30) {
            lottieView.setVisibility(View.VISIBLE);
            lottieView.setAnimation(comboAnimRes[correctNumber - 2]);
            lottieView.playAnimation();
        }

        // The listener is added once, when the views are created.
        if (newViews) webView.addActionListener(new HybridWebView.ActionListener(){
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAction(String action, JSONObject jsonObject, HybridWebView.ReturnCallback returnCallback) {

                if(!PatchProxy.proxy(new Object[]{action, jsonObject, returnCallback}, this, changeQuickRedirect, false, 20080, new Class[]{String.class, JSONObject.class, HybridWebView.ReturnCallback.class}, Void.TYPE).isSupported) {

                    // Only this action is handled; since removeView leaves container set, a later
                    // showResult reuses these views and this listener.
                    if (action.equals("liveMathsCloseAnswerResult")) {
                        removeView();
                    }
                }
            }
        });

    }

    @Override
    public void removeView() {

       if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20078, new Class[0], Void.TYPE).isSupported)
            return;

        // Nothing is removed before the first showResult or after release.
        if(container != null && parent != null && container != null){
            parent.removeView(container);
        }

    }

    @Override
    public void release() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20079, new Class[0], Void.TYPE).isSupported)
            return;

        // Detaches first because removeView needs parent and container; webView and lottieView are
        // left assigned.
        removeView();
        activity = null ;
        parent = null ;
        container = null;
    }

    /**连对2次及以上动画 */
    private int[] comboAnimRes = new int[]{
            R.raw.right_anim_liandui_2, R.raw.right_anim_liandui_3,
            R.raw.right_anim_liandui_4, R.raw.right_anim_liandui_5,
            R.raw.right_anim_liandui_6, R.raw.right_anim_liandui_7,
            R.raw.right_anim_liandui_8, R.raw.right_anim_liandui_9,
            R.raw.right_anim_liandui_10, R.raw.right_anim_liandui_11,
            R.raw.right_anim_liandui_12, R.raw.right_anim_liandui_13,
            R.raw.right_anim_liandui_14, R.raw.right_anim_liandui_15,
            R.raw.right_anim_liandui_16, R.raw.right_anim_liandui_17,
            R.raw.right_anim_liandui_18, R.raw.right_anim_liandui_19,
            R.raw.right_anim_liandui_20, R.raw.right_anim_liandui_21,
            R.raw.right_anim_liandui_22, R.raw.right_anim_liandui_23,
            R.raw.right_anim_liandui_24, R.raw.right_anim_liandui_25,
            R.raw.right_anim_liandui_26, R.raw.right_anim_liandui_27,
            R.raw.right_anim_liandui_28, R.raw.right_anim_liandui_29,
            R.raw.right_anim_liandui_30
    };
}
