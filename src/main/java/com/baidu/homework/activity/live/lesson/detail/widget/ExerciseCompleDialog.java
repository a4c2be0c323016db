/*
 * Dialog that plays a bundled sound each time it is shown and frees the player when it goes away.
 * show starts the sound before the window appears. dismiss and cancel both call releasePlayer, so
 * the next show builds a new MediaPlayer. A click on the redo button closes the dialog and then
 * forwards to redoListener, while the close button cancels it.
 */
package com.baidu.homework.activity.live.lesson.detail.widget;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.sale.R;

public class ExerciseCompleDialog extends Dialog implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect = null;
    private ImageView imageView;
    private MediaPlayer player;
    private View.OnClickListener redoListener;

    protected ExerciseCompleDialog() {
        super(null);
    }

    private void startPlayer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1274, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.player == null) {
            // The player is created lazily and kept non-looping, so the sound plays once per show.
            MediaPlayer create = MediaPlayer.create(getContext(), R.raw.exercise_comple);
            this.player = create;
            create.setLooping(false);
        }
        this.player.start();
    }

    private void releasePlayer() {
        // The null check makes repeated releases harmless, which matters because a cancel can be
        // followed by a dismiss.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1275, new Class[0], Void.TYPE).isSupported && this.player != null) {
            this.player.stop();
            this.player.release();
            this.player = null;
        }
    }

    @Override
    public void cancel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1273, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.cancel();
        releasePlayer();
    }

    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1272, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.dismiss();
        releasePlayer();
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1276, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (v.getId() == R.id.redo_iv) {
            // Dismissing first stops and releases the sound before the listener runs. The listener
            // gets imageView as its view, not the clicked button.
            dismiss();
            if (this.redoListener != null) {
                this.redoListener.onClick(this.imageView);
            }
        } else if (v.getId() == R.id.close) {
            cancel();
        }
    }

    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1271, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        startPlayer();
        super.show();
    }
}
