/*
 * Mutable settings holder for the stream SDK: app and user identity, room details, feature
 * switches, timing values and encoder parameters. Fields are public and set directly. The
 * constructor only fills mediaConfig, so mediaConfig is never null right after construction.
 */
package app.stream.config;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class SdkConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * isAutoReconnect and isTest start true; every other boolean field starts false.
     */
    public boolean isDebug = false;
    public boolean definitionGray = false;
    public boolean isRecordEnabled = false;
    public boolean isAutoReconnect = true;
    public boolean rtcUseArcLog = false;
    public int puclishNewAdd = 0;

    public String appId;
    public String token;

    public long liveRoomId;
    public long lessonId;
    public boolean rtcUseDoh;
    public boolean useSoundTouch;
    public boolean usePublishNewAdd;
    public boolean multiLinkMic;
    public String userId;
    public String userName;
    public boolean isTest = true;

    public String roomId;
    public String roomName;
    public String roomType;
    public String extraInfo;
    public boolean isPortrait;
    public boolean isRtmp;
    public String urlJsonString;
    public String teacherId;
    public String definitionConfigString;

    public long joinTime;
    public long syncTime;

    public int dohSwitch;
    public int dohFallbackSwitch;
    public long startTime;

    public EncodeParams mediaConfig;

    public SdkConfig() {
        this.mediaConfig = EncodeParams.defaultParams();

    }

    /**
     * Prints only a subset of fields, leaving out lessonId, the timing fields and several flags.
     * mediaConfig appears as the default Object string, since EncodeParams defines no toString.
     */
    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26734, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            return "SdkConfig{appId='" + this.appId + '\'' + ", token='" + this.token + '\'' + ", userId='" + this.userId + '\'' + ", userName='" + this.userName + '\'' + ", isTest=" + this.isTest + ", roomId='" + this.roomId + '\'' + ", roomName='" + this.roomName + '\'' + ", isPortrait=" + this.isPortrait + ", isRtmp=" + this.isRtmp + ", teacherId='" + this.teacherId + '\'' + ", liveRoomId=" + this.liveRoomId + ", dohSwitch=" + this.dohSwitch + ", dohSwitch=" + this.dohFallbackSwitch + ", mediaConfig=" + this.mediaConfig + ", urlJsonString=" + this.urlJsonString + ", definitionConfigString=" + this.definitionConfigString + ", definitionGray=" + this.definitionGray + ", rtcUseArcLog=" + this.rtcUseArcLog + ", puclishNewAdd=" + this.puclishNewAdd + '}';
        }
    }

    /**
     * Public encoder settings that the no-arg constructor leaves at zero; defaultParams fills in
     * all four.
     */
    public static class EncodeParams {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int width;
        public int height;
        public int bitrate;
        public int frameRate;

        public EncodeParams() {
        }

        /**
         * Each call returns a new object set to 320x240 at 15 frames per second with bitrate
         * 150000, so a caller can change its copy without affecting other configs.
         */
        public static EncodeParams defaultParams() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 26735, new Class[0], EncodeParams.class);
            if (result.isSupported) {
                return (EncodeParams) result.result;
            } else {
                EncodeParams params = new EncodeParams();
                params.bitrate = 150000;
                params.frameRate = 15;
                params.width = 320;
                params.height = 240;
                return params;
            }
        }
    }
}
