// Stand-in for the ZMS media engine's pull-stream statistics (com.dradenor.zms.constants): the engine is native code that a JVM cannot load.
package com.dradenor.zms.constants;

public class InputStreamQosStats {
    public int videoPktLosts;
    public int audioPktLosts;
    public int rtt;
    public int vrecFps;
    public int vdecFps;
    public int vrndFps;
    public int videoBitrate;
    public int audioBitrate;
    public int audioLevel;
    public int quality;
}
