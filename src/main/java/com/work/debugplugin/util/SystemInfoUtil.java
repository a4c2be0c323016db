/*
 * Reads device, memory, storage, display and network facts from Android system services, Build
 * constants and java.net interfaces, and returns most of them as display strings with Chinese
 * labels. Byte counts pass through formatSize, and both storage queries use StatFs with a fallback
 * of one gibibyte. Network checks use ConnectivityManager's active network. Some methods catch
 * their own failures and return "" or a default value, while the others let exceptions from system
 * services reach the caller, where DeviceInfo.refresh catches them.
 */
package com.work.debugplugin.util;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.StatFs;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.WebSettings;

import java.io.File;
import java.math.RoundingMode;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.DecimalFormat;
import java.util.Enumeration;

public class SystemInfoUtil {

    /**
     * 获取app可用的内存
     * @param context context
     */
    public static String getMemorySummary(Context context) {
        // Memory classes are in MB, so each is scaled to bytes before formatSize; 256 becomes
        // 268,435,456 bytes and prints as "256M".
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int largeMemory = manager.getLargeMemoryClass();
        int memory = manager.getMemoryClass();
        // memory class 的单位是MB
        return "最大内存：" + formatSize(largeMemory * 1024L * 1024L) + " \n总共内存：" + formatSize(memory * 1024L * 1024L);
    }

    /**
     * 保留单位进行转换
     *
     * @param size byte大小
     * @return String
     */
    public static String formatSize(long size) {
        // Shows up to two decimals, drops trailing zeros and rounds ties down: 1,536 bytes print
        // as "1.5K".
        DecimalFormat df = new DecimalFormat("0.##");
        df.setRoundingMode(RoundingMode.HALF_DOWN);
        String wrongSize = "0K";
        // Zero gives "0K" rather than "0B"; any negative size is below 1024 and prints with "B".
        if (size == 0) {
            return wrongSize;
        }
        if (size < 1024) {
            return df.format(size) + "B";
        } else if (size < (2 << 19)) {
            double i = (size * 1.0 / 1024);
            return df.format(i) + "K";
        } else if (size < (2 << 29)) {
            double i = (size * 1.0 / (2 << 19));
            return df.format(i) + "M";
        } else {
            double i = (size * 1.0 / (2 << 29));
            return df.format(i) + "G";
        }
    }

    /**
     * 当前可用大小
     *
     * @param path 路径
     * @return long
     */
    public static long getAvailableBytes(String path) {
        long blockSize;
        long availableBlocks;
        long block;
        try {
            final StatFs statFs = new StatFs(path);
            blockSize = statFs.getBlockSizeLong();
            availableBlocks = statFs.getAvailableBlocksLong();
            // Bytes available to the app are the block size times the number of available blocks.
            block = blockSize * availableBlocks;
        } catch (Exception e) {
            e.printStackTrace();
            //默认1G
            return 1024 * 1024 * 1024;
        }
        if (block == 0) {
            return 1024 * 1024 * 1024;
        }
        return block;
    }

    /**
     * 获取cpu ABI
     *
     * @return String
     */
    public static String getCpuAbi() {
        // The first entry is the device's most preferred ABI.
        return Build.SUPPORTED_ABIS[0];
    }

    /**
     * 获取BOARD
     *
     * @return String
     */
    public static String getBoard() {
        return Build.BOARD;
    }

