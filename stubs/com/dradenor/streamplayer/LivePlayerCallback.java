// Stand-in for the StreamPlayer SDK's player events (com.dradenor.streamplayer): the native player can't run on a JVM.
package com.dradenor.streamplayer;

public interface LivePlayerCallback {

    void onBufferAnalysis(int code, String msg);

    void onFirstFrame();

    void onLiveBuffering();

    void onLiveCompleted();

    /** type 1: opening, 2: reading; code 10000–10008 as the SDK numbers them. */
    void onLiveConnectFailed(int type, int code);

    void onLiveConnected(int code);

    void onLiveDisconnect(int code);

    void onLivePlay(int code, int width, int height);

    /** RGB_565 pixels, width*height*2 bytes. */
    void onScreenshot(int width, int height, byte[] bytes);
}
