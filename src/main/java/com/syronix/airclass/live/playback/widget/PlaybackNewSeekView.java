/*
 * Seek bar view that keeps all of its parent's layout and behaviour and only swaps the thumb image
 * once inflation has finished.
 */
package com.syronix.airclass.live.playback.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.lib_teaching_ui.R;

/**
 * 回放拖拽条新样式
 */
public class PlaybackNewSeekView extends PlaybackMathSeekView {

    public static ChangeQuickRedirect changeQuickRedirect;

    public PlaybackNewSeekView(Context context) {
        super(context);
    }

    public PlaybackNewSeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        // When PatchProxy reports the call as supported, the whole body is skipped, including the
        // parent's inflate handling and the thumb change.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18644, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onFinishInflate();
        mThumb.setImageResource(R.drawable.live_playback_seek_thumb_normal);
    }
}
