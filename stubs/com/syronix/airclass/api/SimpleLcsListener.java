// Stand-in for the Rust long-connection (LCS) library's simple-connection callback
// (com.syronix.airclass.api): the library is native code that a JVM cannot load.
package com.syronix.airclass.api;

/** Events of one simple connection opened by {@link LcsNativeAPI#startSimpleLcs}. */
public interface SimpleLcsListener {
    /**
     * @param connectionId the connection's id
     * @param text         a text message (msgType 2), or the header of a binary one (msgType 3)
     * @param msgType      0 connect failed, 1 connected, 2 text message, 3 binary message
     * @param data         the binary message's bytes (msgType 3), else null
     */
    void onSimpleLcsMessage(String connectionId, String text, int msgType, byte[] data);
}
