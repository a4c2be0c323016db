// Stand-in for the ZMS media engine's DeviceInfoCallback (com.dradenor.zms.callback): the engine is native code that a JVM cannot load.
package com.dradenor.zms.callback;

public interface DeviceInfoCallback {
    void onGetDeviceCallback(String deviceId, String deviceName);
}