    /**
     * 获取本机ip
     */
    public static String getNetworkIpAddress(Context context) {
        // Picks a lookup by the active network's type: mobile scans interfaces, Wi-Fi reads
        // WifiInfo, and Ethernet uses getLocalIpAddress. Any other type, no connection or any
        // exception gives "".
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetInfo != null && activeNetInfo.isConnected()) {
                if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    try {
                        // Returns the first non-loopback IPv4 address across all interfaces in
                        // enumeration order, whichever interface carries the mobile link; if there
                        // is none, the method ends with "".
                        for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                            NetworkInterface intf = en.nextElement();
                            for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                                InetAddress inetAddress = enumIpAddr.nextElement();
                                if (!inetAddress.isLoopbackAddress()) {
                                    if (inetAddress instanceof Inet4Address) {
                                        return inetAddress.getHostAddress();
                                    }
                                }
                            }
                        }
                    } catch (SocketException e) {
                        e.printStackTrace();
                    }
                } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    WifiManager wifiManager = (WifiManager) context
                            .getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    int ipAddress = wifiInfo.getIpAddress();
                    // WifiInfo gives the IPv4 address as an int with the first octet in the lowest
                    // byte, which intToIp unpacks.
                    return intToIp(ipAddress);
                } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                    return getLocalIpAddress();
                }
            }else {
                return "";
            }
        }catch (Exception e){

        }
        return "";
    }

    /**
     * 获取MANUFACTURER
     *
     * @return String
     */
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * 获取jvm内存信息
     *
     * @return String
     */
    public static String getRamInfo() {
        // Reports the heap limit, the free space within the current heap and the current heap
        // size, in that order.
        long max = (int) Runtime.getRuntime().maxMemory();
        long free = (int) Runtime.getRuntime().freeMemory();
        long use = (int) Runtime.getRuntime().totalMemory();
        return "最大内存：" + formatSize(max) + " \n空闲内存：" + formatSize(free) +" \n总共内存：" + formatSize(use) ;
    }

    private static String intToIp(int ip) {
        // Reads the lowest byte first: 0x0101A8C0 gives 192.168.1.1.
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + (ip >> 24 & 0xFF);
    }

    /**
     * 获取本机有线的IPv4地址
     */
    private static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        if (inetAddress instanceof Inet4Address) {
                            return inetAddress.getHostAddress();
                        }
                    }
                }
            }
        } catch (SocketException ex) {
        }
        return "0.0.0.0";
    }

    /**
     * 获取操作系统及SDK版本
     *
     * @return String
     */
    public static String getOsVersion() {
        // The release name follows "Android" with no space, then come two spaces, "sdk " and the
        // API level.
        return "Android" + Build.VERSION.RELEASE + "  sdk " + Build.VERSION.SDK_INT;
    }

    /**
     * 获取手机品牌和型号
     *
     * @return String
     */
    public static String getBrandAndModel() {
        return Build.BRAND + " " + Build.MODEL;
    }

    /**
     * 获取屏幕分辨率
     *
     * @param context context
     * @return String
     */
    public static String getScreenResolution(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);
        // Width and height of the default display in pixels, joined by "*", as in "1080*2340".
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    /**
     * 获取系统内存信息
     *
     * @param context context
     * @return String
     */
    public static String getSystemMemoryInfo(Context context) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        return "系统总内存：" + formatSize(memoryInfo.totalMem)
                + " \n系统可用内存：" + formatSize(memoryInfo.availMem)
                + " \n内存状态：" + (memoryInfo.lowMemory ? "低内存" : "充足");
    }

    /**
     * 获取缓存目录所在存储的信息
     *
     * @param context context
     * @return String
     */
    public static String getStorageInfo(Context context) {
        // The external cache directory can be null when shared storage is unavailable, and then
        // the internal cache directory is used.
        File file = context.getExternalCacheDir();
        if (file == null) {
            file = context.getCacheDir();
        }
        String path = file.getPath();
        long availableSize = getAvailableBytes(path);
        long totalSize = getTotalBytes(path);
        return "可用大小：" + formatSize(availableSize) + "  \n总共大小：" + formatSize(totalSize) ;
    }

    /**
     * 获取屏幕亮度,范围：[0,255]
     *
     * @return String
     */
    public static String getScreenBrightness(Context context) {
        // The value stays 0 when the setting is missing.
        int value = 0;
        try {
            value = Settings.System.getInt(context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return value + "";
    }

    /**
     * 获取设备名称
     *
     * @return String
     */
    public static String getDevice() {
        return Build.DEVICE;
    }

    /**
     * 获取webview
     *
     * @return String
     */
    public static String getUserAgent(Context context) {
        return WebSettings.getDefaultUserAgent(context);
    }

    /**
     * 获取路径总空间
     *
     * @param path 路径
     * @return long
     */
    public static long getTotalBytes(String path) {
        long blockSize;
        long totalBlocks;
        final StatFs stat;
        long block;
        try {
            stat = new StatFs(path);
            blockSize = stat.getBlockSizeLong();
            totalBlocks = stat.getBlockCountLong();
            // Total size is the block size times the block count, with the same 1 GiB fallback as
            // getAvailableBytes on failure or zero.
            block = blockSize * totalBlocks;
        } catch (Exception e) {
            e.printStackTrace();
            //默认1G
            return 1024 * 1024 * 1024;
        }
        if (block == 0) {
            return 1024 * 1024 * 1024;
        }
        return block;
    }

    /**
     * 判断当前是否通过WiFi或以太网连接
     */
    public static synchronized boolean isWifiConnected(Context ctx) {
        // Ethernet counts as Wi-Fi here, so DeviceInfo reports wired connections as type 1. Both
        // connectivity checks are static synchronized and share the class lock.
        try {
            ConnectivityManager connMgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (null != connMgr) {
                NetworkInfo info = connMgr.getActiveNetworkInfo();
                if (null != info) {
                    switch (info.getType()) {
                        case ConnectivityManager.TYPE_ETHERNET:
                        case ConnectivityManager.TYPE_WIFI:
                            return info.isConnected();
                        default:
                            return false;
                    }
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 判断当前网络是否可用
     */
    public static synchronized boolean isNetworkConnected(Context ctx) {
        // True only when an active network exists and reports itself connected.
        try {
            ConnectivityManager connMgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (null != connMgr) {
                NetworkInfo info = connMgr.getActiveNetworkInfo();
                if (null != info) {
                    return info.isConnected();
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 判断代理是否使用
     *
     * @param context 上下文
     * @return 是否使用代理的描述
     */
    public static String getProxyStatus(Context context) {
        String proxyIP;
        int proxyPort;
        // Reads JVM system properties only; a proxy counts as in use when a host is set and the
        // port is not -1. A missing port is treated as -1, and a non-numeric one makes parseInt
        // throw NumberFormatException.
        proxyIP = System.getProperty("http.proxyHost");
        String port = System.getProperty("http.proxyPort");
        if (port == null) {
            port = "-1";
        }
        proxyPort = Integer.parseInt(port);
        if (!TextUtils.isEmpty(proxyIP) && proxyPort != -1) {
            return "使用代理";
        } else {
            return "没有使用代理";
        }
    }


}
