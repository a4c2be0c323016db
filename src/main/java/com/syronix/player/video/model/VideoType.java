package com.syronix.player.video.model;

/** What a video is played for. */
public enum VideoType {
    AD
}
