/*
 * Hands out one process-wide string-to-string map, created on first use or recreated if the field
 * is null, so every caller shares and changes the same instance.
 */
package app.cache;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;

public class StringCache {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by every getCache caller; nothing here copies or clears it.
     */
    private static HashMap<String, String> cacheMap = new HashMap<>();

    public static HashMap<String, String> getCache() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 13058, new Class[0], HashMap.class);
        if (proxy.isSupported) {
            return (HashMap) proxy.result;
        } else if (cacheMap != null) {
            return cacheMap;
        } else {
            cacheMap = new HashMap<>();
            return cacheMap;
        }
    }
}
