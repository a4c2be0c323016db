/*
 * Describes one downloadable file and turns room download lists from the server model into flat
 * lists of such files. fromRoomDownInfo yields one entry per source item of each valid room entry,
 * and fromLectureZips yields one per lecture zip; both tag each entry with its room entry's
 * fileId. DownloadPaths later reads fileType, fileId, md5 and version to build storage paths.
 * extractUrls flattens a CDN list into plain URL strings.
 */
package com.syronix.airclass.resourcedown.core.download;

import android.text.TextUtils;

import com.baidu.homework.livecommon.baseroom.model.LectureZipsItem;
import com.baidu.homework.livecommon.baseroom.model.RoomDownInfoList;
import com.baidu.homework.livecommon.baseroom.model.SourceListItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class DownloadInfo {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Selects the folder layout in DownloadPaths; stays 0 unless a converter sets it.
     */
    public int fileType = 0;
    public String name = "";
    public String url = "";
    public String md5 = "";
    /**
     * Kept as text; getVersion turns an empty or null value back into "0".
     */
    public String version = "0";
    public int upgrade = 0;
    public int appType = 0;
    /**
     * Starts as an empty list; fromRoomDownInfo replaces it with the source item's own list
     * object.
     */
    public List<SourceListItem.CdnUrl> cdnUrls = new ArrayList<>();

    /**
     * Identifier of the room download entry this file came from; it goes into path segments and
     * cache keys.
     */
    public String fileId;

    /**
     * A null input gives null, not an empty list; null entries are skipped, order is kept, and an
     * entry whose url is null still adds a null.
     */
    public static List<String> extractUrls(List<SourceListItem.CdnUrl> infos) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{infos}, null, changeQuickRedirect, true, 21016,
                new Class[]{List.class}, List.class);
        if (proxyResult.isSupported) {
            return (List<String>) proxyResult.result;
        }
        if (infos == null) {
            return null;
        }
        List<String> extractUrls = new ArrayList<>();
        for (SourceListItem.CdnUrl cdnUrl : infos) {
            if (cdnUrl != null) {
                extractUrls.add(cdnUrl.url);
            }
        }
        return extractUrls;
    }

    public static List<DownloadInfo> fromRoomDownInfo(RoomDownInfoList infos) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{infos}, null, changeQuickRedirect, true, 21012,
                new Class[]{RoomDownInfoList.class}, List.class);
        if (proxyResult.isSupported) {
            return (List<DownloadInfo>) proxyResult.result;
        }
        List<DownloadInfo> downList = new ArrayList<>();
        // infos must be non-null because it is dereferenced here; only the list from
        // getValidInfoList is read, and a null or empty one gives an empty result.
        List<RoomDownInfoList.RoomDownInfo> roomDownInfoList = infos.getValidInfoList();
        if (roomDownInfoList == null || roomDownInfoList.isEmpty()) {
            return downList;
        }
        for (RoomDownInfoList.RoomDownInfo roomDownInfo : roomDownInfoList) {
            // Entries without sources add nothing to the result.
            if (roomDownInfo.sourceList == null || roomDownInfo.sourceList.size() <= 0) {
                continue;
            }
            for (SourceListItem source : roomDownInfo.sourceList) {
                DownloadInfo info = new DownloadInfo();
                info.url = source.url;
                // The concatenation turns the numeric app version into text, so 12 becomes "12".
                info.version = "" + source.h5AppVersion;
                info.fileType = source.sourceType;
                info.appType = source.appType;
                info.md5 = source.digest;
                // name and upgrade keep their defaults in this converter.
                info.cdnUrls = source.cdnUrlList;
                info.fileId = roomDownInfo.fileId;
                downList.add(info);
            }
        }
        return downList;
    }

    public static List<DownloadInfo> fromLectureZips(RoomDownInfoList infos) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{infos}, null, changeQuickRedirect, true, 21015,
                new Class[]{RoomDownInfoList.class}, List.class);
        if (proxyResult.isSupported) {
            return (List<DownloadInfo>) proxyResult.result;
        }
        List<DownloadInfo> downList = new ArrayList<>();
        List<RoomDownInfoList.RoomDownInfo> roomDownInfoList = infos.getValidInfoList();
        if (roomDownInfoList == null || roomDownInfoList.isEmpty()) {
            return downList;
        }
        for (RoomDownInfoList.RoomDownInfo roomDownInfo : roomDownInfoList) {
            // Each valid entry's lectureZips is iterated without a null check, so every valid
            // entry must carry that list.
            for (LectureZipsItem source : roomDownInfo.lectureZips) {
                DownloadInfo info = new DownloadInfo();
                info.url = source.url;
                // Lecture zips carry no version, so the fixed "0" makes their unzip file name md5
                // plus "_0". fileType is fixed at 2, while appType and cdnUrls keep their
                // defaults.
                info.version = "0";
                info.fileType = 2;
                info.md5 = source.md5;
                info.name = source.filename;
                info.fileId = roomDownInfo.fileId;
                downList.add(info);
            }
        }
        return downList;
    }

    public String getVersion() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 21011,
                new Class[]{}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Both null and "" pass TextUtils.isEmpty, so the field is rewritten to "0" and later
        // calls return it directly.
        if (TextUtils.isEmpty(version)) {
            version = "0";
        }
        return version;
    }


    @Override
    public String toString() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 21017,
                new Class[]{}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // cdnUrls is left out of the text.
        return "DownloadInfo{" +
                "fileType=" + fileType +
                ", name='" + name + '\'' +
                ", url='" + url + '\'' +
                ", md5='" + md5 + '\'' +
                ", version='" + version + '\'' +
                ", upgrade=" + upgrade +
                ", appType=" + appType +
                ", fileId='" + fileId + '\'' +
                '}';
    }
}
