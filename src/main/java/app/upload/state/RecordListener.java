package app.upload.state;

public interface RecordListener {
/**
 * VoiceRecordManager also reports a failed start here, with code 19.
 */
void onError(int i, String str);

void onStart();

void onVolume(int i);
}
