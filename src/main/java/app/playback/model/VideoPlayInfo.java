/*
 * Serializable set of video playback settings; strings default to empty and isEncryption defaults
 * to true, so a fresh instance holds no null strings.
 */
package app.playback.model;

import java.io.Serializable;

public class VideoPlayInfo implements Serializable {
    public String resolutionType = "";//分辨率
    public String videoName = "";//视屏名
    public String videoUrl = "";//视频地址
    public int playStatus = 0;
    public int currentTime = 0;
    public int hardDecodeSwitch = 0;
    public boolean is3Screen = false;
    public boolean isEncryption = true;
    public int avatarHeight = 0;
    public int avatarWidth = 0;
}
