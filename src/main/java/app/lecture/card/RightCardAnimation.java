package app.lecture.card;

/**
 * A right-answer animation drawn by the app itself (not a web page): it is hidden and destroyed
 * by its own hide/destroy, which removeView and release call.
 */
public abstract class RightCardAnimation extends CardResultAnimation {

    /** Whether a credit won with the answer is shown with its coin animation. */
    protected boolean creditEnabled = true;

    public void setCreditEnabled(boolean creditEnabled) {
        this.creditEnabled = creditEnabled;
    }

    public abstract void hide();

    public abstract void destroy();

    @Override
    public void removeView() {
        hide();
    }

    @Override
    public void release() {
        destroy();
    }
}
