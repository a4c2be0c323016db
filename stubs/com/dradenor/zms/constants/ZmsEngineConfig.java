// Stand-in for the ZMS media engine's set-up values (com.dradenor.zms.constants): the engine is native code that a JVM cannot load; only the values the app sets.
package com.dradenor.zms.constants;

import com.dradenor.zms.utils.DeviceStatusUtils;

public class ZmsEngineConfig {
    public String userId;
    public String roomId;
    public String logPath;
    public boolean useSoundtouch;
    public String device;
    public String osVersion;
    public String netType;
    public String appVersion;
    public String appName;
    public String liveRoomId;
    public String lessonId;
    public boolean usePuclishNewAdd;
    public boolean playerOptimizeUserId;
    public boolean playerOptimizeRoomId;
    public boolean lastFrameSwitch;
    public String apiServer;
    public boolean xunjian;
    public String ntpServer;
    public String msgHttpServer;
    public boolean rtcUseDOH;
    public DeviceStatusUtils deviceStatus;
    public ZmsEngineCameraProfile cameraProfile;
}
