// Stand-in for the ZybPlayer SDK's render constants (com.zyb.video_render): the SDK's renderer is native code that a JVM cannot load.
package com.zyb.video_render;

public class RendererCommon {
    public enum ScalingType {
        SCALE_ASPECT_FIT,
        SCALE_ASPECT_FILL,
        SCALE_ASPECT_BALANCED
    }
}
