/*
 * Routed service, registered at "/playbackcache/service", that keeps the current user's cached
 * playback schedule row in sync and forwards the rest to GuardVideoInfoDispatcher. Rows are found
 * with ProviderFactory.queryScheduleList by video id and the uid from BelvoZoManager. Only the
 * first row returned is changed, and needFields limits each write to the named columns.
 */
package com.baidu.homework.livecommon.service;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.homework.download.ProviderFactory;
import com.baidu.homework.livecommon.util.playback.GuardVideoInfoDispatcher;
import com.db.model.PlaybackScheduleModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.services.in.IPlaybackCacheServie;

import java.util.ArrayList;
import java.util.List;

import app.context.BelvoZoManager;

@Route(path = "/playbackcache/service")
public class PlaybackCacheServiceImpl implements IPlaybackCacheServie {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void init(Context context) {
    }

    @Override
    public void updateTableInfo(String videoId, String preJson, String enterJson) {
        if (PatchProxy.proxy(new Object[]{videoId, preJson, enterJson}, this, changeQuickRedirect, false, 14159, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Nothing runs when both JSON strings are empty. The row is looked up for the current uid
        // from BelvoZoManager, and only the first matching row is updated.
        if (!TextUtils.isEmpty(preJson) || !TextUtils.isEmpty(enterJson)) {
            long uid = BelvoZoManager.getInstance().getUid2();
            List<PlaybackScheduleModel> list = ProviderFactory.queryScheduleList(videoId, uid);
            if (list != null && !list.isEmpty()) {
                PlaybackScheduleModel model = list.get(0);
                if (model != null) {
                    // Both columns are always listed, so a column whose argument was empty is
                    // written back with the value it already had in the row.
                    String[] needFields = {"preJson", "enterJson"};
                    if (!TextUtils.isEmpty(preJson)) {
                        model.preJson = preJson;
                    }
                    if (!TextUtils.isEmpty(enterJson)) {
                        model.enterJson = enterJson;
                    }
                    ProviderFactory.updateSchedule(model, needFields, "videoId=? and userid = ?", videoId, uid);
                }
            }
            // Forwarded even when no row was found, with the original arguments, one of which may
            // be empty.
            GuardVideoInfoDispatcher.getInstance().updateTableInfo(videoId, preJson, enterJson);
        }
    }

    @Override
    public void updateTableListInfo(String videoId, ArrayList<String> videoPartList, String userId) {
        if (PatchProxy.proxy(new Object[]{videoId, videoPartList, userId}, this, changeQuickRedirect, false, 14158, new Class[]{String.class, ArrayList.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Pure forward; this service does not touch the local row for this call.
        GuardVideoInfoDispatcher.getInstance().updateTableListInfo(videoId, videoPartList, userId);
    }

    @Override
    public void updateVideoPartList(String videoId, ArrayList<String> videoPartList) {
        // An empty or null part list is never stored.
        if (PatchProxy.proxy(new Object[]{videoId, videoPartList}, this, changeQuickRedirect, false, 14157, new Class[]{String.class, ArrayList.class}, Void.TYPE).isSupported || videoPartList == null || videoPartList.isEmpty()) {
            return;
        }
        long uid = BelvoZoManager.getInstance().getUid2();
        List<PlaybackScheduleModel> list = ProviderFactory.queryScheduleList(videoId, uid);
        // Skips the write when no row exists or the stored list already holds every new entry. For
        // example, stored [a,b,c] and new [a,b] means no write.
        if (list == null || list.isEmpty() || list.get(0) == null || (list.get(0).videoPartList != null && list.get(0).videoPartList.containsAll(videoPartList))) {
            return;
        }
        String[] needFields = {"videoPartList"};
        // Replaces the stored list rather than merging it, so new [a,d] over stored [a,b,c] leaves
        // [a,d].
        list.get(0).videoPartList = videoPartList;
        ProviderFactory.updateSchedule(list.get(0), needFields, "videoId=? and userid = ?", videoId, uid);
    }

    @Override
    public void pauseAllDownload() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14160, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Pure forward to the dispatcher.
        GuardVideoInfoDispatcher.getInstance().pauseAllDownload();
    }
}
