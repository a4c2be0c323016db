// Stand-in for the ZybPlayer SDK's player states (com.zyb.zybplayer): the SDK is native code that a JVM cannot load.
package com.zyb.zybplayer;

public class PlayerState {
    public enum ZybPlayerState {
        ZybPlayerStateIdle,
        ZybPlayerStatePreparing,
        ZybPlayerStatePrepared,
        ZybPlayerStatePlaying,
        ZybPlayerStatePaused,
        ZybPlayerStateCompleted,
        ZybPlayerStateStopped,
        ZybPlayerStateError
    }
}
