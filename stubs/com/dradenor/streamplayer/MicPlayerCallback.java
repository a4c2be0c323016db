// Stand-in for the StreamPlayer SDK's mic callback (com.dradenor.streamplayer.MicPlayerCallback): the events the SDK reports about the student's mic connection.
package com.dradenor.streamplayer;

import java.util.HashMap;

public interface MicPlayerCallback {
    void onMicConnected(String nodeId, String streamName, int audioVolume);

    void onMicDisconnected(String nodeId, String streamName);

    void onMicFailed(int code, String reason, MicPlayer.MicPlayerState playerState);

    void onMicTrace(int type, String message);

    void onMicVolumes(HashMap<String, String> volumes);

    void onScreenshot(int width, int height, byte[] data);

    void onUpdateSuccess();
}
