/*
 * Shows a teacher's detail page in a hybrid web view under a custom title bar that fades in as the
 * page scrolls. Static factories build the launching Intent with a relative page URL plus source
 * tags. onCreate reads those extras back and prefixes the host to the URL, then initView appends
 * tracking and layout query parameters, prepares cookies and loads the page. Scrolling the web
 * content drives the title bar's alpha and the teacher name's visibility, web actions are
 * forwarded to the activity, and activity results are routed to the web view. onResume and onPause
 * bracket a page-time record keyed by the activity's toString().
 */
package com.baidu.homework.activity.live.teacher;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.common.ui.widget.YiKeErrorTipHybridWebView;
import com.baidu.homework.common.utils.CookieHelper;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.util.DensityUtils;
import com.baidu.homework.livecommon.util.PageStatManager;
import com.baidu.homework.belvozo.widget.HybridPageListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.sale.R;

import java.util.Objects;

import org.json.JSONObject;

import app.context.BelvoZoManager;

import app.router.LoadingHost;

/**
 * webview覆盖Title中的教师详情页，嵌入webview
 */
@Route(path = "/basework/live/teacherdetail")
public class TeacherDetailActivity extends LiveBaseActivity implements LoadingHost {

    /**
     * Redirect hook consulted by every PatchProxy.proxy call below; when a redirect reports the
     * call as supported, its result replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    //webview 教师详情页url
    private String pageUrl = "";
    /**
     * Wrapper with an error tip and a loading view; webView is the inner view taken from it in
     * initView and used for scroll events and activity results.
     */
    private YiKeErrorTipHybridWebView hybridWebView;
    private HybridWebView webView;
    /**
     * Both views are restyled by the scroll listener in initView.
     */
    RelativeLayout titleBar;
    TextView teacherNameView;

    /**
     * readIntentExtras in onCreate assigns all four of these fields directly from the intent,
     * replacing any earlier value; logPatch, lastFrom and from become null when their extra is
     * absent.
     */
    @Autowired(name = "logpatch")
    String logPatch = "";

    @Autowired(name = "from")
    String lastFrom;

    @Autowired(name = "lastfrom")
    String from;

    @Autowired(name = "teacher_name")
    String teacherName = "";

    /**
     * The context is not read; callers append the teacher uid to the returned fragment, so uid 123
     * gives "...teacherDetail?teacherUid=123".
     */
    private static String getTeacherUrlPrefix(Context context) {
        return "/course/teachersay/index#/teacherDetail?teacherUid=";
    }

