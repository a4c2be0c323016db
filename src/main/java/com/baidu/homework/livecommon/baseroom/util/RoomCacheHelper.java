/*
 * Persists small classroom values in DebugPrefs: Gson-serialized objects, a daily exit-dialog
 * count, a one-time exit-dialog mark, audience used time, a 4G mark and a global civilization
 * flag. Keys combine fixed prefixes with course and lesson ids, and the exit-count and
 * audience-time keys also include the uid from BelvoZoManager. Writers and readers stay in step
 * because both go through the same key builders.
 */
package com.baidu.homework.livecommon.baseroom.util;

import android.text.TextUtils;

import com.baidu.homework.common.net.core.http.GsonBuilderFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.text.SimpleDateFormat;
import java.util.Date;

import logging.Logger;
import app.context.BelvoZoManager;
import prefs.DebugPrefs;

public class RoomCacheHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final Logger cache = new Logger("RoomBaseCache", true);

    public static void saveCache(String key, Object obj) {
        if (PatchProxy.proxy(new Object[]{key, obj}, null, changeQuickRedirect, true, 12977, new Class[]{String.class, Object.class}, Void.TYPE).isSupported) {
            return;
        }

        // A null object removes the key instead of being serialized.
        if (obj == null) {
            DebugPrefs.remove(key);
            return;
        }
        // Serialized with the same GsonBuilderFactory setup that getCachedObject uses to parse the
        // value back.
        String json = GsonBuilderFactory.createBuilder().toJson(obj);
        DebugPrefs.putString(key, json);
    }


    /**
     * Parameter order is (lessonId, courseId), the reverse of the public methods. The yyyy-MM-dd
     * prefix uses the default time zone, so each day's count lives under its own key. Example:
     * courseId 12, lessonId 34 gives <date>_imp_exitdia_show_<uid>_courseId_12_lessonId_34.
     */
    private static String buildExitDialogKey(long lessonId, long courseId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(lessonId), new Long(courseId)}, null, changeQuickRedirect, true, 12974, new Class[]{Long.TYPE, Long.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis())) +
                "_imp_exitdia_show_" +
                BelvoZoManager.getInstance().getUid2() + "_courseId_" + courseId + "_lessonId_" + lessonId;
    }

    public static int getExitDialogShowCount(long courseId, long lessonId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(courseId), new Long(lessonId)}, null, changeQuickRedirect, true, 12973, new Class[]{Long.TYPE, Long.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }

        String key = buildExitDialogKey(lessonId, courseId);
        return DebugPrefs.getInt(key);
    }


    /**
     * Per user, course and lesson, with no date part, so the value carries across days. Both the
     * getter and setter of audience time go through it.
     */
    public static String buildAudientUsedTimeKey(long courseId, long lessonId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(courseId), new Long(lessonId)}, null, changeQuickRedirect, true, 12971, new Class[]{Long.TYPE, Long.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        return "audient_used_time_" +
                BelvoZoManager.getInstance().getUid2() + "_courseId_" + courseId + "_lessonId_" + lessonId;
    }

    /**
     * 获取缓存
     * param key 缓存的key
     *
     * @return 返回缓存的对象
     */
    public static <E> E getCachedObject(String key, Class<E> clz) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, clz}, null, changeQuickRedirect, true, 12978, new Class[]{String.class, Class.class}, Object.class);
        if (result.isSupported) {
            return (E) result.result;
        }

        String dataJson = DebugPrefs.getString(key);
        // An absent or empty stored string returns null; otherwise the string is parsed into clz.
        if (!TextUtils.isEmpty(dataJson)) {
            E e = GsonBuilderFactory.createBuilder().fromJson(dataJson, clz);
            return e;
        }
        return null;
    }

    public static boolean isCivilizationEnabled() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 12967, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Global key not scoped to user, course or lesson. markCivilizationEnabled only ever
        // writes true here.
        return DebugPrefs.getBoolean("CIVILIZATION_KEY");
    }

    public static int getAudientUsedTime(long courseId, long lessonId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(courseId), new Long(lessonId)}, null, changeQuickRedirect, true, 12970, new Class[]{Long.TYPE, Long.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }

        String key = buildAudientUsedTimeKey(courseId, lessonId);
        return DebugPrefs.getInt(key);
    }

    public static boolean isExitDialogNotShown(long courseId, long lessonId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(courseId), new Long(lessonId)}, null, changeQuickRedirect, true, 12975, new Class[]{Long.TYPE, Long.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }

        // Separate key of courseId, "aa" and lessonId, with no uid or date, so this mark is
        // independent of the daily count and shared across users. Any stored value other than 0
        // counts as shown. Example: courseId 12, lessonId 34 reads key 12aa34.
        return DebugPrefs.getInt(courseId + "aa" + lessonId) == 0;
    }

    public static void setExitDialogShowCount(long courseId, long lessonId, int count) {
        if (PatchProxy.proxy(new Object[]{new Long(courseId), new Long(lessonId), new Integer(count)}, null, changeQuickRedirect, true, 12972, new Class[]{Long.TYPE, Long.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // Arguments are swapped to match buildExitDialogKey's parameter order, as
        // getExitDialogShowCount does, so both build the same key.
        String key = buildExitDialogKey(lessonId, courseId);
        DebugPrefs.putInt(key, count);
    }

    public static void markExitDialogShown(long courseId, long lessonId) {
        if (PatchProxy.proxy(new Object[]{new Long(courseId), new Long(lessonId)}, null, changeQuickRedirect, true, 12976, new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // Writes 1 under the key isExitDialogNotShown reads, making it return false from then on.
        DebugPrefs.putInt(courseId + "aa" + lessonId, 1);
    }

    public static void mark4gShown(long courseId, long lessonId) {
        if (PatchProxy.proxy(new Object[]{new Long(courseId), new Long(lessonId)}, null, changeQuickRedirect, true, 12966, new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // Example: courseId 12, lessonId 34 stores true under 4g_12_34, with no uid.
        DebugPrefs.putBoolean("4g_" + courseId + "_" + lessonId, true);
    }

    public static void markCivilizationEnabled() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 12968, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        DebugPrefs.putBoolean("CIVILIZATION_KEY", true);
    }

    public static void setAudientUsedTime(long courseId, long lessonId, int time) {
        if (PatchProxy.proxy(new Object[]{new Long(courseId), new Long(lessonId), new Integer(time)}, null, changeQuickRedirect, true, 12969, new Class[]{Long.TYPE, Long.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        String key = buildAudientUsedTimeKey(courseId, lessonId);
        DebugPrefs.putInt(key, time);
    }
}
