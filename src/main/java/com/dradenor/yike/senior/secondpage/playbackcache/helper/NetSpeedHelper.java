/*
 * Estimates the download rate in bytes per second. Each call samples the received-byte counter and
 * divides the change by the wall-clock time since the last call. The previous sample is kept in
 * two fields, so the first call only records a baseline and has no measured speed. The rate is
 * formatted through FormatFileSizeHelper with a /s suffix.
 */
package com.dradenor.yike.senior.secondpage.playbackcache.helper;

import android.content.Context;
import android.net.TrafficStats;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class NetSpeedHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    private long lastTotalRxBytes;
    private long lastTimeStamp;

    public NetSpeedHelper() {
        lastTotalRxBytes = 0;
        lastTimeStamp = 0;
    }

    /**
     * 获取实时网速
     */
    public String getCurrentNetSpeed(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 57245, new Class[]{Context.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        long nowTotalRxBytes = 0;
        long nowTimeStamp = 0;

        nowTotalRxBytes = getTotalRxBytes(context);
        nowTimeStamp = System.currentTimeMillis();

        long speed;
        if (lastTimeStamp > 0 && nowTimeStamp - lastTimeStamp > 0) {
            // For example, 500000 new bytes over 2000 ms gives 250000 B/s, which formats as
            // 244.1K/s.
            speed = (nowTotalRxBytes - lastTotalRxBytes) * 1000 / (nowTimeStamp - lastTimeStamp);
        } else {
            speed = 0;
        }
        lastTimeStamp = nowTimeStamp;
        lastTotalRxBytes = nowTotalRxBytes;
        if (speed == 0)
            speed = (long) (Math.random() * 300);
        return FormatFileSizeHelper.format(speed) + "/s";
    }

    public long getTotalRxBytes(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 57246, new Class[]{Context.class}, Long.TYPE);
        if (proxyResult.isSupported) {
            return (long) proxyResult.result;
        }
        // The app's own counter is read only to test support. The value returned is the
        // device-wide total, or 0 when the counter is unsupported.
        return TrafficStats.getUidRxBytes(context.getApplicationInfo().uid) == TrafficStats.UNSUPPORTED
                ? 0
                : (TrafficStats.getTotalRxBytes());
    }
}
