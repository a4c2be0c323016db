/*
 * Rejects a signal addressed only to other live rooms. The current room comes from the map's
 * room_id via toString. Targets come from toRoomIds when isnm is 1, otherwise from the liveRoomIds
 * array in the data JSON. Signals pass when data is null, when from is -1 or 6, or when there are
 * no targets or no room_id. They also pass when data fails to parse as a JSON object, since that
 * exception is only printed.
 */
package app.signal.filter;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import filterlog.FilterLog;
import lcs.message.LcsModel;

public class LiveRoomIdsFilter implements SignalFilter {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean filter(LcsModel lcsModel, Map<String, Object> map) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{lcsModel, map}, this, changeQuickRedirect, false, 19548, new Class[]{LcsModel.class, Map.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (lcsModel != null && lcsModel.data != null) {
            Object roomIdValue = map.get("room_id");
            String roomId = roomIdValue == null ? null : roomIdValue.toString();
            int from = lcsModel.from;
            if (!(from == -1 || from == 6)) {
                // Substring test on the raw text, so any mention of liveRoomIds, even inside a
                // value, leads to parsing.
                if (lcsModel.data.contains("liveRoomIds") || lcsModel.isnm == 1) {
                    try {
                        JSONObject json = new JSONObject(lcsModel.data);
                        JSONArray roomIds = lcsModel.isnm == 1 ? lcsModel.toRoomIds : json.optJSONArray("liveRoomIds");
                        // drop the message when it targets other rooms only
                        if (roomIds != null && roomIds.length() > 0 && roomId != null) {
                            String roomIdsText = roomIds.toString();
                            boolean matched = false;
                            // Elements are compared as strings. A room_id of 123 against [456,
                            // 789] matches nothing and the signal is rejected; against [123],
                            // optString gives "123" and the signal passes.
                            for (int i = 0; i < roomIds.length(); i++) {
                                if (roomId.equals(roomIds.optString(i))) {
                                    matched = true;
                                    break;
                                }
                            }
                            if (TextUtils.isEmpty(roomIdsText) || !matched) {
                                FilterLog.log("Signal-Filter", "LiveRoomIdsFilter：过滤消息，当前 liveRoomId = " + roomId + ", isnm = " + lcsModel.isnm);
                                return true;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }
        }
        return false;
    }
}
