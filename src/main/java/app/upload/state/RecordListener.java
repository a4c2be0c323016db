/*
 * Callbacks that VoiceRecordManager sends for a recording session: start, volume level and errors
 * with a code.
 */
package app.upload.state;

public interface RecordListener {
void onError(int code, String msg);

void onStart();

void onVolume(int volume);
}
