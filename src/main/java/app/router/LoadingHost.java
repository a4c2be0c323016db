package app.router;

/**
 * A page that shows a loading view over its content until its web page asks for it to go.
 */
public interface LoadingHost {
    /** Hides the page's loading view. */
    void hideLoadView();
}
