package com.syronix.airclass.live.playback.widget;

import android.widget.SeekBar;

/**
 * Seek-bar listener of the playback seek view: the track callbacks do nothing unless overridden,
 * and getSeekPosition tells where a drag would land.
 */
public abstract class HybridPageListener implements SeekBar.OnSeekBarChangeListener {

    /** Position in seconds that the current drag points at. */
    public abstract int getSeekPosition();

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
