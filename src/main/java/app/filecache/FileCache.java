/*
 * Keeps a key-to-file-path map stored through DebugPrefs under one preference key, and deletes the
 * files on disk when their entries leave the map. Each public method reads the map fresh with
 * getMap, edits it, and writes the whole map back with putObject, so edits to a returned map are
 * not stored until that write. The static methods are synchronized on the class, so one
 * read-modify-write sequence through this class cannot interleave with another. Each method first
 * lets PatchProxy run a patched replacement and returns that result when isSupported is true.
 */
package app.filecache;

import android.text.TextUtils;

import com.baidu.homework.livecommon.preference.LiveCameraSavePreference;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.util.HashMap;
import java.util.Set;

import prefs.DebugPrefs;

import prefkeys.PreferenceKey;

public class FileCache {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final PreferenceKey savePathKey = LiveCameraSavePreference.KEY_CAMERA_SAVE_PATH;

    /**
     * May return null when nothing is stored; the callers here check for that.
     */
    public static synchronized <T extends PreferenceKey> HashMap<String, String> getMap() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 13072, new Class[0], HashMap.class);
        if (proxy.isSupported) {
            return (HashMap) proxy.result;
        }
        return DebugPrefs.getObject(savePathKey, HashMap.class);
    }

    public static synchronized <T extends PreferenceKey> String getPath(String key) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, null, changeQuickRedirect, true, 13073, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        HashMap map = getMap();
        if (map != null && !map.isEmpty() && map.containsKey(key)) {
            return (String) map.get(key);
        }
        return null;
    }

    private static void deleteFile(String path) {
        if (!PatchProxy.proxy(new Object[]{path}, null, changeQuickRedirect, true, 13075, new Class[]{String.class}, Void.TYPE).isSupported) {
            try {
                File file = new File(path);
                if (file.exists()) {
                    // The boolean result is ignored, so a failed delete leaves the file on disk
                    // while callers still drop the entry.
                    file.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static synchronized <T extends PreferenceKey> void remove(String key) {
        if (!PatchProxy.proxy(new Object[]{key}, null, changeQuickRedirect, true, 13074, new Class[]{String.class}, Void.TYPE).isSupported) {
            HashMap map = getMap();
            if (map != null && !map.isEmpty()) {
                String path = (String) map.get(key);
                if (!TextUtils.isEmpty(path)) {
                    deleteFile(path);
                }
                // Runs and is saved even when the key was absent or its path was empty, so entries
                // without a file are dropped as well.
                map.remove(key);
                DebugPrefs.putObject(savePathKey, map);
            }
        }
    }

    private static synchronized <T extends PreferenceKey> HashMap<String, String> trimCache() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 13076, new Class[0], HashMap.class);
        if (proxy.isSupported) {
            return (HashMap) proxy.result;
        }
        HashMap map = getMap();
        // Below 30 entries nothing is trimmed. At 30 or more, every listed file is deleted and the
        // map is emptied. With 30 stored, the next put leaves only the new entry, so the size
        // becomes 1.
        if (map == null || map.isEmpty() || map.size() < 30) {
            return map;
        }
        for (String key : (Set<String>) map.keySet()) {
            String path = (String) map.get(key);
            if (!TextUtils.isEmpty(path)) {
                deleteFile(path);
            }
        }
        map.clear();
        DebugPrefs.putObject(savePathKey, map);
        return map;
    }

    public static synchronized <T extends PreferenceKey> void put(String key, String path) {
        if (!PatchProxy.proxy(new Object[]{key, path}, null, changeQuickRedirect, true, 13071, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            HashMap trimCache = trimCache();
            if (trimCache == null) {
                // Covers the case where nothing was stored yet.
                trimCache = new HashMap();
            }
            trimCache.put(key, path);
            DebugPrefs.putObject(savePathKey, trimCache);
        }
    }
}
