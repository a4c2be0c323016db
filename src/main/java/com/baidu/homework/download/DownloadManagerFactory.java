/*
 * Picks the download manager for the current mode, returning the offline one when DownloadGuard
 * reports offline and the online one otherwise.
 */
package com.baidu.homework.download;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import downloadmode.DownloadGuard;

public class DownloadManagerFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isOfflineMode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 10077, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return DownloadGuard.isOffline();
    }

    /**
     * The mode is checked on every call rather than cached, so a mode switch takes effect at the
     * next lookup; both methods can be replaced through PatchProxy.
     */
    public static DownloadManager2 getDownloadManager() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 10076, new Class[0], DownloadManager2.class);
        if (result.isSupported) {
            return (DownloadManager2) result.result;
        }
        return isOfflineMode() ? AppConfigManager.getOfflineDownloadManager() : HybridPageListener.getOnlineDownloadManager();
    }
}
