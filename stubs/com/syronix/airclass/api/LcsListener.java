// Stand-in for the Rust long-connection (LCS) library's listener (com.syronix.airclass.api.LcsListener): the library is native code that a JVM cannot load.
package com.syronix.airclass.api;

/** What the connection reports; source and type numbers as the library uses them. */
public interface LcsListener {
    void onDotCallback(int source, String dotData);

    void onLcsArcCall(int type, String message);

    void onLcsCfgUpdate(int type, String cfgJson);

    void onLogCallback(int type, String logMsg);

    /** A batch of signals (a JSON array of texts) from the source numbered as RustSignalType. */
    void onSignalDataCallback(int source, String signalJSONArray);

    void onSignalRecoverCall(int status, String message);

    /** 0 connecting, 1 open, 2 closed. */
    void onStatusCallback(int source, String statusMsg);
}
