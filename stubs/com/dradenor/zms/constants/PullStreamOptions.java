// Stand-in for the ZMS media engine's pull-stream options (com.dradenor.zms.constants): the engine is native code that a JVM cannot load; only the options the app sets.
package com.dradenor.zms.constants;

import com.dradenor.zms.callback.MediaSideInfoListener;

import java.util.Map;

public class PullStreamOptions {
    public String protocol;
    /** The address played; when empty, the first of cdnUrlList. */
    public String cdnUrl;
    public String[] cdnUrlList;
    public int cacheTime;
    public Map<Long, Long> aiPositionMap;
    public long[] aiPositionVector;
    public long hlsLivingStartTime;
    public String m3u8DirPath;
    public boolean cacheEnable;
    /** Where playing starts, in milliseconds. */
    public long startPos;
    public String urlJsonString;
    public String definitionConfigString;
    public boolean definitionGray;
    public int definitionNo;
    public boolean isHost;
    public boolean prepareCache;
    public int maxCacheFileCount;
    public boolean mediaInfoReliable;
    public MediaSideInfoListener mediaSideInfoListener;
    public boolean meetingMode;
    public boolean hasVideo = true;
}
