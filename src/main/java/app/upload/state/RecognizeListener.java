package app.upload.state;

import org.json.JSONException;

public interface RecognizeListener {
void onError(int i, String str);

/**
 * onResult may throw JSONException, so callers must handle it.
 */
void onResult(String str) throws JSONException;

void onStop();

void onUpdateVolume(int i);
}
