/*
 * Holds the settings of one playback as public mutable fields that callers read and write
 * directly, with a Builder that fills the common ones. The constructor makes the play url the cdn
 * url as well. Split info is read through splitContent, and the render rects are held in private
 * fields.
 */
package com.syronix.player.video.model;

import app.player.model.ScaleMode;
import app.player.model.SplitContent;

import java.util.Map;

/**
 * What one UnionPlayer plays and how: the address, where to start, the picture's scaling and
 * split, and the stream engine's settings. Positions are in milliseconds unless
 * playerUnitSeconds / timeInMs are turned off, when callers give seconds.
 */
public class VideoConfig {
    public String playUrl;
    public long startPos;
    public boolean muted;
    public boolean autoPlay;
    public boolean looping;
    public long timeoutMs;
    public SourceType sourceType = SourceType.UNKNOWN;
    /** How often (ms) the position is reported; 0 takes the player's default. */
    public long timeInterval;
    public ScaleMode scaleMode = ScaleMode.SCALE_TO_FIT;
    public boolean mediaCodecUsable;
    /**
     * Starts non-null, so tagInfo.getTag() can be called on a fresh config.
     */
    public TagInfo tagInfo = new TagInfo("");
    public long liveRoomId;
    /**
     * Both unit flags start true, so a new config takes positions in milliseconds.
     */
    public boolean playerUnitSeconds = true;
    public boolean timeInMs = true;
    public String extraParam;
    public boolean needPrepare;
    /**
     * Starts as a new SplitContent, so isSplit follows that object's flag; the null checks below
     * cover a caller setting the field to null.
     */
    public SplitContent splitContent = new SplitContent();

    // Stream engine (ZMS) settings.
    public boolean initSdk;
    public boolean arcLog;
    public String userId = "";
    public long roomId;
    public long lessonId;
    public String cdnUrl;
    public String[] cdnUrlList;
    public boolean useSoundtouch;
    public boolean usePublishNewAdd;
    public boolean playerOptimizeUserId;
    public boolean playerOptimizeRoomId;
    public boolean lastFrameSwitch;
    public String apiServer;
    public String ntpServer;
    public boolean isAsync;
    public int cacheTime;
    public Map<Long, Long> aiPositionMap;
    public long[] aiPositionVector;
    public long hlsLivingStartTime;
    public String urlJsonString;
    public String definitionConfigString;
    public boolean definitionGray;
    /** What the video is played for (an ad, ...). */
    public VideoType videoType;
    /** Where the video stops, 0 for its end. */
    public long endTime;
    public int definitionNo;
    public boolean isHost;
    /**
     * The main rect starts as a zero rect at the origin and is never replaced here, so getMainRect
     * does not return null; secondRect starts null.
     */
    private RenderRect mainRect = new RenderRect(0, 0, 0, 0);
    private RenderRect secondRect;

    /**
     * cdnUrl is copied from playUrl once, so changing playUrl later leaves cdnUrl at the old
     * address.
     */
    public VideoConfig(String playUrl) {
        this.playUrl = playUrl;
        this.cdnUrl = playUrl;
    }

    /**
     * False when splitContent has been set to null.
     */
    public boolean isSplit() {
        return splitContent != null && splitContent.isSplit;
    }

    /**
     * Both split getters return null when splitContent is null; otherwise they return whatever the
     * content holds, which may itself be null.
     */
    public SplitContent.SplitInfo getMainSplitInfo() {
        return splitContent == null ? null : splitContent.mainSplitInfo;
    }

    public SplitContent.SplitInfo getSecondSplitInfo() {
        return splitContent == null ? null : splitContent.secondSplitInfo;
    }

    public RenderRect getMainRect() {
        return mainRect;
    }

    public RenderRect getSecondRect() {
        return secondRect;
    }

    /**
     * Tied to secondRect, which starts null, so a new config reports no second player.
     */
    public boolean hasSecondPlayer() {
        return secondRect != null;
    }

    @Override
    public String toString() {
        // Prints only the url, start position and auto play flag; no other field appears in the
        // string.
        return "VideoConfig{playUrl=" + playUrl + ", startPos=" + startPos + ", autoPlay=" + autoPlay + "}";
    }

    /** The part of the picture a view shows, in video pixels. */
    public static class RenderRect {
        public int x;
        public int y;
        public int width;
        public int height;

        public RenderRect(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }
    }

    /** The tag the player logs the stream under. */
    public static class TagInfo {
        private final String tag;

        public TagInfo(String tag) {
            this.tag = tag;
        }

        public String getTag() {
            return tag;
        }
    }

    /**
     * Each setter writes straight into one VideoConfig and returns the builder. build returns that
     * same object, so two build calls give one shared instance, and setter calls after build
     * change the config already handed out.
     */
    public static class Builder {
        private final VideoConfig config;

        public Builder(String playUrl) {
            config = new VideoConfig(playUrl);
        }

        public Builder setMuted(boolean muted) {
            config.muted = muted;
            return this;
        }

        public Builder setStartPosition(long startPos) {
            config.startPos = startPos;
            return this;
        }

        public Builder setAutoPlay(boolean autoPlay) {
            config.autoPlay = autoPlay;
            return this;
        }

        public Builder setLooping(boolean looping) {
            config.looping = looping;
            return this;
        }

        public Builder setTimeoutMs(long timeoutMs) {
            config.timeoutMs = timeoutMs;
            return this;
        }

        public Builder setSourceType(SourceType sourceType) {
            config.sourceType = sourceType;
            return this;
        }

        public Builder setVideoType(VideoType videoType) {
            config.videoType = videoType;
            return this;
        }

        public Builder setEndTime(long endTime) {
            config.endTime = endTime;
            return this;
        }

        public VideoConfig build() {
            return config;
        }
    }
}
