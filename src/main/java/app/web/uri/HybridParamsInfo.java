package app.web.uri;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.syronix.action.core.CoreShareWebAction;
import com.syronix.action.core.CoreShowDialogAction;

import java.io.Serializable;
import java.util.List;

import audio.SchemeParser;

/**
 * What a hybrid page is and how it shows: its address (or HTML), title, window and web view
 * options, and the state the page's actions change while it runs (share data, back dialog, ...).
 * <p>
 * Filled from the screen's intent ({@link #parseIntentData(Intent)}), its arguments
 * ({@link #parseData(Bundle)}) and the query of the page address
 * ({@link #parseInputUrlParams()}: e.g. {@code ?hideNav=1&staticTitle=...&land=1}).
 */
public class HybridParamsInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    // region keys of the intent / arguments
    public static final String INPUT_URL = "inputUrl";
    public static final String INPUT_HTML = "inputHtml";
    public static final String INPUT_TITLE = "staticTitle";
    public static final String INPUT_ROUTER_SCHEME = "routerScheme";
    // endregion

    // region page address
    /** The address the screen was asked to show. */
    public String inputUrl;
    /** The address actually loaded (inputUrl, or the "url" of a scheme). */
    public String sourceUrl;
    /** HTML text to show when there is no address. */
    public String inputHtml;
    /** The app scheme the page was opened by, if any. */
    public String mRouterScheme;
    /** 1: load sourceUrl with a POST of postParam. */
    public int postFunction;
    public String postParam = "";
    // endregion

    // region title bar
    public boolean isShowTitleBar = true;
    /** A fixed title; when empty the page's own title shows. */
    public String staticTitle;
    public String webTitle;
    public String mNavBarBorderColor;
    // endregion

    // region window
    /** 1 = sensor orientation. */
    public int isLandscape;
    /** 1 = landscape. */
    public int landscapeType;
    public boolean zybIsLandscape;
    /** 1 = hide the status bar. */
    public int isHideStatus;
    /** -1 = leave the system navigation bar; 0 = show; 1 = hide. */
    public int isHideSysNavigationBar = -1;
    /** Status bar text: 0 = light mode, 1 = dark mode, other = unchanged. */
    public int mStabarStyle = -1;
    public boolean isKeepScreenOn;
    public int padPhone;
    public float padSpace;
    public float fePadSpace;
    // endregion

    // region web view
    public boolean isX5Kit;
    public String bgColor;
    public boolean disableLongPress;
    public boolean useWideViewPort;
    public boolean blockImage;
    public boolean ignoreUnknownProtocol;
    public boolean isCacheWeb;
    /** 1 = force cache, 2 = no cache, other = normal. */
    public int cacheStrategy;
    /** 1 lets the page call page actions (title, window, share). */
    public int useHybridCoreActionSwitch;
    public boolean isBanAllHybridActionFlag;
    // endregion

    // region back / close
    public boolean forbidBack;
    public boolean finishPage;
    public boolean mBlockNavigateBack;
    public boolean mEnableSwapBack = true;
    public boolean blockStartActivityException;
    public boolean isHomeClick;
    public boolean stayApp;
    public boolean isShowBackDialog;
    public CoreShowDialogAction.DialogBean backDialogBean;
    public transient HybridWebView.ReturnCallback backDialogCallback;
    /** Texts of the close-confirm dialog; none means close without asking. */
    public String dialogTitle;
    public String dialogSubTitle;
    public String dialogPositiveText;
    public String dialogNegativeText;
    /** Which dialog button closes the page: 0 = positive, 1 = negative. */
    public int closeBtn;
    // endregion

    // region share
    public boolean isShowShare;
    public boolean hasShowShareIcon;
    public boolean isShowNewShare;
    public CoreShareWebAction.CommonShareBean newShareBean;
    public ShareInfo shareInfo;
    public int showCustomBtn;
    public String customBtnBgImg;
    public transient HybridWebView.ReturnCallback returnCallback;
    // endregion

    /** Params of a page given by its address. */
    public static HybridParamsInfo buildHybridParamsInfo(String url) {
        HybridParamsInfo info = new HybridParamsInfo();
        info.inputUrl = url;
        info.parseInputUrlParams();
        return info;
    }

    /** Reads the screen's intent: its extras and, for a scheme, its "url" parameter. */
    public void parseIntentData(Intent intent) {
        if (intent == null) {
            return;
        }
        if (intent.getExtras() != null) {
            readExtras(intent.getExtras());
        }
        Uri data = intent.getData();
        if (Intent.ACTION_VIEW.equals(intent.getAction()) && data != null) {
            mRouterScheme = data.toString();
            if (TextUtils.isEmpty(inputUrl)) {
                String url = data.isOpaque() ? null : data.getQueryParameter("url");
                inputUrl = TextUtils.isEmpty(url) ? data.toString() : url;
            }
        }
        parseInputUrlParams();
    }

    /** Reads the page arguments, then the address's own parameters. */
    public void parseData(Bundle bundle) {
        if (bundle != null) {
            readExtras(bundle);
        }
        parseInputUrlParams();
    }

    private void readExtras(Bundle bundle) {
        String url = bundle.getString(INPUT_URL);
        if (!TextUtils.isEmpty(url)) {
            inputUrl = url;
        }
        String html = bundle.getString(INPUT_HTML);
        if (!TextUtils.isEmpty(html)) {
            inputHtml = html;
        }
        String title = bundle.getString(INPUT_TITLE);
        if (!TextUtils.isEmpty(title)) {
            staticTitle = title;
        }
        String scheme = bundle.getString(INPUT_ROUTER_SCHEME);
        if (!TextUtils.isEmpty(scheme)) {
            mRouterScheme = scheme;
        }
    }

    /**
     * Reads the options carried in the page address's query. The address itself becomes
     * sourceUrl.
     */
    public void parseInputUrlParams() {
        if (TextUtils.isEmpty(inputUrl)) {
            return;
        }
        sourceUrl = inputUrl;
        String url = inputUrl;
        if (SchemeParser.hasParam(url, "hideNav")) {
            isShowTitleBar = SchemeParser.getIntParam(url, "hideNav", 0) != 1;
        }
        if (SchemeParser.hasParam(url, "staticTitle")) {
            staticTitle = SchemeParser.getStringParam(url, "staticTitle", staticTitle);
        }
        if (SchemeParser.hasParam(url, "land")) {
            isLandscape = SchemeParser.parseIntParam(url, "land");
        }
        if (SchemeParser.hasParam(url, "landscapeType")) {
            landscapeType = SchemeParser.parseIntParam(url, "landscapeType");
        }
        if (SchemeParser.hasParam(url, "hideStatus")) {
            isHideStatus = SchemeParser.parseIntParam(url, "hideStatus");
        }
        if (SchemeParser.hasParam(url, "hideSysNav")) {
            isHideSysNavigationBar = SchemeParser.getIntParam(url, "hideSysNav", -1);
        }
        if (SchemeParser.hasParam(url, "staBarStyle")) {
            mStabarStyle = SchemeParser.getIntParam(url, "staBarStyle", -1);
        }
        if (SchemeParser.hasParam(url, "keepScreenOn")) {
            isKeepScreenOn = SchemeParser.getFlag(url, "keepScreenOn");
        }
        if (SchemeParser.hasParam(url, "bgColor")) {
            bgColor = SchemeParser.getStringParam(url, "bgColor", bgColor);
        }
        if (SchemeParser.hasParam(url, "isCacheWeb")) {
            isCacheWeb = SchemeParser.getFlag(url, "isCacheWeb");
        }
        if (SchemeParser.hasParam(url, "cacheStrategy")) {
            cacheStrategy = SchemeParser.parseIntParam(url, "cacheStrategy");
        }
        if (SchemeParser.hasParam(url, "padPhone")) {
            padPhone = SchemeParser.parseIntParam(url, "padPhone");
        }
        if (SchemeParser.hasParam(url, "padSpace")) {
            padSpace = floatParam(url, "padSpace");
        }
        if (SchemeParser.hasParam(url, "fePadSpace")) {
            fePadSpace = floatParam(url, "fePadSpace");
        }
        if (SchemeParser.hasParam(url, "banAllHybridAction")) {
            isBanAllHybridActionFlag = SchemeParser.getFlag(url, "banAllHybridAction");
        }
        if (SchemeParser.hasParam(url, "ignoreUnknownProtocol")) {
            ignoreUnknownProtocol = SchemeParser.getFlag(url, "ignoreUnknownProtocol");
        }
        if (SchemeParser.hasParam(url, "disableLongPress")) {
            disableLongPress = SchemeParser.getFlag(url, "disableLongPress");
        }
        if (SchemeParser.hasParam(url, "useWideViewPort")) {
            useWideViewPort = SchemeParser.getFlag(url, "useWideViewPort");
        }
        if (SchemeParser.hasParam(url, "navBarBorderColor")) {
            mNavBarBorderColor = SchemeParser.getStringParam(url, "navBarBorderColor", null);
        }
        if (SchemeParser.hasParam(url, "isshare")) {
            isShowShare = SchemeParser.getFlag(url, "isshare");
        }
    }

    private static float floatParam(String url, String key) {
        try {
            return Float.parseFloat(SchemeParser.getStringParam(url, key, "0").trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /** Keeps the share data a page set, for the share button. */
    public void storeShareInfo(String title, String subhead, String picUrl, String weiboSuffix, String url,
                               String origin, List<Integer> typeList, HybridWebView.ReturnCallback callback) {
        ShareInfo info = new ShareInfo();
        info.title = title;
        info.text2 = subhead;
        info.img = picUrl;
        info.weiboSuffix = weiboSuffix;
        info.url2 = url;
        info.origin = origin;
        info.typeList = typeList;
        info.callback = callback;
        shareInfo = info;
        returnCallback = callback;
    }

    /** Share data set by the page (title, text, image, link) and who to tell the outcome. */
    public static class ShareInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        public String title;
        public String text2;
        public String img;
        public String weiboSuffix;
        public String url2;
        public String origin;
        public List<Integer> typeList;
        public transient HybridWebView.ReturnCallback callback;
    }
}
