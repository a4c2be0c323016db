/*
 * Declares the operations a playback screen view exposes: orientation, controller display, surface
 * reset and status listener, pause, resume and play state, attaching to a container, and the
 * screen's right edge.
 */
package com.syronix.airclass.live.playback.playscreenui;

import android.view.ViewGroup;

import app.callback2.LivePlayerWrapper;
import com.syronix.airclass.live.playback.widget.PlayerSurfaceStatusLayout;

public interface PlaybackScreenView {

    void setOrientation(int orientation);

    void showController();

    void resetSurface();

    LivePlayerWrapper getPlayerStatus();

    void attachToContainer(ViewGroup container);

    void pausePlayback();

    void resumePlayback();

    boolean isPlaying();

    void setSurfaceStatusListener(PlayerSurfaceStatusLayout.Status status);

    int getScreenRight();
}
