package submit;

/**
 * Uploads watched spans: on a timer while the page is seen, and at once when it goes out of sight.
 */
public interface ProgressSubmitter {
    /** Arms the timer for the next upload. */
    void scheduleNextSubmit();

    /** Takes the spans recorded so far and uploads them now. */
    void collectAndSubmit();
}
