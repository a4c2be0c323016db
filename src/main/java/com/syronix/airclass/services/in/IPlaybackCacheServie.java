package com.syronix.airclass.services.in;

import com.syronix.airclass.services.abs.AbsServiceProvider;

import java.util.ArrayList;

/** The store of downloaded (cached) playback lessons. */
public interface IPlaybackCacheServie extends AbsServiceProvider {
    /** Keeps the lesson's entry data (before and on entering) with its cached video. */
    void updateTableInfo(String videoId, String preJson, String enterJson);

    /** Keeps the list of video parts of a cached lesson for {@code userId}. */
    void updateTableListInfo(String videoId, ArrayList<String> videoPartList, String userId);

    void updateVideoPartList(String videoId, ArrayList<String> videoPartList);

    /** Stops every running download. */
    void pauseAllDownload();
}
