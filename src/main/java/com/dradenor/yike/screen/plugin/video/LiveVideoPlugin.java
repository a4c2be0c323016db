package com.dradenor.yike.screen.plugin.video;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.dradenor.streamplayer.LivePlayer;
import com.dradenor.streamplayer.LivePlayerCallback;
import com.dradenor.streamplayer.StreamPlayer;
import com.dradenor.yike.screen.RoomPluginPresenter;

import org.webrtc.SurfaceViewRenderer;

/**
 * The live room's teacher video: a StreamPlayer drawing the teacher's stream (and the second
 * picture) into the room's video area. The room starts it with the stream once the room data is
 * in; the teacher's sound can be muted (the page's controlTeacherMike). The same player carries
 * the student's mic.
 */
public class LiveVideoPlugin extends RoomPluginPresenter {

    /** What the room shows about the video. */
    public interface VideoStateListener {
        void onVideoState(int state, String message);
    }

    /** Gets the picture of a screenshot of the teacher's video. */
    public interface ScreenshotListener {
        void onScreenshot(Bitmap bitmap);
    }

    public static final int VIDEO_CONNECTING = 1;
    public static final int VIDEO_PLAYING = 2;
    public static final int VIDEO_FAILED = 3;

    private final SurfaceViewRenderer mainRenderer;
    private final SurfaceViewRenderer secondRenderer;
    private StreamPlayer streamPlayer;
    private VideoStateListener stateListener;
    private ScreenshotListener screenshotListener;
    private boolean muted;

    public LiveVideoPlugin(LiveBaseActivity activity, ViewGroup videoParent) {
        super(activity);
        mainRenderer = new SurfaceViewRenderer(activity);
        secondRenderer = new SurfaceViewRenderer(activity);
        if (videoParent != null) {
            videoParent.addView(mainRenderer, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        streamPlayer = StreamPlayer.GetInstance(activity, mainRenderer, secondRenderer, new LivePlayer.Options());
        if (streamPlayer != null) {
            streamPlayer.SetLivePlayerCallback(new Callback());
        }
    }

    public void setStateListener(VideoStateListener listener) {
        this.stateListener = listener;
    }

    /**
     * Takes a screenshot of the teacher's video for {@code listener}; false when the video is not
     * playing (no picture to take).
     */
    public boolean capture(ScreenshotListener listener) {
        if (streamPlayer == null || !streamPlayer.isLivePlaying()) {
            return false;
        }
        screenshotListener = listener;
        streamPlayer.capture();
        return true;
    }

    /** Plays the teacher's stream. */
    public void startLive(String streamUrl) {
        if (streamPlayer == null) {
            notifyState(VIDEO_FAILED, "no player");
            return;
        }
        notifyState(VIDEO_CONNECTING, streamUrl);
        streamPlayer.startLive(streamUrl);
        streamPlayer.setMute(muted);
    }

    /** Mutes (true) or restores (false) the teacher's sound. */
    public void setMuteState(boolean mute) {
        muted = mute;
        if (streamPlayer != null) {
            streamPlayer.setMute(mute);
        }
    }

    public boolean isMuted() {
        return muted;
    }

    public boolean isPlaying() {
        return streamPlayer != null && streamPlayer.isLivePlaying();
    }

    /** The room's player (live video and the student's mic). */
    public StreamPlayer getStreamPlayer() {
        return streamPlayer;
    }

    private void notifyState(int state, String message) {
        if (stateListener != null) {
            stateListener.onVideoState(state, message);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (streamPlayer != null) {
            streamPlayer.release();
            streamPlayer = null;
        }
        mainRenderer.release();
        secondRenderer.release();
    }

    private class Callback implements LivePlayerCallback {
        @Override
        public void onBufferAnalysis(int code, String msg) {
        }

        @Override
        public void onFirstFrame() {
        }

        @Override
        public void onLiveBuffering() {
            notifyState(VIDEO_CONNECTING, "buffering");
        }

        @Override
        public void onLiveCompleted() {
        }

        @Override
        public void onLiveConnectFailed(int type, int code) {
            notifyState(VIDEO_FAILED, "connect failed " + code);
        }

        @Override
        public void onLiveConnected(int code) {
        }

        @Override
        public void onLiveDisconnect(int code) {
            notifyState(VIDEO_FAILED, "disconnected " + code);
        }

        @Override
        public void onLivePlay(int code, int width, int height) {
            notifyState(VIDEO_PLAYING, "");
        }

        @Override
        public void onScreenshot(int width, int height, byte[] bytes) {
            ScreenshotListener listener = screenshotListener;
            screenshotListener = null;
            if (listener == null || width <= 0 || height <= 0 || bytes == null) {
                return;
            }
            // The player gives RGB_565 pixels.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            bitmap.copyPixelsFromBuffer(java.nio.ByteBuffer.wrap(bytes));
            listener.onScreenshot(bitmap);
        }
    }
}
