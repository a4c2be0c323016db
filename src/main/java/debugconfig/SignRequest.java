package debugconfig;

import app.console.SignalMessage;

/**
 * Takes a signal from the debug panel into the classroom, as if the signal connection had
 * delivered it.
 */
public interface SignRequest {

    void onSignTest(SignalMessage message);
}
