package app.router;

import com.baidu.homework.common.ui.widget.HybridWebView;

/**
 * Settings a hybrid page screen takes from its page while it runs.
 */
public interface HybridSettingsInfo {

    void setForbidBack(boolean isForbidBack);

    void setBlockNetWorkImage(boolean blockNetWorkImage);

    void setBlockStartActivityException(boolean block);

    void setFinishPage(boolean isFinishPage);

    void setSwapEnable(boolean isEnableSwapBack);

    void setPageSwapBackEnabled(boolean enable);

    /** The callback that receives the outcome of the page's share. */
    void setReturnCallback(HybridWebView.ReturnCallback callback);
}
