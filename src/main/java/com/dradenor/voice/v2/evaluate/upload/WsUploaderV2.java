/*
 * Keeps the WebSocket upload of WsUploader but supplies V2 request parameters: evaluation requests
 * use UploadUtil.getEvalParamV2 and recognition requests use getRecogParamV2, both built from
 * mConfig.
 */
package com.dradenor.voice.v2.evaluate.upload;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.voice.v1.evaluate.news.config.RequestConfig;
import com.dradenor.voice.v1.evaluate.upload.UploadUtil;
import com.dradenor.voice.v1.evaluate.upload.WsUploader;

import org.json.JSONObject;

public class WsUploaderV2 extends WsUploader {
    public static ChangeQuickRedirect changeQuickRedirect;

    public WsUploaderV2(RequestConfig config) {
        super(config);
    }

    @Override
    public JSONObject getEvalParam() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38015, new Class[0], JSONObject.class);
        if (result.isSupported) {
            return (JSONObject) result.result;
        }
        // Calls the same builder HttpUploaderV2 uses, so HTTP and WebSocket evaluation take their
        // parameters from one place.
        return UploadUtil.getEvalParamV2(mConfig);
    }

    @Override
    public JSONObject getRecogParam() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38016, new Class[0], JSONObject.class);
        if (result.isSupported) {
            return (JSONObject) result.result;
        }
        // Calls the same builder HttpAudioRecogUploaderV2 uses for HTTP recognition.
        return UploadUtil.getRecogParamV2(mConfig);
    }
}
