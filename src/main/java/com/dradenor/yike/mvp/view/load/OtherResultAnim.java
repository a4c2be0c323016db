package com.dradenor.yike.mvp.view.load;

/** Which answer-result effect a group student's avatar plays: the full-body or the half-body one. */
public enum OtherResultAnim {
    FULL,
    HALF
}
