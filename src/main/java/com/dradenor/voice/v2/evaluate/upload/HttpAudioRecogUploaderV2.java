/*
 * Keeps the HTTP recognition upload of HttpAudioRecogUploader and changes only the request
 * parameters, which come from UploadUtil.getRecogParamV2 built from the RequestConfig.
 */
package com.dradenor.voice.v2.evaluate.upload;

import androidx.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.voice.v1.evaluate.news.config.RequestConfig;
import com.dradenor.voice.v1.evaluate.upload.HttpAudioRecogUploader;
import com.dradenor.voice.v1.evaluate.upload.UploadUtil;

import org.json.JSONObject;

public class HttpAudioRecogUploaderV2 extends HttpAudioRecogUploader {
    public static ChangeQuickRedirect changeQuickRedirect;

    public HttpAudioRecogUploaderV2(RequestConfig config) {
        super(config);
    }

    @NonNull
    @Override
    public JSONObject getRecogHttpParam() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38013, new Class[0], JSONObject.class);
        if (result.isSupported) {
            return (JSONObject) result.result;
        }
        // Delegates to the V2 builder with mConfig, the RequestConfig passed to the constructor.
        return UploadUtil.getRecogParamV2(mConfig);
    }
}
