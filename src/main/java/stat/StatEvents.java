package stat;

/**
 * Event ids of the statistics log, grouped by page.
 */
public final class StatEvents {
    private StatEvents() {
    }

    /** The course page ("上课", my courses). */
    public static final class CoursePage {
        private CoursePage() {
        }

        /** The page was shown. */
        public static final String PAGE_SHOW = "COURSE_PAGE_SHOW";
    }

    /** The web page's video picker (media_chooseVideo). */
    public static final class ChooseVideo {
        private ChooseVideo() {
        }

        /** The picker was opened. */
        public static String enter() {
            return "CHOOSE_VIDEO_ENTER";
        }

        /** A picked video was checked (state 0 passed, 2 refused). */
        public static String result() {
            return "CHOOSE_VIDEO_RESULT";
        }
    }

    /** The "choose again" screen of a refused video. */
    public static final class ChooseVideoAgain {
        private ChooseVideoAgain() {
        }

        public static String eventId() {
            return "CHOOSE_VIDEO_AGAIN";
        }
    }

    /** The upload of a submitted video and its cover. */
    public static final class Upload {
        private Upload() {
        }

        /** The upload ended (state 0 done, 1 cancelled, 2 failed). */
        public static String uploadEvent() {
            return "VIDEO_UPLOAD";
        }

        public static String uploadStartEvent() {
            return "VIDEO_UPLOAD_START";
        }
    }

    /** The picker was left without a video. */
    public static String pickCancelEvent() {
        return "CHOOSE_VIDEO_CANCEL";
    }

    /** The video submit screen was left. */
    public static String exitEvent() {
        return "VIDEO_PREVIEW_EXIT";
    }

    /** Compressing a submitted video started. */
    public static String compressStart() {
        return "VIDEO_COMPRESS_START";
    }

    /** Compressing a submitted video ended (state 0 done, 1 cancelled, 2 failed). */
    public static String compressResult() {
        return "VIDEO_COMPRESS_RESULT";
    }
}
