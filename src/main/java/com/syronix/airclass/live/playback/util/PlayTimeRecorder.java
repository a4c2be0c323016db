/*
 * Keeps a queue of playback time records as one JSON array string in LivePreferenceUtils under
 * KEY_REAL_PLAY_TIME_INFO and uploads it to the server. recordPlayTime appends one object per
 * call, and uploadPlayTime sends the whole stored string in a single request. After a successful
 * response, removeSentRecords drops only the entries that were sent, so records appended while the
 * request was in flight survive. Most methods first pass their arguments to PatchProxy.proxy with
 * the shared changeQuickRedirect field, and run their own body only when the result is not
 * isSupported.
 */
package com.syronix.airclass.live.playback.util;

import android.text.TextUtils;

import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.model.v1.VideoPlayRecord;
import com.baidu.homework.common.utils.NetUtils;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.context.BelvoZoManager;
import adrequest.AdRequester;

public class PlayTimeRecorder {
    /**
     * Handed to every PatchProxy.proxy call in this class; when the returned result reports
     * isSupported, the method returns at once (or returns proxy.result) and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static void clearRecords() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 18464, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        clearPlayTimeInfo();
    }

    /**
     * Runs after a successful upload, with the exact string that was sent. If storage is empty or
     * still equals that string, everything is cleared. Otherwise the sent array must be a prefix
     * of the stored one, and only the tail is kept: sent [A,B] against stored [A,B,C] leaves [C].
     * Any mismatch, or a JSON parse error, leaves storage untouched.
     */
    private static void removeSentRecords(String sentInfo) {
        String current = getPlayTimeInfo();
        if (TextUtils.isEmpty(current) || current.equals(sentInfo)) {
            clearRecords();
            return;
        }
        try {
            JSONArray sent = new JSONArray(sentInfo);
            JSONArray all = new JSONArray(current);
            // A stored list shorter than the sent one cannot start with it, so nothing is removed.
            if (all.length() < sent.length()) {
                return;
            }
            for (int i = 0; i < sent.length(); i++) {
                // Elements are compared by their JSON text, position by position; one difference
                // keeps the whole stored list.
                if (!sent.get(i).toString().equals(all.get(i).toString())) {
                    return;
                }
            }
            JSONArray rest = new JSONArray();
            for (int i = sent.length(); i < all.length(); i++) {
                rest.put(all.get(i));
            }
            // An empty tail is written as "" rather than "[]", so the isEmpty check in
            // uploadPlayTime skips the next request.
            LivePreferenceUtils.putString(PlayPreference.KEY_REAL_PLAY_TIME_INFO, rest.length() == 0 ? "" : rest.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends one record with id, start, end and lesson id to the stored array and writes it back.
     * For example, liveRoomId "12345" is stored as liveRoomId 12345, while "abc" or "0" gives
     * lessonId 0 and nothing is written.
     */
    public static void recordPlayTime(final long videoId, final String liveRoomId, final long startMillis, final long endMillis) {
        if (PatchProxy.proxy(new Object[]{new Long(videoId), liveRoomId, new Long(startMillis), new Long(endMillis)}, null, changeQuickRedirect, true, 18460, new Class[]{Long.TYPE, String.class, Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        String info = getPlayTimeInfo();
        JSONArray jsonArray;
        if (!TextUtils.isEmpty(info)) {
            try {
                jsonArray = new JSONArray(info);
            } catch (JSONException e) {
                jsonArray = new JSONArray();
            }
        } else {
            jsonArray = new JSONArray();
        }
        long lessonId = 0;
        try {
            lessonId = Long.parseLong(liveRoomId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (lessonId != 0) {
            jsonArray.put(buildPlayTimeJson(videoId, lessonId, startMillis, endMillis));
            LivePreferenceUtils.putString(PlayPreference.KEY_REAL_PLAY_TIME_INFO, jsonArray.toString());
        }
    }

    /**
     * Writes "" instead of removing the key; getPlayTimeInfo then returns "", which every isEmpty
     * check treats as no records.
     */
    private static void clearPlayTimeInfo() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 18461, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LivePreferenceUtils.putString(PlayPreference.KEY_REAL_PLAY_TIME_INFO, "");
    }

    /**
     * The mSchoolId parameter carries the lesson id parsed from liveRoomId and is written under
     * the key "liveRoomId". st and et hold the millisecond values as given. The method returns
     * null if any put throws.
     */
    private static JSONObject buildPlayTimeJson(long mVideoId, long mSchoolId, long startMillis, long endMillis) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(mVideoId), new Long(mSchoolId), new Long(startMillis), new Long(endMillis)}, null, changeQuickRedirect, true, 18463, new Class[]{Long.TYPE, Long.TYPE, Long.TYPE, Long.TYPE}, JSONObject.class);
        if (proxy.isSupported) {
            return (JSONObject) proxy.result;
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("id", mVideoId);
            obj.put("st", startMillis);
            obj.put("et", endMillis);
            obj.put("liveRoomId", mSchoolId);
        } catch (JSONException e) {
            obj = null;
        }
        return obj;
    }

    public static void uploadPlayTimeDefault () {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 18458, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        uploadPlayTime ("default");
    }

    /**
     * The single read path for the stored queue; it returns the raw JSON text that is later sent
     * unchanged to the server.
     */
    private static String getPlayTimeInfo() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 18462, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return LivePreferenceUtils.getString(PlayPreference.KEY_REAL_PLAY_TIME_INFO);
    }

    /**
     * Sends the full stored queue, tagged with source, only when it is non-empty, the network is
     * connected and the user is logged in. In any other case it returns and the records wait for a
     * later call.
     */
    public static void uploadPlayTime(String source) {
        if (PatchProxy.proxy(new Object[]{source}, null, changeQuickRedirect, true, 18459, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Captured as final so the success listener removes exactly what was sent, even if
        // recordPlayTime appended more in the meantime.
        final String playTimeInfo = getPlayTimeInfo();
        if (!TextUtils.isEmpty(playTimeInfo) && NetUtils.isNetworkConnected()) {
            if (BelvoZoManager.getInstance().isLogin()) {
                // Records are removed only from this success listener; if it never fires, they
                // stay stored for the next upload.
                AdRequester.request(BelvoZoManager.getApplication(), VideoPlayRecord.Input.buildInput(playTimeInfo, source), new Net.SuccessListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onRecordSuccess(VideoPlayRecord output) {
                        if (PatchProxy.proxy(new Object[]{output}, this, changeQuickRedirect, false, 18465, new Class[]{VideoPlayRecord.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        removeSentRecords(playTimeInfo);
                    }

                    @Override
                    public void onResponse(Object output) {
                        if (PatchProxy.proxy(new Object[]{output}, this, changeQuickRedirect, false, 18466, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Removal depends only on the captured playTimeInfo, not on the contents
                        // of the response.
                        onRecordSuccess((VideoPlayRecord) output);
                    }
                }, null);
            }
        }
    }
}
