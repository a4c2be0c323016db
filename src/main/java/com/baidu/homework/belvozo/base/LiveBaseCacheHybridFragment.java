/*
 * Hosts a web page inside a fragment with a title bar, and connects page-issued actions, sharing,
 * window settings, back handling and lifecycle events to a HybridController. When the view is
 * created, the arguments bundle becomes a HybridParamsInfo and a CacheHybridWebView is added to
 * the root layout. The controller is then built from the view, the params and a set of overridable
 * factory and flag methods. HybridParamsInfo is the shared state: the UIHybridInterface callbacks
 * write flags into it, and the controller and its providers receive it. Several delegating methods
 * dereference the controller or the web view without a check, so they depend on initWebView having
 * run first.
 */
package com.baidu.homework.belvozo.base;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.activity.base.ZybBaseActivity;
import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.util.ScreenUtil;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.belvozo.util.FragmentUtils;
import com.baidu.homework_belvozo.R;
import com.syronix.action.HybridActionManager;
import com.syronix.action.base.BaseHybridPageAction;
import com.syronix.action.core.CoreShareWebAction;
import com.syronix.action.core.CoreShowDialogAction;
import com.syronix.action.core.CoreWindowConfigAction;
import com.syronix.design.base.CompatTitleFragment;
import com.syronix.design.title.CommonTitleBar;
import com.syronix.design.title.template.ProgressView;
import com.syronix.page.activity.CompatTitleActivity;
import com.syronix.page.provider.LoadingProvider;
import com.syronix.page.provider.ProviderManager;
import com.syronix.receiver.HomeKeyBroadcastReceiver;
import com.syronix.router.RouterManager;
import com.syronix.widget.CacheHybridWebView;
import com.dradenor.yike.mvp.util.L;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import hybridcore.HybridManager;

import hybridcontroller.DownloadCallback;
import app.router.HybridController;
import app.router.HybridSettingsInfo;
import hybridcontroller.ShareController;
import hybridcontroller.UIHybridInterface;

import app.web.view.PageConfigurer;
import app.web.view.WebViewConfigurator;

import audio.HybridLog;
import audio.HybridUtils;
import hybridutil.PadSpaceUtil;

import hybridcleanup.HybridPageCleaner;

import app.web.uri.HybridParamsInfo;

import hybridstatus.PageStatusListener;

import hybridimage.HybridImageLoader;

