/*
 * Callbacks for one recognition run: errors with a code, a result string, stopping and volume
 * updates.
 */
package app.upload.state;

import org.json.JSONException;

public interface RecognizeListener {
void onError(int code, String msg);

/**
 * Implementations may throw JSONException while handling the result string.
 */
void onResult(String result) throws JSONException;

void onStop();

void onUpdateVolume(int volume);
}
