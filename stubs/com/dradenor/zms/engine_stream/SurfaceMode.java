// Stand-in for the ZMS media engine's render layout (com.dradenor.zms.engine_stream): the engine is native code that a JVM cannot load; only the values the app sets.
package com.dradenor.zms.engine_stream;

import android.view.Surface;

public class SurfaceMode {
    public boolean alpha;
    public Surface surface;
    public Surface surface_second;
    public int x;
    public int y;
    public int with;
    public int hight;
    public int x_second;
    public int y_second;
    public int with_second;
    public int hight_second;
    /** 1 crops to fill, 2 fits inside. */
    public int scaleType;
    public int scaleType_second;
    public boolean enableWaterMark;
    public long uid;
    public String tag_id;
}
