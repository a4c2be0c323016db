package signin.callback;

/** Hears whether the sign-in page could be shown. */
public interface SignInListener {
    void onShowing();

    void onShowingFail();
}
