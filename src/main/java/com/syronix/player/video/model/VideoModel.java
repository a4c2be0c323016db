package com.syronix.player.video.model;

import app.player.model.SourceType;

/**
 * What UnionVideoManager.init sets the player SDK up with: the app, user and room it plays for,
 * and whether it keeps a log task.
 */
public class VideoModel {
    public String appId = "";
    public String uid;
    public String roomId;
    public String tag = "";
    public boolean logEnabled;
    public boolean autoPlay;
    public SourceType sourceType;

    @Override
    public String toString() {
        return "VideoModel{appId=" + appId + ", uid=" + uid + ", roomId=" + roomId + ", tag=" + tag + "}";
    }

    public static class Builder {
        private final VideoModel model = new VideoModel();

        public Builder setAutoPlay(boolean autoPlay) {
            model.autoPlay = autoPlay;
            return this;
        }

        public Builder setUid(String uid) {
            model.uid = uid;
            return this;
        }

        public VideoModel build() {
            return model;
        }
    }
}
