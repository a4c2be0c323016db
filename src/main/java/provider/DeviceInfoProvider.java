package provider;

/**
 * The device facts sent with experiment requests.
 */
public interface DeviceInfoProvider {
    String getDeviceModel();

    String getOsVersion();

    String getOperatorId();

    String getNetworkType();

    String getPlatform();

    String getPlatformName();
}
