/*
 * Contract for a speech evaluation engine. An evaluation is started or run with string and flag
 * settings and reports back through an EvaluateResult, which setCallback can replace. cancel stops
 * it, and status, volume and session id can be polled.
 */
package app.upload.state;

import app.upload.result.EvaluateResult;

public interface SpeechEvaluator {
    void cancel();

    void evaluate(String str, int i, String str2, String str3, String str4, String str5, String str6, String str7, String str8, EvaluateResult evaluateResult);

    int getStatus();

    int getVolume();

    void setCallback(EvaluateResult evaluateResult);

    void startEvaluation(String str, int i, String str2, String str3, String str4, String str5, String str6, boolean z, boolean z2, String str7, EvaluateResult evaluateResult);

    String getSessionId();
}
