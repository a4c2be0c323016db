/*
 * Shows one VideoPlayInfo inside PlayActivity's container. newInstance packs the video info,
 * lesson id, start flag and origin into the fragment arguments. createStreamPlayer builds a
 * StreamPlayer over the inherited videoView and a newly created WebRTC SurfaceViewRenderer. The
 * player options come from the video's avatar width and height and its playStatus.
 */
package com.syronix.airclass.live.playback.pureplayer;

import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.lib_teaching_ui.R;
import com.syronix.airclass.live.playback.widget.PlayerSurfaceStatusLayout;
import com.dradenor.streamplayer.StreamPlayer;

import org.webrtc.SurfaceViewRenderer;

import app.callback2.LivePlayerWrapper;

import app.playback.model.VideoPlayInfo;

public class PlayFragment extends PlayBaseFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    private SurfaceViewRenderer surfaceView;

    public static PlayFragment newInstance(VideoPlayInfo videoInfo, long lessonId, boolean isPlaying, String from) {
        // Robust passes arguments as objects, so the boolean is boxed as a Byte of 1 or 0 and the
        // long as a Long.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{videoInfo, new Long(lessonId), new Byte(isPlaying ? (byte) 1 : (byte) 0), from}, null, changeQuickRedirect, true, 18362, new Class[]{VideoPlayInfo.class, Long.TYPE, Boolean.TYPE, String.class}, PlayFragment.class);
        if (proxy.isSupported) {
            return (PlayFragment) proxy.result;
        }
        PlayFragment playFragment = new PlayFragment();
        Bundle args = new Bundle();
        args.putSerializable("INPUT_VIDEO_INFO", videoInfo);
        args.putLong("INPUT_LESSON_ID", lessonId);
        // PlayActivity passes its autoStart flag here, stored under "INPUT_ONLINE".
        args.putBoolean("INPUT_ONLINE", isPlaying);
        args.putString("INPUT_FROM", from);
        playFragment.setArguments(args);
        return playFragment;
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.play_fragment;
    }

    @Override
    public StreamPlayer createStreamPlayer() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18363, new Class[0], StreamPlayer.class);
        if (proxy.isSupported) {
            return (StreamPlayer) proxy.result;
        }
        // Each call makes a new renderer and overwrites the field, so the field holds the renderer
        // of the most recently built player.
        this.surfaceView = new SurfaceViewRenderer(getContext());
        return StreamPlayer.GetInstance(getContext(), this.videoView, this.surfaceView,
                LivePlayerWrapper.buildOptions(this.videoInfo.avatarWidth, this.videoInfo.avatarHeight, this.videoInfo.playStatus, 1));
    }

    @Override
    public void bindViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18364, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        setupPlayer();
    }

    @Override
    public void showChat() {
    }

    private void setupPlayer() {
    }

    @Override
    public void onSurfaceStatusChanged(PlayerSurfaceStatusLayout.Status status) {
    }
}
