/*
 * Requester contract with one operation: take a remote screenshot given a URL string, a callback
 * object and a color string.
 */
package com.dradenor.yike.mvp.plugin.ppt.capture.input;

import com.syronix.player.W111111p.W111111p_2;
import com.dradenor.yike.mvp.plugin.plugin.base.BaseRequester;

public interface CaptureRequest extends BaseRequester {
    void takeRemoteScreenShot(String pptUrl, W111111p_2 callback, String pptColor);
}
