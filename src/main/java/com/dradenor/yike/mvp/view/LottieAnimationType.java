package com.dradenor.yike.mvp.view;

/** The effects a student's avatar plays: speaking, and an answer right or wrong. */
public enum LottieAnimationType {
    SPEAK,
    ANSWER_RIGHT,
    ANSWER_WRONG
}
