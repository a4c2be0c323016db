/*
 * Shows a wrong-answer page as a full-size web overlay inside a parent ViewGroup and relays page
 * actions to registered web actions. Each showWrongResult registers on the event bus, builds the
 * views if needed, adds them and loads the given URL; errorPrompt is only logged. removeView
 * releases the web view, detaches and clears the container so the next show rebuilds everything,
 * and unregisters from the bus. While registered, a main-thread event is forwarded into the page
 * as a stop_open_pk_progress message.
 */
package app.lecture.card;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.homework.activity.live.web.LiveCacheHybridActivity;
import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.base.Callback2;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.eventbus.ThreadMode;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.action.HybridActionManager;
import com.syronix.airclass.lib_teaching_plugin.R;
import com.syronix.widget.CacheHybridWebView;

import org.json.JSONException;
import org.json.JSONObject;

import eventbus.Subscribe;
import eventbus.EventBusHelper;
import eventbus.EventMessage;
import logging.DebugLogger;
import weburl.UrlBuilder;
import webview.WebViewConfig;

/**
 * 显示答案页错误原因
  */
public class CardWrongWebAnimation extends CardWrongAnimation {

    public static ChangeQuickRedirect changeQuickRedirect;

    private Activity activity ;
    private ViewGroup parent ;

    /**
     * Null before the first show and after removeView; non-null means the overlay is attached.
     */
    private View container ;
    private CacheHybridWebView webView ;

    public CardWrongWebAnimation(Activity activity, ViewGroup parent){
        this.activity = activity ;
        this.parent = parent ;
    }

    /**
     * Inflates detached, makes the web view transparent and configures it; this layout's Lottie
     * view is not used here.
     */
    private void initViews(){

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20100, new Class[0], Void.TYPE).isSupported)
            return;

        container = LayoutInflater.from(activity).inflate(R.layout.teaching_plugin_question_result_webview,null);
        webView = container.findViewById(R.id.right_anim_webview);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getBackground().setAlpha(0);

        WebViewConfig.configure(webView, 1);
        webView.setOpenWindowClassName(LiveCacheHybridActivity.class.getCanonicalName());

    }

    @Override
    public void setCallback(Callback2 callback) {

    }

    @Override
    public void showWrongResult(String url, int errorPrompt) {

        if (PatchProxy.proxy(new Object[]{url, Integer.valueOf(errorPrompt)}, this, changeQuickRedirect, false, 20101, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported)
            return;

        // Registered on every show, so the event subscription lasts until removeView unregisters
        // it.
        EventBusHelper.register(this);

        DebugLogger.log("CardWrongAnimation , show url=["+url+"] errorPrompt=["+errorPrompt+"]");

        if(container == null){
            initViews();
        }
        // A second call without removeView in between would add a view that already has a parent,
        // which addView rejects with IllegalStateException.
        parent.addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        webView.loadUrl(UrlBuilder.build(url));

        // One listener per show; because removeView clears container, the next show inflates a
        // fresh web view and attaches its own listener.
        webView.addActionListener(new HybridWebView.ActionListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAction(String action, JSONObject jsonObject, HybridWebView.ReturnCallback returnCallback) {

                if(!PatchProxy.proxy(new Object[]{action, jsonObject, returnCallback}, this, changeQuickRedirect, false, 20105, new Class[]{String.class, JSONObject.class, HybridWebView.ReturnCallback.class}, Void.TYPE).isSupported) {
                    // Looks the action name up in the shared action table; a match is registered
                    // on the web view, run with the activity, and unregistered again if it throws
                    // JSONException.
                    WebAction webAction = HybridActionManager.getInstance()
                            .getWebAction(webView, action);
                    if (webAction != null) {
                        webView.putAction(webAction);
                        try {
                            webAction.onAction(activity, jsonObject, returnCallback);
                        } catch (JSONException e) {
                            webView.removeAction(webAction);
                        }
                    }

                    // Checked whether or not a web action matched the same name, so this action
                    // still tears the overlay down.
                    if (action.equals("liveMathsCloseAnswerResult")) {
                        DebugLogger.log("CardWrongAnimation , show clear");
                        removeView();
                    }

                }
            }
        });

    }

    @Override
    public void removeView() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20103, new Class[0], Void.TYPE).isSupported)
            return;

        // The container check turns a second removeView into a no-op, including the unregister.
        if(container != null){

            // Releases the page before detaching it; webView stays assigned afterwards, and the
            // next show replaces it.
            webView.release();

            if(parent != null &&  container != null){
                parent.removeView(container);
                container = null ;
            }

            EventBusHelper.unregister(this);
        }

    }

    @Override
    public void release() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20104, new Class[0], Void.TYPE).isSupported)
            return;

        // Runs removeView while parent is still set, then drops the references it needed.
        removeView();
        activity = null ;
        parent = null ;
        container = null;
    }


    /**
     * Delivered on the main thread only between showWrongResult and removeView; sends a fixed JSON
     * message into the page, and does nothing if the views were never built.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, eventId = 47)
    public void stopOpenPkProgress(EventMessage eventMessage) {

        if (PatchProxy.proxy(new Object[]{eventMessage}, this, changeQuickRedirect, false, 20102, new Class[]{EventMessage.class}, Void.TYPE).isSupported)
            return;

        if (webView != null) {
            DebugLogger.log("action_type , stop_open_pk_progress");
            webView.callNativeCallback("{\"action_type\":\"stop_open_pk_progress\",\"data\": {}}");
        }
    }



}
