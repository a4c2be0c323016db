/*
 * Gives every OnShowAlriLixCurStatus callback an empty body, so a subclass overrides only the show
 * steps it needs and every other step does nothing.
 */
package com.baidu.homework.belvozo.base;

import com.syronix.plugin.AlriLixConfig;
import com.syronix.plugin.listener.OnShowAlriLixCurStatus;

/** Lets a listener take only the show steps it cares about. */
public class StatOnShowAlriLixCurStatusAdapter implements OnShowAlriLixCurStatus {
    @Override
    public void onShowing(AlriLixConfig config) {
    }

    @Override
    public void onShowSuccess(AlriLixConfig config) {
    }

    @Override
    public void onErrorBeforeShow(String errorId, String errorMsg) {
    }

    @Override
    public void onShowError(AlriLixConfig config, String url, String errorUrl, String description, int errorCode) {
    }
}
