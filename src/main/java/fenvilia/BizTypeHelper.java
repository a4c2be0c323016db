/*
 * Answers whether a live room's business type is "3" by reading the room's cached init data.
 * isBizTypeThree calls getBizType, which fetches the TeachingInitroom from InitRoomCache for the
 * room and school ids. It passes the room's switchConfig list to parseBizType, which reads the
 * bizType field from the JSON held by the bizLine entry. A missing cached room, an empty list, no
 * bizLine entry or unparsable JSON each end in an empty string, which isBizTypeThree reports as
 * false.
 */
package fenvilia;

import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.baidu.homework.livecommon.util.JsonUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import logging.Logger;

public class BizTypeHelper {
    private static final String TAG = "WppW11p";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * getBizType
     *
     * @param liveRoomId long
     * @param sSchoolId  long
     * @return String
     */
    private static String getBizType(long liveRoomId, long sSchoolId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(liveRoomId), new Long(sSchoolId)}, null, changeQuickRedirect, true, 17530, new Class[]{Long.TYPE, Long.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // When the cache holds no room for this id pair, the method logs the fact and returns an
        // empty string, so a missing room reads as an empty type rather than null.
        TeachingInitroom initRoom = InitRoomCache.getInstance().getValue(liveRoomId, sSchoolId);
        if (initRoom != null) {
            return parseBizType(initRoom.switchConfig);
        } else {
            Logger.log(TAG, "getBizType error, initRoom is null !");
            return "";
        }
    }

    /**
     * parseBizType
     *
     * @param switchConfig List<TeachingInitroom.SwitchConfigItem>
     * @return String
     */
    private static String parseBizType(List<TeachingInitroom.SwitchConfigItem> switchConfig) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{switchConfig}, null, changeQuickRedirect, true, 17531, new Class[]{List.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // A null or empty list is logged and falls through to the empty-string result.
        if (switchConfig != null && !switchConfig.isEmpty()) {
            Logger.log(TAG, "getBizType, switchConfig.size = " + switchConfig.size());
            for (TeachingInitroom.SwitchConfigItem item : switchConfig) {
                // Comparing from the literal means an item with a null name simply does not match.
                // The first bizLine item whose configVal parses returns at once, even when bizType
                // is absent, in which case optString gives an empty string.
                if ("bizLine".equals(item.name)) {
                    Logger.log(TAG, "getBizType, item is bizLine, item = " + JsonUtil.getGson().toJson(item));
                    try {
                        JSONObject json = new JSONObject(item.configVal);
                        return json.optString("bizType");
                    } catch (JSONException e) {
                        // A malformed configVal is logged and the scan moves on, so a later
                        // bizLine entry can still supply the type.
                        e.printStackTrace();
                    }
                }
            }
        } else {
            Logger.log(TAG, "getBizType error, switchConfig is empty !");
        }
        return "";
    }

    /**
     * 业务类型是否为 "3"
     */
    public static boolean isBizTypeThree(long liveRoomId, long sSchoolId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(liveRoomId), new Long(sSchoolId)}, null, changeQuickRedirect, true, 17527, new Class[]{Long.TYPE, Long.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Example: configVal {"bizType":"3"} yields "3" and true; any other value, or the empty
        // string from a failed lookup, yields false.
        return "3".equals(BizTypeHelper.getBizType(liveRoomId, sSchoolId));
    }
}