    /**
     * pageUrl becomes host + relative url only when the "url" extra exists, otherwise it stays
     * empty; teacherName falls back to "" so the title label gets "" rather than null.
     */
    private void readIntentExtras() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2797, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Intent intent = getIntent();
        if (intent != null) {
            String url = intent.getStringExtra("url");
            if (url != null) {
                pageUrl = BelvoZoManager.getHost() + url;
            }
            this.logPatch = intent.getStringExtra("logpatch");
            this.lastFrom = intent.getStringExtra("lastfrom");
            this.from = intent.getStringExtra("from");
            this.teacherName = intent.getStringExtra("teacher_name") == null ? "" : intent.getStringExtra("teacher_name");
        }
    }

    /**
     * Uses course id 0 and an empty log path; unlike the other uid-based overloads it carries the
     * caller's sId instead of -1.
     */
    public static Intent createCommonIntent(Context context, long teacherUid, String teacherName, String from, String lastFrom, long sId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, new Long(teacherUid), teacherName, from, lastFrom, new Long(sId)}, null, changeQuickRedirect, true, 2795, new Class[]{Context.class, Long.TYPE, String.class, String.class, String.class, Long.TYPE}, Intent.class);
        if (proxy.isSupported) {
            return (Intent) proxy.result;
        }
        return createIntent(context, getTeacherUrlPrefix(context) + teacherUid, 0, teacherName, lastFrom, from, "", teacherUid, sId);
    }

    /**
     * Core factory the other overloads delegate to; lastFrom comes before from and each is stored
     * under its own key. The url is stored relative because readIntentExtras prefixes the host.
     */
    public static Intent createIntent(Context context, String url, long courseId, String teacherName, String lastFrom, String from, String logPath, long teacherUid, long sId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, url, new Long(courseId), teacherName, lastFrom, from, logPath, new Long(teacherUid), new Long(sId)}, null, changeQuickRedirect, true, 2791, new Class[]{Context.class, String.class, Long.TYPE, String.class, String.class, String.class, String.class, Long.TYPE, Long.TYPE}, Intent.class);
        if (proxy.isSupported) {
            return (Intent) proxy.result;
        }
        Intent intent = new Intent(context, TeacherDetailActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("course_id", courseId);
        intent.putExtra("logpatch", logPath);
        intent.putExtra("lastfrom", lastFrom);
        intent.putExtra("from", from);
        intent.putExtra("teacher_name", teacherName);
        intent.putExtra("teacher_uid", teacherUid);
        intent.putExtra("sid", sId);
        return intent;
    }

    /**
     * Entry from the user tab: both source tags are "from_user_tab", the log path is empty and sId
     * is -1.
     */
    public static Intent createUserIntent(Context context, long teacherUid, String teacherName) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, new Long(teacherUid), teacherName}, null, changeQuickRedirect, true, 2794, new Class[]{Context.class, Long.TYPE, String.class}, Intent.class);
        if (proxy.isSupported) {
            return (Intent) proxy.result;
        }
        return createIntent(context, getTeacherUrlPrefix(context) + teacherUid, 0, teacherName, "from_user_tab", "from_user_tab", "", teacherUid, -1L);
    }

    /**
     * Entry from a live class: both source tags are "from_live_class", with an empty log path and
     * sId -1.
     */
    public static Intent createIntent(Context context, long teacherUid, String teacherName) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, new Long(teacherUid), teacherName}, null, changeQuickRedirect, true, 2792, new Class[]{Context.class, Long.TYPE, String.class}, Intent.class);
        if (proxy.isSupported) {
            return (Intent) proxy.result;
        }
        return createIntent(context, getTeacherUrlPrefix(context) + teacherUid, 0, teacherName, "from_live_class", "from_live_class", "", teacherUid, -1L);
    }

    /**
     * The caller passes from before lastFrom, but the delegate receives lastFrom first, matching
     * its parameter order.
     */
    public static Intent createIntent(Context context, long teacherUid, String teacherName, String from, String lastFrom, String logPath) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, new Long(teacherUid), teacherName, from, lastFrom, logPath}, null, changeQuickRedirect, true, 2793, new Class[]{Context.class, Long.TYPE, String.class, String.class, String.class, String.class}, Intent.class);
        if (proxy.isSupported) {
            return (Intent) proxy.result;
        }
        return createIntent(context, getTeacherUrlPrefix(context) + teacherUid, 0, teacherName, lastFrom, from, logPath, teacherUid, -1L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2796, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // The layout must exist before initView looks up views, and the extras must be read before
        // initView builds the URL and sets the name label.
        setContentView(R.layout.activity_live_teacher_detail, true);
        readIntentExtras();
        initView();
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2798, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        hybridWebView = (YiKeErrorTipHybridWebView) findViewById(R.id.web_hybridwebview);
        titleBar = (RelativeLayout) findViewById(R.id.title_bar);
        teacherNameView = (TextView) findViewById(R.id.teacher_name);
        teacherNameView.setText(teacherName);
        webView = hybridWebView.getWebView();

        if (Objects.nonNull(hybridWebView)) {
            // Lets the base skip-action handling run first, then reports each intercepted action
            // to the activity's onAction.
            hybridWebView.setActionInterceptor(new HybridPageListener.SkipAction() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void handleAction( WebAction action, JSONObject ext, HybridWebView.ReturnCallback callback) {
                    if (PatchProxy.proxy(new Object[]{action, ext, callback}, this, changeQuickRedirect, false, 2805, new Class[]{WebAction.class, JSONObject.class, HybridWebView.ReturnCallback.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    super.handleAction(action, ext, callback);
                    TeacherDetailActivity.this.onAction(action);
                }
            });
        }
        // buildUrl runs on the host-prefixed URL, then parameters are appended with "&". String
        // concatenation turns a null logPatch, lastFrom or from into the text "null".
        pageUrl = BelvoZoManager.buildUrl(pageUrl);
        pageUrl = pageUrl + "&logpath=" + logPatch;
        pageUrl = pageUrl + "&lastfrom=" + lastFrom;
        pageUrl = pageUrl + "&fr=" + from;
        // The page receives the height of the overlaid title bar converted from px to dp.
        pageUrl = pageUrl + "&titleBarHeight=" + DensityUtils.pxToDp(getResources().getDimension(R.dimen.title_bar_height));
        // add cookie&url param
        CookieHelper.setupCookie(pageUrl);
        // The page is loaded only after cookies have been set up for the same final URL.
        if (Objects.nonNull(hybridWebView)) {
            hybridWebView.loadUrl(pageUrl);
        }
        webView.setScrollChangeListener(new HybridWebView.ScrollChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onScrollChanged(View webview, int l, int t, int oldl, int oldt) {
                if (PatchProxy.proxy(new Object[]{webview, new Integer(l), new Integer(t), new Integer(oldl), new Integer(oldt)}, this, changeQuickRedirect, false, 2806, new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Vertical scroll t is converted from px to dp and falls into one of three bands.
                // At 105 or below the bar is transparent, at 165 or above it is opaque #F2F2F2
                // with the name shown, and in between the alpha ramps while the name stays hidden.
                int offset = DensityUtils.pxToDp(t);
                if (offset < 165 && offset > 105) {
                    // Integer math: offset 135 gives 30*255/60 = 127 = "7f", giving #7fF2F2F2.
                    // Offset 106 gives 4 = "4", padded to "04", and offset 164 gives 250 = "fa",
                    // so the band always yields two hex digits.
                    String alpha = Integer.toHexString((offset - 105) * 255 / 60);
                    if (alpha.length() < 2) {
                        alpha = "0" + alpha;
                    }
                    if (alpha.length() == 2) {
                        titleBar.setBackgroundColor(Color.parseColor("#" + alpha + "F2F2F2"));
                    }
                    teacherNameView.setVisibility(View.GONE);
                } else if (offset <= 105) {
                    titleBar.setBackgroundColor(Color.parseColor("#00000000"));
                    teacherNameView.setVisibility(View.GONE);
                } else if (offset >= 165) {
                    titleBar.setBackgroundColor(Color.parseColor("#F2F2F2"));
                    teacherNameView.setVisibility(View.VISIBLE);
                }
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2807, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                finish();
            }
        });
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2800, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        // Ends the page-time record started in onResume; both calls use toString() as the key, so
        // the start and end pair up for the same instance.
        PageStatManager.getInstance().recordPageEnd(toString());
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2799, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        PageStatManager.getInstance().recordPageStart(toString());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 2801, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // After normal handling, the result is also passed with the inner web view to the base
        // class's web-action result handler.
        super.onWebActionActivityResult(webView, requestCode, resultCode, data);
    }

    @Override
    public void hideLoadView() {
        // Implements the LoadingHost callback: hides the wrapper's loading view when the wrapper
        // was found.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2803, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (Objects.nonNull(hybridWebView)) {
            hybridWebView.hideLoadingView();
        }
    }

}
