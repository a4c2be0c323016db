// Stand-in for the Lanvatia speech-evaluation SDK (com.lanvatia.aiengine): its native engine and cloud are not served; the listener an evaluation reports to.
package com.lanvatia.aiengine;

/** Hears one evaluation: the voice-activity stop, then the result or an error. */
public interface EvalResultListener {
    /** The evaluation's result; data is its JSON text, as result.text(). */
    void onEvalResult(String data, EvalResult result);

    /** The evaluation failed. */
    void onError(String errStr, EvalResult error);

    /** Voice activity detection ended the speech (the speaker stopped, or never began). */
    void onVadSuccess();
}
