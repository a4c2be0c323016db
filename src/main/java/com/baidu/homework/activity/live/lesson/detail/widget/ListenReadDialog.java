/*
 * Dialog holding two circular progress views and an audio player. Closing it by dismiss or cancel
 * hooks completion and error listeners onto the current player, so that whenever playback ends or
 * fails the player is stopped, released and cleared. dismiss also resets both progress rings to
 * zero first. show may only be called on the main thread.
 */
package com.baidu.homework.activity.live.lesson.detail.widget;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ListenReadDialog extends Dialog implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private PercentCircleView progressView;
    private PercentCircleView secondProgressView;
    private MediaPlayer player;

    protected ListenReadDialog() {
        super(null);
    }

    private void initPlayerListeners() {
        // With no current player there is nothing to hook, so the method returns. It does not stop
        // playback itself; it only arranges the release for when playback ends or errors.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1307, new Class[0], Void.TYPE).isSupported || player == null) {
            return;
        }

        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCompletion(MediaPlayer mp) {
                if (PatchProxy.proxy(new Object[]{mp}, this, changeQuickRedirect, false, 1310, new Class[]{MediaPlayer.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Clearing the field after release keeps later code from reusing a released
                // player, so a fresh one has to be assigned before the next hook-up.
                player.stop();
                player.release();
                player = null;
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onError(MediaPlayer mp, final int what, int extra) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{mp, new Integer(what), new Integer(extra)}, this, changeQuickRedirect, false, 1311, new Class[]{MediaPlayer.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                player.stop();
                player.release();
                player = null;
                // Returning false tells MediaPlayer the error was not handled.
                return false;
            }
        });
    }

    @Override
    public void cancel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1303, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.cancel();
        initPlayerListeners();
    }

    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1302, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Progress is reset before the window closes, so a reopened dialog starts from empty
        // rings.
        secondProgressView.setProgress(0.f);
        progressView.setProgress(0.f);
        initPlayerListeners();
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1304, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        v.getId();
        v.getId();
        v.getId();
        v.getId();
    }

    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1305, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A call from any thread other than the main one throws NullPointerException instead of
        // showing the dialog.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new NullPointerException();
        }
        super.show();
    }

}
