package com.dradenor.yike.mvp.video;

import android.util.SparseArray;
import android.view.ViewGroup;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.dradenor.yike.screen.plugin.video.LiveVideoPlugin;

/**
 * The mixed-class room's teacher video: the live room's stream player (teacher's stream, the
 * second picture and the student's mic) in the room's video area; the room's services reach the
 * video and the student's voice through it.
 */
public class MvpVideoPlayerPresenter extends LiveVideoPlugin {

    /** Hears the student's voice on the room's mic while the room listens to it. */
    public interface AudioListener {
        void onAudioVolume(int volume);
    }

    private final SparseArray<AudioListener> audioListeners = new SparseArray<>();
    private boolean audioListening;
    private boolean voicePublished;

    public MvpVideoPlayerPresenter(LiveBaseActivity activity, ViewGroup videoParent) {
        super(activity, videoParent);
    }

    /**
     * The room listens to the student's voice; {@code publish} says whether the class hears it
     * too. {@code listener}, when given, listens under key 0.
     */
    public void startAudioListener(boolean publish, AudioListener listener) {
        audioListening = true;
        voicePublished = publish;
        if (listener != null) {
            addListeners(0, listener);
        }
    }

    public void stopAudioListener(boolean publish) {
        audioListening = false;
        voicePublished = publish;
    }

    public boolean isAudioListening() {
        return audioListening;
    }

    public boolean isVoicePublished() {
        return voicePublished;
    }

    /** Adds {@code listener} under {@code key}, in place of the one there. */
    public void addListeners(int key, AudioListener listener) {
        audioListeners.put(key, listener);
    }

    public void removeListernr(int key) {
        audioListeners.remove(key);
    }

    public AudioListener getAudioListener(int key) {
        return audioListeners.get(key);
    }
}
