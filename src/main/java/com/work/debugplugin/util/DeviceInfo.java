/*
 * Holds one process-wide snapshot of device and app details as display strings, reached through
 * getInstance. Facts that do not change (device, OS, maker, board, model, CPU ABI, uptime at
 * creation) are read once when the instance is built. refresh(Context) re-reads the changing ones
 * from SystemInfoUtil, such as storage, memory, screen and network values. Getters return whatever
 * the last successful step stored, and toString joins the fields with Chinese labels into one
 * brace-delimited line.
 */
package com.work.debugplugin.util;

import android.content.Context;
import android.os.SystemClock;

import com.dradenor.privacy.PrivateApis;

/**
 * 设备信息
 *
 */
public class DeviceInfo {
    /**
     * 设备名称
     */
    private String deviceName="";

    /**
     * 分辨率
     */
    private String resolution="";

    /**
     * 系统版本
     */
    private String osVersion="";

    /**
     * 厂商
     */
    private String manufacturer="";

    /**
     * 主板
     */
    private String board="";

    /**
     * 手机型号
     */
    private String model="";

    /**
     * 运营商
     */
    private String carrier="";

    /**
     * cpu
     */
    private String cpu="";

    /**
     * 开机时间
     */
    private String bootTime="";

    /**
     * 屏幕亮度，范围：[0,255]
     */
    private String brightness="";

    /**
     * 磁盘大小
     */
    private String disk="";

    /**
     * 系统内存
     */
    private String systemMemory="";

    /**
     * 进程JVM内存
     */
    private String jvmMemory="";
    /**
     * app内存
     */
    private String appMemory="";
    /**
     * 代理
     */
    private String proxy;

    /**
     * webView
     */
    private String webView;

    /**
     * MAC地址
     */
    private String mac;

    /**
     * ip
     */
    private String ip;

    /**
     * appVersion
     */
    private String appVersion;

    /**
     * 网络类型：-1未知，1wifi，2网络
     */
    private int networkType = -1;

    /**
     * The holder class is initialised on first access, normally through getInstance, so JVM class
     * initialisation builds the single instance once and lazily without explicit locking.
     */
    public static class InstanceHolder {
        static DeviceInfo instance = new DeviceInfo();
    }

    /**
     * 构造
     */
    private DeviceInfo() {

        // Any exception ends the remaining reads and is swallowed, so later fields keep their ""
        // defaults; for example, a failure in getBoard leaves board, model, bootTime and cpu
        // empty.
        try {
            deviceName = SystemInfoUtil.getDevice();
            osVersion = SystemInfoUtil.getOsVersion();
            manufacturer = SystemInfoUtil.getManufacturer();
            board = SystemInfoUtil.getBoard();
            model = SystemInfoUtil.getBrandAndModel();
            // Seconds since boot, truncated by integer division: 125,999 ms gives "125s".
            // uptimeMillis does not count time the device spent in deep sleep.
            bootTime = SystemClock.uptimeMillis() / 1000 + "s";
            cpu = SystemInfoUtil.getCpuAbi();
        } catch (Exception e) {
        }
    }

    /**
     * 获取单例
     *
     * @return DeviceInfo
     */
    public static DeviceInfo getInstance() {
        return InstanceHolder.instance;
    }

    public String getMac() {
        return mac;
    }

    /**
     * 更新实时信息
     */
    public void refresh(Context context) {
        // A null context leaves every field unchanged; each non-null call overwrites the values
        // from the previous refresh.
        if(null!=context) {
            // The steps run in order, and one exception silently ends the block, so fields after
            // the failing step keep their previous values. For example, a non-numeric
            // http.proxyPort makes getProxyStatus throw, which leaves carrier, webView, mac, ip,
            // the memory strings and networkType as they were.
            try {
                disk = SystemInfoUtil.getStorageInfo(context);
                brightness = SystemInfoUtil.getScreenBrightness(context);
                resolution = SystemInfoUtil.getScreenResolution(context);
                proxy = SystemInfoUtil.getProxyStatus(context);
                carrier = PrivateApis.getProviderName(context, "未知");
                webView = SystemInfoUtil.getUserAgent(context);
                // Once a refresh reaches this step, getMac returns "" instead of its initial null.
                mac = "";
                ip = SystemInfoUtil.getNetworkIpAddress(context);
                systemMemory = SystemInfoUtil.getSystemMemoryInfo(context);
                jvmMemory = SystemInfoUtil.getRamInfo();
                appMemory = SystemInfoUtil.getMemorySummary(context);
                // networkType is set while connected. When disconnected it becomes -1 (unknown).
                if (SystemInfoUtil.isNetworkConnected(context)) {
                    if (SystemInfoUtil.isWifiConnected(context)) {
                        networkType = 1;
                    } else {
                        networkType = 2;
                    }
                } else {
                    networkType = -1;
                }
            } catch (Exception e) {
            }
        }
    }

    public String getBoard() {
        return board;
    }

    public String getCpu() {
        return cpu;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getResolution() {
        return resolution;
    }

    public String getProxy() {
        return proxy;
    }

    public String getJvmMemory() {
        return jvmMemory;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getCarrier() {
        return carrier;
    }

    public String getDisk() {
        return disk;
    }

    public String getSystemMemory() {
        return systemMemory;
    }

    public String getBrightness() {
        return brightness;
    }

    public String getModel() {
        return model;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getBootTime() {
        return bootTime;
    }

    public String getWebView() {
        return webView;
    }

    /**
     * Maps networkType to the label used by toString: 1 gives "wifi", 2 gives "4g", and -1 or any
     * other value gives "".
     */
    private String describeNetworkType() {
        if (networkType == 1) {
            return "wifi";
        }
        if (networkType == 2) {
            return "4g";
        }
        return "";
    }

    @Override
    public String toString() {
        // Fields without an initial value (proxy, webView, mac, ip, appVersion) print as the text
        // "null" until they are assigned.
        return "{" + "设备名称='" + deviceName + '\'' +
                ", 分辨率='" + resolution + '\'' +
                ", 系统版本='" + osVersion + '\'' +
                ", 厂商='" + manufacturer + '\'' +
                ", 主板='" + board + '\'' +
                ", 手机型号='" + model + '\'' +
                ", 运营商='" + carrier + '\'' +
                ", cpu='" + cpu + '\'' +
                ", 开机时间='" + bootTime + '\'' +
                ", 屏幕亮度='" + brightness + '\'' +
                ", 磁盘信息='" + disk + '\'' +
                ", 系统内存='" + systemMemory + '\'' +
                ", 进程JVM内存='" + jvmMemory + '\'' +
                ", app内存='" + appMemory + '\'' +
                ", 代理='" + proxy + '\'' +
                ", webView='" + webView + '\'' +
                ", MAC地址='" + mac + '\'' +
                ", IP地址='" + ip + '\'' +
                ", App版本号='" + appVersion + '\'' +
                ", 网络状态='" + describeNetworkType() + '\'' +
                '}';
    }
}
