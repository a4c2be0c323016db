/*
 * Holds two shared Logger instances, one per camera feature tag; AiTopicResultMemoryCache writes
 * its cache logs through L_QC.
 */
package com.dradenor.yk.camera.wrapper.event;

import logging.Logger;

/**
 * Title: CameraWrapperLog
 */
public final class CameraWrapperLog {
    public static final CameraWrapperLog INSTANCE = new CameraWrapperLog();

    public static final Logger L_QC = new Logger("[AI拍照答疑]", true);
    public static final Logger L_AI_PAPER = new Logger("[AI试卷分析]", true);

    private CameraWrapperLog() {
    }
}
