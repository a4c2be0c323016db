// Stand-in for the ZybPlayer SDK's render view (com.zyb.video_render.ZybPlayerView): the SDK's GL renderer is native code that a JVM cannot load, so the view is a plain surface that keeps its render area and scaling.
package com.zyb.video_render;

import android.content.Context;
import android.view.SurfaceView;

public class ZybPlayerView extends SurfaceView {
    private RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_FIT;
    private int renderX;
    private int renderY;
    private int renderWidth;
    private int renderHeight;

    public ZybPlayerView(Context context) {
        super(context);
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
        this.scalingType = scalingType;
    }

    public RendererCommon.ScalingType getScalingType() {
        return scalingType;
    }

    public void setRenderX(int x) {
        renderX = x;
    }

    public void setRenderY(int y) {
        renderY = y;
    }

    public void setRenderWith(int width) {
        renderWidth = width;
    }

    public void setRenderHeight(int height) {
        renderHeight = height;
    }

    public void release() {
    }
}
