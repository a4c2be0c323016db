/*
 * Turns each raw cloud evaluation message into an EvaluateResponse and hands it to the caller's
 * EvaluatorCallback. onResultData parses the JSON and decides from the operation type, the
 * WebSocket setting and real-time mode whether the message is final and whether it is delivered.
 * Deliveries go through notifyResponseV2, which counts HTTP failures before calling onResultV2. A
 * final success stamps timing and reports statistics in the shared mRequestConfig, and any
 * exception becomes onErrorData with code 17.
 */
package com.dradenor.voice.v2.evaluate;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.base.ExceptionReporter;
import com.dradenor.voice.v1.evaluate.news.EvaluateResponse;
import com.dradenor.voice.v1.evaluate.news.ZybOnlineEvaluator;
import com.dradenor.voice.v1.evaluate.news.inter.EvaluatorCallback;
import com.dradenor.voice.v1.evaluate.upload.UploadResultData;
import com.dradenor.voice.v1.evaluate.utils.LogUtils;
import com.dradenor.voice.v1.evaluate.utils.StatistUtils;
import com.dradenor.voice.v1.evaluate.utils.VoiceUtils;

import org.json.JSONObject;

public class ZybOnlineEvaluatorV2 extends ZybOnlineEvaluator {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onResultData(UploadResultData data, EvaluatorCallback callback) {


        // When PatchProxy reports the call as supported, it has already handled it and the body is
        // skipped; every method here starts this way.
        if (PatchProxy.proxy(new Object[]{data, callback}, this, changeQuickRedirect, false, 38011, new Class[]{UploadResultData.class, EvaluatorCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            JSONObject json = new JSONObject(data.rawMsg);
            // A missing status reads as 0, which the delivery filter below treats as no error.
            int status = json.optInt("status", 0);
            EvaluateResponse evaluateResponse = new EvaluateResponse();
            evaluateResponse.resultOrigin = data.rawMsg;
            evaluateResponse.resultSource = "Zyb_Cloud";
            evaluateResponse.status = status;

            boolean isFinal = true;
            if (mRequestConfig.getOperationType() == 0) {
                if (mRequestConfig.zybRequestConfig.isUseWebSocket()) {
                    // A missing is_final reads as 0, so the message counts as not final.
                    isFinal = json.optInt("is_final") == 1;
                    // outside real-time mode only final results and errors are delivered
                    if (isFinal || mRequestConfig.realTimeMode || status != 0) {
                        evaluateResponse.isFinalV2 = isFinal;
                        notifyResponseV2(callback, evaluateResponse, data.rawMsg);
                        setReqRespStatus(evaluateResponse, isFinal);
                    }
                } else {
                    // Without a WebSocket each reply is a complete result, so it is always final
                    // and always delivered.
                    evaluateResponse.isFinalV2 = true;
                    notifyResponseV2(callback, evaluateResponse, data.rawMsg);
                    setReqRespStatus(evaluateResponse, true);
                }
            } else {

                evaluateResponse.isFinalV2 = true;
                // For other operation types the status is set straight to 3 and every message is
                // delivered; it is final unless WebSocket and real-time mode are both on, in which
                // case is_final decides.
                mReqRespStatus = 3;
                if (mRequestConfig.zybRequestConfig.isUseWebSocket() && mRequestConfig.realTimeMode) {
                    isFinal = json.optInt("is_final") == 1;
                    evaluateResponse.isFinalV2 = isFinal;
                }
                notifyResponseV2(callback, evaluateResponse, data.rawMsg);

            }

            // Runs for every message, including WebSocket partials filtered out above, using the
            // finality worked out there.
            resultNlog(data, isFinal, evaluateResponse);
            if (isFinal && VoiceUtils.isSuccessResponse(evaluateResponse.status)) { // 请求成功
                mRequestConfig.setReceiveResultTime(System.currentTimeMillis());
                LogUtils.printLog("voice_evaluate_result", mRequestConfig, "ZybOnlineEvaluator", System.currentTimeMillis());
                mRatioStat.onSuccess();
                StatistUtils.evaluateDurationStatis(mRequestConfig);
                mRequestConfig.reqContext.retryCount = 0;
                mRequestConfig.firstSendDataTime = 0;
            }
        } catch (Exception e) {
            ExceptionReporter.report(e);
            // Any exception, such as rawMsg not being a JSON object, ends in onErrorData code 17
            // with the class tag before the message.
            onErrorData(17, "ZybOnlineEvaluator," + e.getMessage(), callback);
        }
    }

    private void notifyResponseV2(EvaluatorCallback callback, EvaluateResponse evaluateResponse, String rawMsg) {
        if (PatchProxy.proxy(new Object[]{callback, evaluateResponse, rawMsg}, this, changeQuickRedirect, false, 38012, new Class[]{EvaluatorCallback.class, EvaluateResponse.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only HTTP failures are counted here; WebSocket failures reach the callback without a
        // failure count from this method.
        if (!VoiceUtils.isSuccessResponse(evaluateResponse.status) && !mRequestConfig.zybRequestConfig.isUseWebSocket()) {
            mRatioStat.onFailed(evaluateResponse.status, evaluateResponse.resultOrigin + "");
        }
        callback.onResultV2(this, evaluateResponse, rawMsg);
    }


    @Override
    public int getReportErrorCode(int errorCode) {

        // Offsets every error code by 10000, so code 5 is reported as 10005.
        return errorCode + 10000;
    }
}
