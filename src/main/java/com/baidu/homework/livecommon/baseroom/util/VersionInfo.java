/*
 * Returns a fixed version name whose suffix reflects the ABI width.
 */
package com.baidu.homework.livecommon.baseroom.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.nlog.utils.CpuAbiUtils;

public class VersionInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getVersionName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 12948, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String versionName;
        // A 64-bit result from CpuAbiUtils yields 2.1.14-64; otherwise the result is 2.1.14-32.
        if (CpuAbiUtils.INSTANCE.is64Bit()) {
            versionName = "2.1.14-64";
        } else {
            versionName = "2.1.14-32";
        }
        return versionName;
    }

}
