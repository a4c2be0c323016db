// Stand-in for WebRTC's SurfaceViewRenderer (org.webrtc, the SDK's fork): WebRTC's native video renderer can't run on a JVM; a plain SurfaceView that the player stand-ins draw nothing into.
package org.webrtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class SurfaceViewRenderer extends SurfaceView {

    private boolean border;
    private boolean fullscreen;
    private boolean released;

    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Lets the renderer draw with a border around the picture. */
    public void EnableBorder() {
        border = true;
    }

    /** Fills the view with the picture, cropping it, instead of fitting it in. */
    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
        requestLayout();
    }

    public void release() {
        released = true;
    }
}
