package com.syronix.player.video.model;

/** Where a video to play comes from; a picked local file is UNKNOWN. */
public enum SourceType {
    UNKNOWN
}
