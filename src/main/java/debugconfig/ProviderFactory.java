package debugconfig;

import app.console.SignalMessage;

/**
 * Wraps the SignRequest given to DebugInfo; with nothing to wrap, a signal goes nowhere.
 */
public class ProviderFactory implements SignRequest {

    private final SignRequest delegate;

    public ProviderFactory(SignRequest delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onSignTest(SignalMessage message) {
        if (delegate != null) {
            delegate.onSignTest(message);
        }
    }
}
