// Stand-in for the ZMS media engine's media description (com.dradenor.zms.constants.MediaInfo): the engine's demuxer is native code that a JVM cannot load.
package com.dradenor.zms.constants;

public class MediaInfo {
    public long duration;
    public String fileExtension;
    public int width;
    public int height;
    public float fps;
    public String formatName;
    public long videoBitRate;
    public int channels;
    public int audioSampleRate;
    public long audioBitRate;

    @Override
    public String toString() {
        return "MediaInfo{duration=" + duration + ", ext=" + fileExtension + ", " + width + "x" + height + "}";
    }
}
