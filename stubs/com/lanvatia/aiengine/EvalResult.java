// Stand-in for the Lanvatia speech-evaluation SDK (com.lanvatia.aiengine): its native engine and cloud are not served; one evaluation result (the engine's JSON text).
package com.lanvatia.aiengine;

/** One result of an evaluation: the engine's JSON text; empty for an error without detail. */
public class EvalResult {
    private final String text;

    public EvalResult() {
        this("");
    }

    public EvalResult(String text) {
        this.text = text == null ? "" : text;
    }

    /** The result as JSON text. */
    public String text() {
        return text;
    }

    @Override
    public String toString() {
        return text;
    }
}
