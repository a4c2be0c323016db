/*
 * Shows one subject's page in a hybrid web view. newInstance stores grade, subject and position in
 * the argument bundle, onCreate copies them into fields, and onCreateView inflates the layout
 * once, wires the web view's action and scroll listeners and loads the subject URL. Web actions
 * are dispatched through HybridActionManager, and scrolling toggles a divider line and tells
 * IndexService whether the page is past a threshold. onPause and onResume call optional hooks in
 * the loaded page and report the fragment's visibility to ZybTracker.
 */
package com.baidu.homework.activity.live.main.subject;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.activity.base.ZybBaseActivity;
import com.baidu.homework.activity.live.base.BaseFragment;
import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.common.ui.widget.LiveHomeErrorWebview;
import com.baidu.homework.common.utils.TextUtil;
import com.baidu.homework.livecommon.util.DensityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.action.HybridActionManager;
import com.syronix.action.base.HybridWebAction;
import com.syronix.airclass.sale.R;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.index.IndexService;
import com.dradenor.doraemon.tracker.ZybTracker;
import com.dradenor.doraemon.tracker.config.EventConfiguration;

import org.json.JSONException;
import org.json.JSONObject;

import app.context.BelvoZoManager;

import weburl.UrlBuilder;

public class LiveSubjectFragment extends BaseFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int gradeId;
    private String subjectName;
    private String subjectIndexUrl;
    private int subjectId;
    private int position;
    public View rootView;
    private LiveHomeErrorWebview webView;
    private View stLine;
    /**
     * Vertical scroll offset in pixels beyond which IndexService is told canScroll is true;
     * computed once in bindViews.
     */
    private int scrollThreshold;

    private void bindViews(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 2142, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        this.stLine = view.findViewById(R.id.st_line_linear);
        this.webView = (LiveHomeErrorWebview) view.findViewById(R.id.live_home_webview);
        webView.getWebView().addActionListener(new HybridWebView.ActionListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAction(String action, JSONObject jsonObject, HybridWebView.ReturnCallback returnCallback) {
                if (PatchProxy.proxy(new Object[]{action, jsonObject, returnCallback}, this, changeQuickRedirect, false, 2146, new Class[]{String.class, JSONObject.class, HybridWebView.ReturnCallback.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The web action runs against the activity returned by getTopActivity; a
                // JSONException it throws is dropped, so one bad payload does not crash the page.
                WebAction webAction = HybridActionManager.getInstance().getWebAction(webView.getWebView(), action);
                if (webAction != null) {
                    try {
                        webAction.onAction(BelvoZoManager.getTopActivity(), jsonObject, returnCallback);
                    } catch (JSONException e) {
                    }
                }
                // The loading view is hidden only when the resolved action is a HybridWebAction
                // whose own name equals the requested one; a null action fails the instanceof test
                // and leaves it shown.
                if (webAction instanceof HybridWebAction && action.equals(((HybridWebAction) webAction).getActionName()))
                    webView.hideLoadingView();
            }
        });
        // Screen width minus 100dp in pixels, or 1500 when the width reads as zero or less; with
        // width 1080 and 100dp as 300px the threshold is 780.
        scrollThreshold = DensityUtils.getScreenWidth() > 0 ? DensityUtils.getScreenWidth() - DensityUtils.dip2px(100.0F) : 1500;
        webView.getWebView().setScrollChangeListener(new HybridWebView.ScrollChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onScrollChanged(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (PatchProxy.proxy(new Object[]{view, new Integer(scrollX), new Integer(scrollY), new Integer(oldScrollX), new Integer(oldScrollY)}, this, changeQuickRedirect, false, 2147, new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported)
                    return;
                boolean canScroll = false;
                // The divider shows only while moving and already past 50px: down from 60 to 80
                // shows it, down from 40 to 60 hides it, up from 70 to 60 shows it, up from 60 to
                // 40 hides it, and an unchanged scrollY hides it.
                if ((scrollY > oldScrollY && oldScrollY > 50) || (scrollY < oldScrollY && scrollY > 50))
                    stLine.setVisibility(View.VISIBLE);
                else
                    stLine.setVisibility(View.INVISIBLE);

                if (scrollY > scrollThreshold) {
                    canScroll = true;
                }
                // Called on every scroll change with this page's pager position; canScroll is true
                // only once scrollY exceeds the threshold.
                ServiceProvider.get(IndexService.class).handleSlideToTop(getActivity(), canScroll, position);
            }
        });
    }

    /**
     * Values go into the argument bundle rather than fields, so they survive the framework
     * re-creating the fragment; readArguments reads back the same keys.
     */
    public static LiveSubjectFragment newInstance(int gradeId, String subjectName, String subjectIndexUrl, int subjectId, int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(gradeId), subjectName, subjectIndexUrl, new Integer(subjectId), new Integer(position)}, null, changeQuickRedirect, true, 2139, new Class[]{Integer.TYPE, String.class, String.class, Integer.TYPE, Integer.TYPE}, LiveSubjectFragment.class);
        if (result.isSupported) {
            return (LiveSubjectFragment) result.result;
        }
        LiveSubjectFragment fragment = new LiveSubjectFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("grade_id", gradeId);
        bundle.putString("subject_name", subjectName);
        bundle.putString("subject_index_url", subjectIndexUrl);
        bundle.putInt("subject_id", subjectId);
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void readArguments() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2143, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Without arguments the fields keep their defaults, zero ids and null strings, and
        // onCreateView then skips the URL load.
        if (getArguments() != null) {
            gradeId = getArguments().getInt("grade_id");
            subjectName = getArguments().getString("subject_name");
            subjectIndexUrl = getArguments().getString("subject_index_url");
            subjectId = getArguments().getInt("subject_id");
            position = getArguments().getInt("position");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2140, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        readArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 2141, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // The inflated view is kept and returned on later calls, so the listeners are bound and
        // the URL loaded only once per fragment instance, even when the pager destroys and
        // re-creates its view.
        if (rootView != null) {
            return rootView;
        }
        rootView = View.inflate(getContext(), R.layout.live_new_subject_fragment, null);
        bindViews(rootView);

        // An empty URL or a missing inner web view means nothing is loaded and the web view's
        // visibility is left as inflated.
        if (!TextUtil.isEmpty(subjectIndexUrl) && webView.getWebView() != null) {
            this.webView.setVisibility(View.VISIBLE);
            Uri uri = Uri.parse(subjectIndexUrl);
            // A URL with no host is rewritten by getWebViewUrl; the field keeps the rewritten
            // form, which onResume's "zyb:" check sees.
            if (uri.getHost() == null) {
                // The field keeps the rewritten URL, so onResume's zyb: check sees that form
                // rather than the argument value.
                subjectIndexUrl = BelvoZoManager.getWebViewUrl(subjectIndexUrl);
            }
            webView.getWebView().loadUrl(UrlBuilder.build(subjectIndexUrl));
        }
        return rootView;
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2145, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        if (!TextUtil.isEmpty(subjectIndexUrl) && webView.getWebView() != null) {
            // The script calls window.fePagePause only when the page defines it, and void(0) keeps
            // the javascript: URL from replacing the page content.
            webView.getWebView().loadUrl("javascript:if(window&&window.fePagePause){window.fePagePause()}void(0);");
        }
        // false reports the fragment as hidden to the tracker; onResume reports true.
        ZybTracker.INSTANCE.addTrackerOnFragmentVisible(new EventConfiguration().setActivity(getActivity()).setFragment(this), false);
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2144, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        // Unlike onPause, the resume hook runs even when the URL is empty, as long as the inner
        // web view exists.
        if (this.webView.getWebView() != null) {
            webView.getWebView().loadUrl("javascript:if(window&&window.fePageResume){window.fePageResume()}void(0);");
        }
        // Only a zyb: URL is recorded, under source_router, and only when the host activity is a
        // ZybBaseActivity.
        if (!TextUtil.isEmpty(subjectIndexUrl) && subjectIndexUrl.startsWith("zyb:")) {
            FragmentActivity fragmentActivity = getActivity();
            if (fragmentActivity instanceof ZybBaseActivity) {
                ((ZybBaseActivity) fragmentActivity).put("source_router", subjectIndexUrl);
            }
        }
        ZybTracker.INSTANCE.addTrackerOnFragmentVisible(new EventConfiguration().setActivity(getActivity()).setFragment(this), true);
    }
}
