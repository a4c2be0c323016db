/*
 * Shows a test result as a web page inside an overlay added to the activity's content frame. show
 * inflates the overlay, sizes its panel from the screen and wires the close button. When the grade
 * URL is non-empty, it also configures the inner CacheHybridWebView and loads the URL that
 * UrlBuilder returns. dismiss removes the overlay and releases the web view. The TestAnswerView
 * callbacks have empty bodies here, so the result reaches the user only through the page.
 */
package live.testanswer;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.homework.activity.live.web.LiveCacheHybridActivity;
import com.baidu.homework.common.utils.TextUtil;
import com.baidu.homework.livecommon.util.DensityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.lib_teaching_plugin.R;
import com.syronix.widget.CacheHybridWebView;
import com.syronix.widget.ErrorTipCacheHybridWebView;

import java.util.List;

import live.testdata.AnswerItem;

import webview.WebViewConfig;

import weburl.UrlBuilder;

public class TestAnswerResultWebView extends TestAnswerBase implements TestAnswerView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Held from show until dismiss clears it.
     */
    private Activity activity;

    // 根布局
    private ViewGroup rootContainer;
    // 结果内容 view
    private View resultView;
    // 主布局容器
    private FrameLayout mainContainer;
    // 关闭按钮
    private ImageView closeButton;
    // 结果显示 web
    private ErrorTipCacheHybridWebView webView;
    // 屏幕宽高
    private int screenWidth;
    private int screenHeight;

    /**
     * 动态调整宽高
     */
    private void adjustLayoutSize() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19736, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Same sizing as the native page: for example, a 1280x720 screen gives a 720x540 panel
        // through integer division.
        final int width = screenWidth * 9 / 16;
        final int height = screenHeight * 3 / 4;
        // The cast requires the main container's parent in this layout to be a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mainContainer.getLayoutParams();
        params.width = width;
        params.height = height;
        mainContainer.setLayoutParams(params);
    }

    private View inflateResultView(Context ctx) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ctx}, this, changeQuickRedirect, false, 19739, new Class[]{Context.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }

        // This layout differs from the native page's, and it must contain the three ids looked up
        // in initView.
        View view = LayoutInflater.from(ctx).inflate(R.layout.teaching_plugin_new_test_answer_result_view, null);
        rootContainer.addView(view);
        return view;
    }

    private void bindCloseListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19737, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    private void initView(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 19735, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }

        // The overlay is added to the activity's content frame, and dismiss removes it from the
        // same container.
        rootContainer = (ViewGroup) activity.findViewById(android.R.id.content);
        resultView = inflateResultView(activity);
        mainContainer = (FrameLayout) resultView.findViewById(R.id.test_answer_result_main_container);
        closeButton = (ImageView) resultView.findViewById(R.id.test_answer_result_close);
        webView = (ErrorTipCacheHybridWebView) resultView.findViewById(R.id.test_answer_result_webview);

        // Screen size must be read before adjustLayoutSize, which computes the panel size from
        // these fields.
        screenWidth = DensityUtils.getScreenWidth();
        screenHeight = DensityUtils.getScreenHeight();

        adjustLayoutSize();
    }

    /**
     * The native callbacks have nothing to update in this web-based variant.
     */
    @Override
    public void showError(String msg) {

    }

    @Override
    public void setGrade(String grade) {

    }

    @Override
    public void showAnswers(List<AnswerItem> answerList) {

    }

    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19738, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (rootContainer != null) {
            rootContainer.removeView(resultView);
            resultView = null;
            rootContainer = null;
        }

        // The inner web view is released and the wrapper's children removed before the reference
        // is dropped; the null check lets dismiss run again without touching a released view.
        if (webView != null) {
            CacheHybridWebView cacheHybridWebView = webView.getWebView();
            if (cacheHybridWebView != null) {
                cacheHybridWebView.release();
            }
            webView.removeAllViews();
            webView = null;
        }

        activity = null;
    }

    @Override
    public void show(Activity activity, String gradeUrl) {
        if (PatchProxy.proxy(new Object[]{activity, gradeUrl}, this, changeQuickRedirect, false, 19740, new Class[]{Activity.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        this.activity = activity;

        initView(activity);
        bindCloseListener();

        // Nothing is loaded when the URL is empty or no web view was found, but the overlay and
        // its close button still appear.
        if (webView != null && !TextUtil.isEmpty(gradeUrl)) {
            final CacheHybridWebView cacheHybridWebView = webView.getWebView();
            if (cacheHybridWebView != null) {
                // The shared settings (with argument 1) and the open-window activity are applied
                // before loadUrl, so they are in place for the first request.
                WebViewConfig.applyConfig(cacheHybridWebView, 1);
                cacheHybridWebView.setOpenWindowClassName(LiveCacheHybridActivity.class.getCanonicalName());
                // The grade URL is passed through UrlBuilder.build, and the result of that call is
                // what gets loaded.
                cacheHybridWebView.loadUrl(UrlBuilder.build(gradeUrl));
            }
        }
    }
}
