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
}
