package com.syronix.plugin.listener;

import com.syronix.plugin.AlriLixConfig;

/** The steps of showing one H5 page of the plugin layer. */
public interface OnShowAlriLixCurStatus {
    void onShowing(AlriLixConfig config);

    void onShowSuccess(AlriLixConfig config);

    void onErrorBeforeShow(String errorId, String errorMsg);

    void onShowError(AlriLixConfig config, String url, String errorUrl, String description, int errorCode);
}
