/*
 * Callbacks for audio capture: start success or failure, recorded buffers with their format and
 * volume, and sound levels.
 */
package app.live;

import app.stream.config.SoundLevelBean;

public interface AudioEventListener {
  void onStartSucess();

  void onStartError(String streamId);

  void onAudioRecordCallback(byte[] data, int channels, int samples, int bytesPerSample,
                             int volume, String streamId);

  void onOthersSoundLevel(SoundLevelBean[] userInfos);

  void onSelfSoundLevel(String streamId, float level);
}