public class LiveBaseCacheHybridFragment extends CompatTitleFragment implements HybridSettingsInfo,
        UIHybridInterface, ShareController.ShareControllerListener {
    private String TAG = "LiveBaseCacheHybridFragment";
    /**
     * Bundle key under which newInstance stores the serialized params and settingParamsInfo reads
     * them back.
     */
    public static final String HYBRID_INFO = "hybridInfo";
    /**
     * Taken once when the instance is constructed, on the elapsed-realtime clock, and handed to
     * each web view built by createWebView as its container creation time.
     */
    private final long fragmentCreateTime= SystemClock.elapsedRealtime();
    protected HybridController mHybridController;
    /**
     * Params shared with the controller; assigned only by settingParamsInfo and then changed by
     * many of the UI callbacks below.
     */
    private HybridParamsInfo hybridParamsInfo;
    protected ImageView customView;

    /**
     * Consulted by doShare to decide whether a share click proceeds; built with this fragment as
     * its listener.
     */
    private final ShareController mShareController = new ShareController(this);
    protected CacheHybridWebView webView;

    private CommonTitleBar titleBar;
    private ProgressView mTitleBarTemplateProgressView;
    private ProgressBar mProgressBar;
    private ImageButton mRightButton;
    protected HomeKeyBroadcastReceiver homeKeyBroadcastReceiver;
    /**
     * Callback passed to the share provider by share(); shareFromInfo sets it from the page's
     * request and shareFromQuery clears it, so a query-based share reports to no callback.
     */
    private HybridWebView.ReturnCallback returnCallback;


    /**
     * The params go into the arguments bundle under HYBRID_INFO, so the standard fragment
     * arguments carry them and settingParamsInfo reads them when initView runs.
     */
    public static LiveBaseCacheHybridFragment newInstance(HybridParamsInfo hybridInfo) {
        LiveBaseCacheHybridFragment hybridWebViewFragment = new LiveBaseCacheHybridFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(HYBRID_INFO, hybridInfo);
        hybridWebViewFragment.setArguments(bundle);
        return hybridWebViewFragment;
    }

    /**
     * Returns early when the page has no title bar, which leaves the cached progress view,
     * progress bar and right button unset.
     */
    private void initTitle() {
        titleBar = getTitleBar();
        if (titleBar == null) return;
        initRightProgressView();
        titleBar.setTitleBarClickListener(new CommonTitleBar.TitleBarClickListener() {
            @Override
            public void onTitleBarClick(View view, int type) {
                // 81：标题栏返回按钮
                if (type != 81) {
                    return;
                }
                onBackPressed();
            }
        });
        // initView calls this before initWebView, so unless settingParamsInfo has already run, the
        // params are still null and this branch is skipped.
        if (hybridParamsInfo != null) {
            showCustomBtn(hybridParamsInfo.isShowNewShare, hybridParamsInfo.showCustomBtn, hybridParamsInfo.customBtnBgImg);
        }
    }

    /**
     * Replaces the right side of the title bar with a progress view and caches its progress bar
     * and button, starting with the bundled share drawable. showRightProgress and the
     * showShareButton overloads use these cached references, so this must run before them.
     */
    private void initRightProgressView() {
        mTitleBarTemplateProgressView = titleBar.setRightProgressView();
        mProgressBar = mTitleBarTemplateProgressView.getProgressBar();
        mRightButton = mTitleBarTemplateProgressView.getRightButton();
        mRightButton.setImageDrawable(HybridImageLoader.getDrawable(getActivity(), R.drawable.hybrid_web_page_right_share));
    }

    @Override
    public int getMainLayoutId() {
        return R.layout.hybrid_cache_web_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is created only once per instance, so a repeated onCreate reuses it; it is
        // registered on each onCreate and unregistered in onDestroy.
        if (homeKeyBroadcastReceiver == null) {
            homeKeyBroadcastReceiver = new HomeKeyBroadcastReceiver(getCompatTitleActivity()) {
                @Override
                public void notifyHomeKey() {
                    // Records a home key press; onResume clears the flag when the page returns.
                    hybridParamsInfo.isHomeClick = true;
                }
            };
        }
        homeKeyBroadcastReceiver.registerHomeListener();
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initTitle();
        Bundle bundle = getArguments();
        initWebView(bundle);
        // Padding runs after initWebView because setRootViewPadding reads the params that
        // initWebView parses.
        setRootViewPadding((ViewGroup) mRootView);
    }


    /**
     * Order matters: the params must be parsed before createWebView, which reads isX5Kit, and the
     * controller is built last so it receives the web view and every hook's result. A null bundle
     * only logs and returns, leaving webView and mHybridController null.
     */
    public void initWebView(Bundle bundle) {
        if (bundle == null) {
            HybridLog.log("页面地址为空");
            return;
        }
        settingParamsInfo(bundle);
        webView = createWebView();
        // Every action the page sends goes through this listener. The manager resolves the action
        // name for this web view, and a null result is ignored.
        webView.addActionListener(new HybridWebView.ActionListener() {
            @Override
            public void onAction(String action, JSONObject data, HybridWebView.ReturnCallback callback) {
                WebAction webAction = HybridActionManager.getInstance().getWebAction(webView, action);
                if (webAction != null) {
                    // The action is registered with the web view before it runs. If it throws
                    // JSONException it is removed again, so a failing action does not stay
                    // registered.
                    webView.putAction(webAction);
                    try {
                        // Actions of the BaseHybridPageAction kind also receive this fragment and
                        // the title activity; others get only the context cast to Activity.
                        if (webAction instanceof BaseHybridPageAction) {
                            ((BaseHybridPageAction) webAction).onAction(LiveBaseCacheHybridFragment.this,
                                    getCompatTitleActivity(), data, callback);
                        } else {
                            webAction.onAction((Activity) getContext(), data, callback);
                        }
                    } catch (JSONException e) {
                        webView.removeAction(webAction);
                    }
                }
            }
        });
        webView.setBanAllHybridActionSwitch(hybridParamsInfo.isBanAllHybridActionFlag);
        // Each create hook is called once here, and five of the six return null in this class, so
        // a subclass that overrides one supplies that piece to the controller.
        PageConfigurer settings = createHybridSettings();
        ProviderManager providerManager = createProviderFactory();
        PageStatusListener statusListener = createPageStatusListener();
        View.OnLayoutChangeListener layoutChangeListener = createLayoutChangeListener();
        CacheHybridWebView.UrlLoadListener loadListener = createUrlLoadListener();
        // Called after the hooks and before the controller is built; it does nothing in this
        // class.
        registerAction();
        DownloadCallback urlLoader = createUrlLoader();
        // The builder reads the web view and params through getWebView and getHybridParamsInfo, so
        // overriding those getters changes what the controller receives; prepare and finish run
        // before build.
        mHybridController = HybridController.create(getActivity())
                .uiInterface(getUIHybridInterface())
                .paramsInfo(getHybridParamsInfo())
                .webView(getWebView())
                .rootView(getRootView())
                .defaultTitle(isDefaultTitleEnable())
                .defaultLoading(isDefaultLoadingEnable())
                .pageConfigurer(settings)
                .providerManager(providerManager)
                .urlLoader(urlLoader)
                .layoutChangeExpand(isLayoutChangeExpandEnable())
                .layoutChangeListener(layoutChangeListener)
                .pageStatusExpand(isPageStatusExpandEnable())
                .pageStatusListener(statusListener)
                .urlLoadExpand(isUrlLoadExpandEnable())
                .urlLoadListener(loadListener)
                .config(HybridManager.getInstance().getSettings().getWebConfig())
                .prepare()
                .finish()
                .build();
    }

    /**
     * Reads the hybrid params from the bundle, falling back to a newly created instance.
     *
     * @param bundle The page arguments.
     */
    public void settingParamsInfo(Bundle bundle) {
        // The bundle's params are used when HYBRID_INFO holds a readable HybridParamsInfo. A
        // missing key, a null value, or any exception from the read or the cast falls back to
        // createHybridParamsInfo.
        if (bundle.containsKey(HYBRID_INFO)) {
            HybridParamsInfo info = null;
            try {
                info = (HybridParamsInfo) bundle.getSerializable(HYBRID_INFO);
            } catch (Exception e) {
            }
            if (info == null) {
                hybridParamsInfo = createHybridParamsInfo();
            } else {
                hybridParamsInfo = info;
            }
        } else {
            hybridParamsInfo = createHybridParamsInfo();
        }
        // parseData runs on the bundle whichever source supplied the params, so bundle values are
        // applied to restored params as well.
        hybridParamsInfo.parseData(bundle);

        // When the input URL starts with this scheme prefix, it is stored as "source_router" on a
        // ZybBaseActivity host. Otherwise a non-empty router scheme is stored instead, and hosts
        // of other types record nothing.
        if (!TextUtils.isEmpty(hybridParamsInfo.inputUrl) && hybridParamsInfo.inputUrl.startsWith("zyb:")) {
            FragmentActivity activity = getActivity();
            if (activity instanceof ZybBaseActivity) {
                ((ZybBaseActivity) activity).put("source_router", hybridParamsInfo.inputUrl);
            }
        }else if(!TextUtils.isEmpty(hybridParamsInfo.mRouterScheme)){
            FragmentActivity activity = getActivity();
            if (activity instanceof ZybBaseActivity) {
                ((ZybBaseActivity) activity).put("source_router", hybridParamsInfo.mRouterScheme);
            }
        }
    }

    /**
     * Override this method in subclass to add handler for activity result.
     *
     * @param requestCode The integer request code originally supplied to
     *                    startActivityForResult(), allowing you to identify who this
     *                    result came from.
     * @param resultCode  The integer result code returned by the child activity
     *                    through its setResult().
     * @param data        An Intent, which can return result data to the caller
     *                    (various data can be attached to Intent "extras").
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach the web view only after it exists; before initWebView, only super handles
        // them.
        if (webView != null) {
            webView.onActivityResult(getCompatTitleActivity(), requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back handling is delegated entirely to the controller's back-pressed provider; before
        // the controller exists, a back press does nothing here.
        if (mHybridController != null) {
            mHybridController.getProviderManager().getBackPressedProvider().onBackPressed();
        }
    }


    /**
     * Override this method in subclass to handle click event for button.
     */
    public void onCustomClick() {
    }

    /**
     * Returns null when the fragment is detached or hosted by another activity type, so callers
     * must check the result.
     */
    private CompatTitleActivity getCompatTitleActivity() {
        if (getActivity() != null && getActivity() instanceof CompatTitleActivity) {
            return (CompatTitleActivity) getActivity();
        }
        return null;
    }

    private void initBottomTitleBarLine() {
        if (hybridParamsInfo != null && !TextUtils.isEmpty(hybridParamsInfo.mNavBarBorderColor)) {
            setTitleBarBottomLineBg(hybridParamsInfo.mNavBarBorderColor);
        }
    }

    /**
     * These setters only write flags into the params and do nothing until the params have been
     * read.
     */
    @Override
    public void setForbidBack(boolean isForbidBack) {
        if (hybridParamsInfo != null) {
            hybridParamsInfo.forbidBack = isForbidBack;
        }
    }

    @Override
    public void setBlockNetWorkImage(boolean blockNetWorkImage) {
        if (hybridParamsInfo != null) {
            hybridParamsInfo.blockImage = blockNetWorkImage;
        }
    }

    @Override
    public void setBlockStartActivityException(boolean block) {
        if (hybridParamsInfo != null) {
            hybridParamsInfo.blockStartActivityException = block;
        }
    }

    @Override
    public void setFinishPage(boolean isFinishPage) {
        if (hybridParamsInfo != null) {
            hybridParamsInfo.finishPage = isFinishPage;
        }
    }

    /**
     * An isForbidDialog of 1 sets finishPage to true, and any other value sets it to false. The
     * back-dialog flag is cleared around the provider call and then restored. For example, with
     * isShowBackDialog true, the provider runs with false, and the flag reads true again
     * afterwards for later back presses.
     */
    @Override
    public void backWindow(int isForbidDialog) {
        boolean forbidDialog = isForbidDialog == 1;
        setFinishPage(forbidDialog);

        boolean isBack = hybridParamsInfo.isShowBackDialog;
        hybridParamsInfo.isShowBackDialog = false;
        getProviderFactory().getBackPressedProvider().onBackPressed();
        hybridParamsInfo.isShowBackDialog = isBack;
    }

    @Override
    public void shareFromBean(@NonNull CoreShareWebAction.CommonShareBean data) {
        CoreShareWebAction.onActionImpl(getActivity(), data, null);
    }


    @Override
    public void shareFromInfo(@NonNull HybridParamsInfo.ShareInfo data) {
        // The callback is stored before share() runs, so the provider reports to the page request
        // that asked for it.
        returnCallback = data.callback;
        share(data.title, data.text2, data.img, data.weiboSuffix, data.url2, data.origin, data.typeList);
    }

    @Override
    public void shareFromQuery() {
        final String title = webView.getTitle();
        final String url = webView.getUrl();
        // When the page title is empty and the host is a CompatTitleActivity, the application label
        // is used as the title.
        String shareTitle = TextUtils.isEmpty(title) && getCompatTitleActivity() != null ?
                getCompatTitleActivity().getApplicationInfo().loadLabel(getCompatTitleActivity().getPackageManager()).toString() : title;
        // Clearing the field keeps a callback left over from an earlier shareFromInfo from being
        // told about this share.
        returnCallback = null;
        share(shareTitle, "", "icon", "", url, "", null);
    }

    /**
     * Forwards all fields to the controller's share provider together with the current
     * returnCallback; it needs the controller to exist.
     */
    void share(String title, String text2, String img, String weiboSuffix, String url2, String origin, List<Integer> typeList) {
        mHybridController.getProviderManager().getShareProvider().share(
                getActivity(), title, text2, img, weiboSuffix, url2, origin, typeList, returnCallback);
    }

    @Override
    public void showShareButton(String title, String subhead, String picUrl, String weiboSuffix,
                                String url, String origin, List<Integer> typeList, HybridWebView.ReturnCallback returnCallback) {
        // Share info is stored first, so it is kept even while the page is not ready; in that case
        // hasShowShareIcon is set to false and no icon is shown.
        hybridParamsInfo.storeShareInfo(title, subhead, picUrl, weiboSuffix, url, origin, typeList, returnCallback);
        if (mHybridController == null || !mHybridController.isPageReady()) {
            hybridParamsInfo.hasShowShareIcon = false;
            return;
        }
        hybridParamsInfo.isShowShare = true;
        // A share icon needs a visible title bar, so a hidden one is shown and its title is
        // refreshed from the static and web titles.
        if (!hybridParamsInfo.isShowTitleBar) {
            hybridParamsInfo.isShowTitleBar = true;
            setTitleBarVisible(true);
            mHybridController.updateTitle(hybridParamsInfo.staticTitle, hybridParamsInfo.webTitle);
        }

        mRightButton.setVisibility(View.VISIBLE);
        mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doShare();
            }
        });
        hybridParamsInfo.hasShowShareIcon = true;
    }

    @Override
    public void showShareButton(boolean isSet) {
        // Only shows the button, and only when a title bar exists; passing false leaves a button
        // that is already shown unchanged.
        if (isSet && titleBar != null) {
            mRightButton.setVisibility(View.VISIBLE);
            mRightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    doShare();
                }
            });
        }
    }

    @Override
    public void showShareButton(CoreShareWebAction.CommonShareBean shareBean) {
        // Three guards: the page must be ready, the title bar shown, and the new share style
        // enabled; failing any one leaves the button untouched.
        if (mHybridController == null || !mHybridController.isPageReady()) {
            return;
        }
        if (hybridParamsInfo == null || !hybridParamsInfo.isShowTitleBar) {
            return;
        }
        if (!hybridParamsInfo.isShowNewShare) {
            return;
        }
        mRightButton.setVisibility(View.VISIBLE);
        try {
            // A configured icon replaces the drawable only when it contains "base64"; the text
            // after the first comma is decoded, as in a data URI. A missing comma or bad Base64
            // throws, and the catch below keeps the current drawable.
            String shareIcon = HybridUtils.getConfigValue("baseHybridShareIcon");
            if (!TextUtils.isEmpty(shareIcon) && shareIcon.contains("base64")) {
                byte[] base64Data = Base64.decode(shareIcon.split(",")[1], Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(base64Data, 0, base64Data.length);
                mRightButton.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The stored bean is compared by reference and replaced only when a different instance is
        // passed.
        if (shareBean != hybridParamsInfo.newShareBean) {
            hybridParamsInfo.newShareBean = shareBean;
        }

        mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doShare();
            }
        });
    }

    public void shareClick() {

    }

    private void doShare() {
        // shareClick runs only when the share controller allows a share for the current params.
        if (mShareController.canShare(hybridParamsInfo)) {
            shareClick();
        }
    }

    @Override
    public void showRightProgress(boolean isShow) {
        // Uses the progress bar cached by initRightProgressView.
        mProgressBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTitleBarVisible(boolean draw) {
        super.setTitleBarVisible(draw);
    }

    @Override
    public void setTitleText(String titleText) {
        super.setTitleText(titleText);
    }

    /**
     * This is the container that createWebView fills and that the controller receives as its root
     * view.
     */
    public ViewGroup getRootView() {
        return mRootView.findViewById(R.id.webview_root_layout);
    }

    /**
     * This getter and the ones below read from the controller, so they must be called after
     * initWebView has built it.
     */
    public View.OnLayoutChangeListener getOnLayoutChangeListener() {
        return mHybridController.getLayoutChangeListener();
    }


    public HybridParamsInfo getHybridParamsInfo() {
        return hybridParamsInfo;
    }

    public CacheHybridWebView getHybridWebView() {
        return webView;
    }

    public PageConfigurer getHybridSettings() {
        return mHybridController.getPageConfigurer();
    }

    public ProviderManager getProviderFactory() {
        return mHybridController.getProviderManager();
    }

    public PageStatusListener getPageStatusListener() {
        return mHybridController.getPageStatusListener();
    }

    public CacheHybridWebView.UrlLoadListener getUrlLoadListener() {
        return mHybridController.getUrlLoadListener();
    }

    @Override
    public void setReturnCallback(HybridWebView.ReturnCallback callback) {
        if (hybridParamsInfo != null) {
            hybridParamsInfo.returnCallback = callback;
        }
    }

    private void showCustomBtn(boolean isShowShare, int showCustomBtn, String customBtnBgImg) {
    }

    @Override
    public void setSwapEnable(boolean isEnableSwapBack) {
        if (hybridParamsInfo != null) {
            hybridParamsInfo.mEnableSwapBack = isEnableSwapBack;
        }
    }

    private void setTitleBarBottomLineBg(String lineColor) {
        // Colors that already start with '#' are used as given. Other colors get the prefix added, so
        // "E5E5E5" becomes "#E5E5E5".
        if (titleBar != null && !TextUtils.isEmpty(lineColor)) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot read, and
            // nothing here catches it.
            titleBar.getLineView().setBackgroundColor(Color.parseColor(lineColor.charAt(0) == '#' ? lineColor : "#" + lineColor));
        }
    }

    @Override
    public void setPageSwapBackEnabled(boolean enable) {
        // A null result, from a detached fragment or another host type, leaves the swap-back
        // setting unchanged.
        ZybBaseActivity compatTitleActivity = getCompatTitleActivity();
        if (compatTitleActivity != null) {
            compatTitleActivity.setSwapBackEnabled(enable);
        }
    }

    /**
     * A positive fePadSpace wins and pads using the screen width. Otherwise, padding applies only
     * when both padPhone and the global pad switch are 1, using the longer screen side; on a 1080
     * by 2340 screen, for example, 2340 is passed in either orientation.
     */
    public void setRootViewPadding(ViewGroup rootView) {
        if (rootView == null || hybridParamsInfo == null) {
            return;
        }
        if (hybridParamsInfo.fePadSpace > 0.0F) {
            PadSpaceUtil.applyPadSpace(rootView, ScreenUtil.getScreenWidth(), hybridParamsInfo.fePadSpace);
            return;
        }
        if (hybridParamsInfo.padPhone == 1 && HybridManager.getInstance().getPadConfig().getGlobalPadSwitch() == 1) {
            PadSpaceUtil.applyPadSpace(rootView,
                    Math.max(ScreenUtil.getScreenWidth(), ScreenUtil.getScreenHeight()), hybridParamsInfo.padSpace);
        }
    }

    @Override
    public void setWindowConfig(CoreWindowConfigAction.WindowConfigBean windowConfig,
                                HybridWebView.ReturnCallback backDialogCallback) {
        // Each window field set to -1 means leave as is. Steps run in order, so the title check
        // below sees the title bar state just set from hideNavBar.
        if(hybridParamsInfo == null || windowConfig == null) {
            return;
        }

        if (windowConfig.hideStatusBar != -1) {//1：隐藏、0不隐藏
            hybridParamsInfo.isHideStatus = windowConfig.hideStatusBar;
            // Status bar flags only apply when the configurer is a WebViewConfigurator, which is
            // what createHybridSettings returns by default.
            PageConfigurer pageConfigurer = mHybridController.getPageConfigurer();
            if (pageConfigurer instanceof WebViewConfigurator) {
                ((WebViewConfigurator) pageConfigurer).applyStatusBarFlags(getActivity(), hybridParamsInfo);
            }
        }

        if (windowConfig.hideNavBar != -1) {//1：隐藏、0 显示
            hybridParamsInfo.isShowTitleBar = windowConfig.hideNavBar == 1 ? false : true;
            setTitleBarVisible(hybridParamsInfo.isShowTitleBar);
        }

        // A title is ignored while the title bar is hidden.
        if (hybridParamsInfo.isShowTitleBar && !TextUtils.isEmpty(windowConfig.title)) {
            hybridParamsInfo.staticTitle = windowConfig.title;
            setTitleText(hybridParamsInfo.staticTitle);
        }

        if (windowConfig.allLight != -1) {//1：常亮、0不常亮
            hybridParamsInfo.isKeepScreenOn = windowConfig.allLight == 1 ? true : false;
            PageConfigurer pageConfigurer = mHybridController.getPageConfigurer();
            if (pageConfigurer instanceof WebViewConfigurator) {
                ((WebViewConfigurator) pageConfigurer).setKeepScreenOn(getActivity(), hybridParamsInfo);
            }
        }

        if (windowConfig.showShareBtn != -1) {//1显示、0不显示
            // The share setting needs shareData; without it, showShareBtn is ignored. The right
            // progress view is rebuilt so that showShareButton uses a fresh button.
            CoreShareWebAction.CommonShareBean shareData = windowConfig.shareData;
            if (shareData != null) {
                hybridParamsInfo.isShowNewShare = windowConfig.showShareBtn == 1 ? true : false;
                hybridParamsInfo.newShareBean = shareData;

                initRightProgressView();

                showShareButton(hybridParamsInfo.newShareBean);
            }
        }
        //1显示、0不显示
        if (windowConfig.showCustomBtn == 1) {
            showCustomBtn(windowConfig.showShareBtn == 1, windowConfig.showCustomBtn, windowConfig.customBtnBgImg);
        }
        if (windowConfig.backShowDialog != -1) {//1：弹框、0 取消
            // Dialog settings need dialogData; the callback is stored alongside it, for use when
            // the back dialog is shown.
            CoreShowDialogAction.DialogBean dialogData = windowConfig.dialogData;
            if (dialogData != null) {
                hybridParamsInfo.isShowBackDialog = windowConfig.backShowDialog == 1 ? true : false;
                hybridParamsInfo.backDialogBean = dialogData;
                hybridParamsInfo.backDialogCallback = backDialogCallback;
            }
        }

        if (windowConfig.blockNavigateBack != -1) { //1：不允许返回 0：允许返回
            hybridParamsInfo.mBlockNavigateBack = windowConfig.blockNavigateBack == 1 ? true : false;
        }

        // The border color is applied directly and is not stored in the params.
        if (!TextUtils.isEmpty(windowConfig.navBarBorderColor)) {
            setTitleBarBottomLineBg(windowConfig.navBarBorderColor);
        }
    }

    /**
     * Subclasses can override this hook to supply their own params; it is used whenever the bundle
     * yields none.
     */
    public HybridParamsInfo createHybridParamsInfo() {
        return new HybridParamsInfo();
    }

    /**
     * Adds a new web view that fills the root layout, tagged with the runtime class name and the
     * fragment's creation time; it needs mRootView and the params to be set.
     */
    public CacheHybridWebView createWebView() {
        CacheHybridWebView web = new CacheHybridWebView(getContext(), hybridParamsInfo.isX5Kit);
        RelativeLayout root = mRootView.findViewById(R.id.webview_root_layout);
        root.addView(web, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        web.setContainerName(getClass().getName());
        web.setContainerCreateTime(fragmentCreateTime);
        return web;
    }

    public ProviderManager createProviderFactory() {
        return null;
    }

    public PageStatusListener createPageStatusListener() {
        return null;
    }

    public View.OnLayoutChangeListener createLayoutChangeListener() {
        return null;
    }

    public CacheHybridWebView.UrlLoadListener createUrlLoadListener() {
        return null;
    }

    public DownloadCallback createUrlLoader() {
        return null;
    }

    /**
     * The only create hook with a non-null default.
     */
    public PageConfigurer createHybridSettings() {
        return new WebViewConfigurator<>();
    }

    /**
     * Returns this fragment, so the controller calls the UI callbacks back on it.
     */
    public UIHybridInterface getUIHybridInterface() {
        return this;
    }

    public CacheHybridWebView getWebView() {
        return webView;
    }

    public boolean isDefaultTitleEnable() {
        return true;
    }

    public boolean isDefaultLoadingEnable() {
        return true;
    }

    public boolean isLayoutChangeExpandEnable() {
        return true;
    }

    public boolean isPageStatusExpandEnable() {
        return true;
    }

    public boolean isUrlLoadExpandEnable() {
        return true;
    }

    public void registerAction() {
    }

    /**
     * The start point is kept between the ACTION_DOWN and ACTION_UP of the same gesture.
     */
    float mDownX = 0.0F;
    float mDownY = 0.0F;

    /**
     * Receives raw touch events and reports a right swipe to the page through its onSwapBack
     * function.
     */
    public void dispatchTouchEvent(MotionEvent event) {
        // 仅在未开启滑动返回时，由页面处理右滑手势
        if (hybridParamsInfo == null || hybridParamsInfo.mEnableSwapBack) {
            return;
        }

        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // 如果是按下事件，记录init点
                this.mDownX = event.getRawX();
                this.mDownY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                float x = event.getRawX();
                float y = event.getRawY();
                // A swipe counts when it moves more than 300 pixels to the right and further
                // horizontally than vertically. For example, down at (100, 500) and up at (450,
                // 560) gives dx 350, which beats both 300 and the vertical 60, so the script runs;
                // up at (350, 900) gives dx 250, so nothing runs.
                if (x - this.mDownX > 300 && x - this.mDownX > Math.abs(y - this.mDownY)) {
                    // The script calls window.onSwapBack only if it exists, and void(0) gives the
                    // javascript URL no result, so loadUrl does not replace the page.
                    webView.loadUrl("javascript:if(window&&window.onSwapBack){window.onSwapBack()}void(0);");
                }
                break;
            default:
                break;
        }
    }

    /**
     * URL_ROUTER holds the route given to setLoadUrl and URL_CURRENT the address the router
     * resolved it to; resume() compares the two.
     */
    protected String URL_ROUTER = "";
    protected String URL_CURRENT = "";

    /**
     * Returns the route unchanged, while the resolved address is stored in URL_CURRENT.
     */
    public String setLoadUrl(String url) {
        URL_ROUTER = url;
        URL_CURRENT = RouterManager.instance().queryRouteBy(URL_ROUTER);
        L.i(TAG, "setLoadUrl URL_ROUTER=" + URL_ROUTER + " , URL_CURRENT=" + URL_CURRENT);
        return URL_ROUTER;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment skips the controller calls in onResume, onPause and onStop.
        if (FragmentUtils.isFragmentHidden(this)) {
            return;
        }
        if (mHybridController != null) {
            mHybridController.resume();
        }
        if(hybridParamsInfo != null) {
            // Clears the flag set by the home key receiver.
            hybridParamsInfo.isHomeClick = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (FragmentUtils.isFragmentHidden(this)) {
            return;
        }
        if (mHybridController != null) {
            mHybridController.stop();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (FragmentUtils.isFragmentHidden(this)) {
            return;
        }
        if (mHybridController != null) {
            mHybridController.pause();
        }
    }

    @Override
    public void onDestroy() {
        // Page cleanup runs before the controller is destroyed and released, and the receiver is
        // unregistered before super.onDestroy.
        HybridPageCleaner.clean();
        if (mHybridController != null) {
            mHybridController.destroy();
            mHybridController.release();
        }
        if (homeKeyBroadcastReceiver != null) {
            homeKeyBroadcastReceiver.unRegisterHomeListener();
        }
        super.onDestroy();
    }

    @Override
    public void onWebResume() {
        // Both web callbacks assume the web view already exists.
        webView.onResume();
    }

    @Override
    public void onWebPause() {
        webView.onPause();
    }

    /**
     * 刷新逻辑。处理重定向 URL 的问题
     */
    public void resume() {

        // Once setLoadUrl has run, the route is resolved again. If route R mapped to A before and
        // now maps to B, then B is loaded and URL_CURRENT becomes B; if it still maps to A,
        // nothing reloads.
        if (!TextUtils.isEmpty(URL_CURRENT)) {
            String url_current = URL_CURRENT;
            String url_router = URL_ROUTER;
            String IntURL = RouterManager.instance().queryRouteBy(url_router);
            if (!url_current.equals(IntURL)) {
                L.i(TAG, "resume reload() URL_CURRENT = " + URL_ROUTER + "  new URL_ROUTER=" + IntURL);
                URL_CURRENT = IntURL;
                getHybridWebView().loadUrl(URL_CURRENT);
            }
        }
        if (mHybridController != null) {
            mHybridController.resume();
        }
    }

    public void pause() {
        // Makes the same controller call as onPause, but without the hidden-fragment check.
        if (mHybridController != null) {
            mHybridController.pause();
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        // With blockStartActivityException set, any exception from starting the activity,
        // including ActivityNotFoundException, is printed and swallowed; otherwise it propagates
        // to the caller.
        if(hybridParamsInfo != null && hybridParamsInfo.blockStartActivityException) {
            try {
                super.startActivityForResult(intent, requestCode, options);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    @Override
    public void hideLoadView() {
        // Hiding the loading view means asking the loading provider to show the main content;
        // nothing happens when the controller or the provider is missing.
        if (mHybridController != null) {
            LoadingProvider loadingProvider = mHybridController.getProviderManager().getLoadingProvider();
            if(loadingProvider != null) {
                loadingProvider.showMainView();
            }
        }
    }
}
