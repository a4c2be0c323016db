// Stand-in for the ZybPlayer SDK's set-up values (com.zyb.zybplayer): the SDK is native code that a JVM cannot load; only the values the app sets.
package com.zyb.zybplayer;

public class PlayerConfig {
    private String appId;
    private String appName;
    private String appVersion;
    private String device;
    private String netType;
    private String osVersion;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setApp_name(String appName) {
        this.appName = appName;
    }

    public void setApp_version(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setNet_type(String netType) {
        this.netType = netType;
    }

    public void setOs_version(String osVersion) {
        this.osVersion = osVersion;
    }
}
