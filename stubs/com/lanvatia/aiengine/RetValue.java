// Stand-in for the Lanvatia ("驰声") speech-evaluation SDK (com.lanvatia.aiengine): its native engine and cloud are not served; a call's return value.
package com.lanvatia.aiengine;

/** What an engine call returns: errId 0 is success, else errId and error say why. */
public class RetValue {
    public int errId;
    public String error;

    public RetValue() {
        this(0, "");
    }

    public RetValue(int errId, String error) {
        this.errId = errId;
        this.error = error == null ? "" : error;
    }

    @Override
    public String toString() {
        return "RetValue{errId=" + errId + ", error='" + error + "'}";
    }
}
