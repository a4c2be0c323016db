/*
 * Wraps a SeekBar and a container for seek-point markers inside one inflated playback control. The
 * constructors chain to the three-argument form, which inflates the layout into this view, and
 * onFinishInflate then looks up the bar and the container. setMax and setProgress pass through to
 * the bar. clearResource detaches the listener, empties the container and drops both references,
 * so it belongs at the end of the view's use.
 */
package com.baidu.homework.activity.live.video.selfvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.sale.R;

public class PlaybackSeekView extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private FrameLayout mSeekPointLayout;
    private SeekBar mSeekBar;

    public PlaybackSeekView(Context context) {
        this(context, null);
    }

    public PlaybackSeekView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlaybackSeekView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // mSeekBar and mSeekPointLayout are only looked up in onFinishInflate, so they stay null
        // until that callback has run.
        inflate(context, R.layout.mn_play_seek_view_layout, this);
    }

    public void clearResource() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3195, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Removing the listener before nulling the bar stops further callbacks to it. Afterwards
        // setMax and setProgress become no-ops through their null checks.
        mSeekBar.setOnSeekBarChangeListener(null);
        mSeekBar = null;
        mSeekPointLayout.removeAllViews();
        mSeekPointLayout = null;
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3194, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onFinishInflate();
        mSeekPointLayout = (FrameLayout) findViewById(R.id.fl_playback_seek_point_container);
        mSeekBar = (SeekBar) findViewById(R.id.sb_playback_seek_bar);
    }

    public void setMax(int max) {
        if (PatchProxy.proxy(new Object[]{new Integer(max)}, this, changeQuickRedirect, false, 3197, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The bar is null after clearResource or before onFinishInflate, and in that case the
        // value is dropped.
        if (mSeekBar != null) {
            mSeekBar.setMax(max);
        }
    }

    public void setOnSeekListener(SeekBar.OnSeekBarChangeListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 3193, new Class[]{SeekBar.OnSeekBarChangeListener.class}, Void.TYPE).isSupported) {
            return;
        }
        mSeekBar.setOnSeekBarChangeListener(listener);
    }

    public void setProgress(int position) {
        if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 3196, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (mSeekBar != null) {
            mSeekBar.setProgress(position);
        }
    }
}
