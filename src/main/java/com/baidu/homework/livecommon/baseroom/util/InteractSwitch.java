/*
 * Reads per-lesson interaction switches from the room setup cached in InitRoomCache. Each of the
 * three public checks passes a fixed key to isInteractEnabled. That method parses the interactConf
 * JSON string of the cached studentTplConf and looks up the object stored under that key.
 */
package com.baidu.homework.livecommon.baseroom.util;

import android.text.TextUtils;

import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.json.JSONObject;

/**
 * 互动功能开关
 */
public class InteractSwitch {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 注意力防走神提醒开关
     */
    public static boolean isConcentrationEnabled(long courseId, long lessonId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(courseId), new Long(lessonId)}, null, changeQuickRedirect, true, 12956, new Class[]{Long.TYPE, Long.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }

        return isInteractEnabled(courseId, lessonId, "interact_concentration");
    }

    /**
     * 距离提醒开关
     */
    public static boolean isDistanceEnabled(long courseId, long lessonId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(courseId), new Long(lessonId)}, null, changeQuickRedirect, true, 12955, new Class[]{Long.TYPE, Long.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }

        return isInteractEnabled(courseId, lessonId, "interact_distance");
    }

    /**
     * 专注提醒开关
     */
    public static boolean isFocusEnabled(long courseId, long lessonId) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(courseId), new Long(lessonId)}, null, changeQuickRedirect, true, 12957, new Class[]{Long.TYPE, Long.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }

        return isInteractEnabled(courseId, lessonId, "interact_focus");
    }


    //0-否 1-是
    private static boolean isInteractEnabled(long courseId, long lessonId, String key) {
        // Outcome by case: no cached room or no studentTplConf gives false; an empty interactConf
        // or JSON without the key gives true; otherwise the key's valid field decides. Example:
        // interactConf {"interact_focus":{"valid":0}} disables focus but leaves distance enabled,
        // because its key is absent.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(courseId), new Long(lessonId), key}, null, changeQuickRedirect, true, 12958, new Class[]{Long.TYPE, Long.TYPE, String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }

        try {
            TeachingInitroom initroom = InitRoomCache.getInstance().getValue(courseId, lessonId);
            if (initroom != null && initroom.studentTplConf != null) {
                TeachingInitroom.StudentTplConf studentTplConf = initroom.studentTplConf;
                String stuCourseConfV2 = studentTplConf.interactConf;
                if (!TextUtils.isEmpty(stuCourseConfV2)) {
                    JSONObject courseConf = new JSONObject(stuCourseConfV2);
                    JSONObject interactSwitchObj = courseConf.optJSONObject(key);
                    if (interactSwitchObj != null) {
                        // optInt yields 0 when valid is missing or unparsable, so an object
                        // without valid counts as disabled; only exactly 1 enables.
                        return interactSwitchObj.optInt("valid") == 1;
                    }
                }
                return true;
            }
            // Reached only when the room setup or its studentTplConf is absent.
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception, such as malformed interactConf JSON, is printed and then treated as
        // enabled.
        return true;
    }
}
