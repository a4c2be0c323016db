/*
 * Records the classroom's download-flow steps in ClassroomStepTimer by turning each view-level
 * step id into the timer's step id of the same name. Start events become onStepStart, next events
 * become onStepSuccess, end events become onStepFailed with the error text, and exit becomes
 * onExitRoom. Only permission, space check, 4G hint and downloading are mapped; any other step
 * passes through every method without being recorded.
 */
package com.dradenor.course_ai.download

import app.classroom.timing.ClassroomStepTimer

import app.live.view.StepId as DownStep
import app.live.view.StepListener

import app.torvemex.constant.StepId

/**
 * courseId and lessonId tag every record, so the timer attributes each step to this lesson.
 */
class LiveAiDownloadStepRecordImpl(val courseId: Long, val lessonId: Long) :
    StepListener {
    /**
     * Each mapped step that ends here is recorded as failed, with errorInfo as the reason; success
     * is reported separately through doStepNext.
     */
    override fun doStepEnd(downStep: DownStep, errorInfo: String) {
        when (downStep) {
            DownStep.STEP_ID_PERMISSION -> {
                ClassroomStepTimer.onStepFailed(
                    StepId.STEP_ID_PERMISSION,
                    courseId,
                    lessonId,
                    errorInfo
                )
            }

            DownStep.STEP_ID_SPACE_CHECK -> {
                ClassroomStepTimer.onStepFailed(
                    StepId.STEP_ID_SPACE_CHECK,
                    courseId,
                    lessonId,
                    errorInfo
                )
            }

            DownStep.STEP_ID_4G_HINT -> {
                ClassroomStepTimer.onStepFailed(StepId.STEP_ID_4G_HINT, courseId, lessonId, errorInfo)
            }

            // Example: DownStep.STEP_ID_DOWNLOADING ending with an error string records
            // StepId.STEP_ID_DOWNLOADING as failed for this course and lesson, with that string as
            // the reason.
            DownStep.STEP_ID_DOWNLOADING -> {
                ClassroomStepTimer.onStepFailed(
                    StepId.STEP_ID_DOWNLOADING,
                    courseId,
                    lessonId,
                    errorInfo
                )
            }

            else -> {}
        }
    }

    /**
     * Exit is not tied to a step: the error text goes straight to the timer whatever step was in
     * progress.
     */
    override fun doStepExit(errorInfo: String) {
        ClassroomStepTimer.onExitRoom(courseId, lessonId, errorInfo)
    }

    /**
     * Moving to the next step marks the given step as successful. The three when-blocks use the
     * same four steps, so keep them matched and a step started in doStepStart can always be closed
     * here or in doStepEnd.
     */
    override fun doStepNext(downStep: DownStep) {
        when (downStep) {
            DownStep.STEP_ID_PERMISSION -> {
                ClassroomStepTimer.onStepSuccess(
                    StepId.STEP_ID_PERMISSION,
                    courseId,
                    lessonId
                )
            }

            DownStep.STEP_ID_SPACE_CHECK -> {
                ClassroomStepTimer.onStepSuccess(
                    StepId.STEP_ID_SPACE_CHECK,
                    courseId,
                    lessonId
                )
            }

            DownStep.STEP_ID_4G_HINT -> {
                ClassroomStepTimer.onStepSuccess(
                    StepId.STEP_ID_4G_HINT,
                    courseId,
                    lessonId
                )
            }

            DownStep.STEP_ID_DOWNLOADING -> {
                ClassroomStepTimer.onStepSuccess(
                    StepId.STEP_ID_DOWNLOADING,
                    courseId,
                    lessonId
                )
            }

            else -> {}
        }
    }

    /**
     * Opens timing for the step; doStepNext or doStepEnd closes it with the same id.
     */
    override fun doStepStart(downStep: DownStep) {
        when (downStep) {
            DownStep.STEP_ID_PERMISSION -> {
                ClassroomStepTimer.onStepStart(
                    StepId.STEP_ID_PERMISSION,
                    courseId,
                    lessonId
                )
            }

            DownStep.STEP_ID_SPACE_CHECK -> {
                ClassroomStepTimer.onStepStart(
                    StepId.STEP_ID_SPACE_CHECK,
                    courseId,
                    lessonId
                )
            }

            DownStep.STEP_ID_4G_HINT -> {
                ClassroomStepTimer.onStepStart(
                    StepId.STEP_ID_4G_HINT,
                    courseId,
                    lessonId
                )
            }

            DownStep.STEP_ID_DOWNLOADING -> {
                ClassroomStepTimer.onStepStart(
                    StepId.STEP_ID_DOWNLOADING,
                    courseId,
                    lessonId
                )
            }

            else -> {}
        }
    }
}
