package app.live;

import android.view.SurfaceView;

import com.dradenor.zms.callback.ICurrentTimeStampCallback;
import com.dradenor.zms.constants.ZmsEngineStreamDefinition;

import app.monitor.SampleCallback;
import app.player.model.PlayerCallback;
import app.player.model.SplitContent;
import app.stream.config.RtcMode;
import app.stream.config.RtcResolution;
import app.stream.config.SdkConfig;
import app.stream.config.StreamStats;
import app.stream.config.SubscribeState;
import app.stream.listener.StreamUpdateListener;

/**
 * Engine contract for publishing, preview, playback, capture and audio of real-time streams. Calls
 * that take a streamId act on that stream only. Callers reach results through the callback and
 * listener types passed in, not through return values, for the asynchronous starts.
 */
public interface RtcStreamEngine {
  void setOnStatusCallback(SampleCallback onStatusCallback);

  void setTimeStampCallback(ICurrentTimeStampCallback timeStampCallback);

  boolean isRunning();

  boolean isConnected();

  int getState();

  void reconnect();

  void release();

  void stopPreview();

  SurfaceView getLocalView();

  void reportStatus(String stage, int code, String msg, String info);

  long getBytesSent();

  SurfaceView[] createStreamViews(String streamId, SplitContent content, String orientation, RtcResolution resolution);

  void startPublishing(String streamId, String orientation, RtcResolution resolution, boolean udpMode, StreamResultCallback callBack);

  void stopPublishing();

  void setPublishUrl(String publishUrl);

  SurfaceView getPreviewView();

  @Deprecated
  void setPublishEnabled(boolean enabled);

  void setPublishMuted(boolean audioMuted, boolean videoMuted);

  void setMuted(boolean audioMuted, boolean videoMuted);

  boolean isPublishing();

  long getPublishTime();

  void startRecord();

  void stopAudio();

  void updateStreamUrl(String streamId, String orientation);

  SurfaceView createVideoView(String streamId, String[] streamParam);

  void setRenderView(SurfaceView renderView);

  void startPlayback(SdkConfig sdkConfig, String streamId, String orientation, StreamInfo streamInfo);

  void setStreamTag(String tag);

  void setStreamMute(boolean b, boolean muteAll);

  void stopPlayback();

  void configureVideo(boolean backCamera, String s, int orientation);

  void setAudioListener(AudioEventListener audioStreamListener);

  void enableSoundLevel(String streamId, boolean enable, StreamUpdateListener streamUpdateListener);

  boolean isStreamActive(String streamId);

  StreamStats getStreamInfo(String streamId);

  void stopAll();

  SurfaceView createPreviewView(String streamId, String mode, RtcResolution resolution, boolean isUdpEnabled);

  void switchStream(String streamId);

  void setVideoEnabled(boolean enabled);

  void captureSize(int width, int height, ScreenShotCallback callback);

  void setDefinition(ZmsEngineStreamDefinition definition);

  void setFrameRate(int frameRate);

  void setBitrate(int bitrate);

  void startPlayerStream(String streamId, SplitContent content, String orientation, RtcResolution resolution, MultiStreamResultCallback callBack);

  long getElapsedTime();

  SubscribeState getStreamDetail(String streamId);

  void setStreamLevel(String streamId, int level);

  void flipCamera();

  void setEventCallback(LiveEventListener eventListener);

  void setPreviewMirror(boolean mirror);

  void setAutoRetry(boolean autoRetry);

  void switchCamera();

  void pause();

  void takeRemoteScreenShot(String streamId, PlayerCallback callback, String type);

  void captureScreen(RtcMode mode, boolean showCursor, boolean enableAudio);

  void resetStream();

  boolean isMuted();
}
