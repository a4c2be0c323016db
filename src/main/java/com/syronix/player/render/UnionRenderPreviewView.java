/*
 * Frame layout that builds one full-size SurfaceView child when constructed, hands it out through
 * getNewInnerView and detaches it in release; setup and teardown each let the patch proxy take
 * over first.
 */
package com.syronix.player.render;

import android.content.Context;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UnionRenderPreviewView extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private SurfaceView surfaceView;

    public UnionRenderPreviewView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // When the proxy handles this call, no SurfaceView is created, so getNewInnerView returns
        // null.
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 26223, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public SurfaceView getNewInnerView() {
        return surfaceView;
    }

    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26224, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The field keeps its reference, so getNewInnerView still returns the now-detached view.
        removeAllViews();
    }
}
