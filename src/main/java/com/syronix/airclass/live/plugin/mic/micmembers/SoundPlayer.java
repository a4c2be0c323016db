/*
 * Holds a single process-wide MediaPlayer for one sound resource, created on the first getInstance
 * call. Later getInstance calls return that same instance and ignore their resource and looping
 * arguments until release clears both static fields. start and setOnCompletionListener act on the
 * shared player and do nothing once it has been released.
 */
package com.syronix.airclass.live.plugin.mic.micmembers;

import android.content.Context;
import android.media.MediaPlayer;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class SoundPlayer {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static MediaPlayer mediaPlayer;
    private static SoundPlayer instance = null;
    /**
     * Synchronized so that concurrent first calls create only one player.
     */
    public static synchronized SoundPlayer getInstance(Context context, int resId, boolean looping) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, new Integer(resId),new Byte(looping?(byte)1:0)}, null, changeQuickRedirect, true, 19867, new Class[]{Context.class, int.class,boolean.class}, SoundPlayer.class);
        if (proxyResult.isSupported) {
            return (SoundPlayer) proxyResult.result;
        }


        if (null == instance) {
            instance = new SoundPlayer(context, resId,looping);
        }

        return instance;
    }

    private SoundPlayer(Context context, int resId,boolean looping) {
        // MediaPlayer.create returns an already prepared player, so start can be called without a
        // separate prepare step.
        mediaPlayer = MediaPlayer.create(context, resId);
        mediaPlayer.setLooping(looping);
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 19868, new Class[]{MediaPlayer.OnCompletionListener.class}, Void.TYPE).isSupported) {
            return;
        }
        if (null != mediaPlayer) {
           mediaPlayer.setOnCompletionListener(listener);
        }
    }

    public void start() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19869, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (null != mediaPlayer) {
            mediaPlayer.start();
        }
    }

    /**
     * Stops playback if running, frees the player and clears both statics so the next getInstance
     * builds a fresh one; a second call returns early because instance is already null.
     */
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19871, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (instance == null) {
            return;
        }
        if (null != mediaPlayer) {
            if(mediaPlayer.isPlaying()){
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            instance = null;
            mediaPlayer = null;
        }
    }
}
