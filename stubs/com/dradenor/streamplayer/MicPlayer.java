// Stand-in for the StreamPlayer SDK's mic side (com.dradenor.streamplayer.MicPlayer): only its state names, which the mic callbacks report.
package com.dradenor.streamplayer;

/** The mic (link-mic over WebRTC) part of the player. */
public class MicPlayer {

    /** Where the mic connection is. */
    public enum MicPlayerState {
        MicPlayerStateIdle,
        MicPlayerStateConnecting,
        MicPlayerStateConnected,
        MicPlayerStateDisconnected
    }
}
