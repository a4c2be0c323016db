package flow;

import logging.DebugLogger;

/** The steps of an in-class exercise, logged as the student goes through them. */
public final class ExerciseFlow {
    private ExerciseFlow() {
    }

    /** Answered without the server (playback): the exercise is done. */
    public static void complete(Object lesson) {
        DebugLogger.log("ExerciseFlow: complete " + lesson);
    }

    public static void onSubmit(Object lesson) {
        DebugLogger.log("ExerciseFlow: submit " + lesson);
    }

    /** Closed after the result was seen. */
    public static void onFinish(Object lesson) {
        DebugLogger.log("ExerciseFlow: finish " + lesson);
    }

    /** Closed by the student's close button. */
    public static void onClose(Object lesson) {
        DebugLogger.log("ExerciseFlow: close " + lesson);
    }
}
