/*
 * Engine contract for a live-class session. It covers setup and release, camera preview,
 * publishing and mic linking, and subscribing to teacher, RTC and RTMP streams. It also covers
 * muting, volume, audio listening, recording, screenshots and clock queries. Subscriptions come as
 * methods that return views, plus async variants that hand the views to a callback.
 */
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

public interface RtcStreamEngine {
  void setEventCallback(LiveEventListener listener);

  void release();

  void stopPreview();

  void startPublishMic();

  void stopPublishMicInterface();

  void setPlayVolume(String id, int volume);

  void setRenderView(SurfaceView view);

  void setOpenLive(boolean b);

  int getState();

  void setTeacherPlayVolume(int volume);

  /**
   * Async form of subscribeTeacherStream; the views it would return go to
   * MultiStreamResultCallback instead.
   */
  void subscribeTeacherStreamAsync(String streamId, SplitContent splitContent, String sessionId, RtcResolution resolution, MultiStreamResultCallback callback);

  void muteAllAudio(boolean mute, boolean includeTeacher);

  void stopAudioListener();

  /**
   * Returns an array of views for a teacher stream split by SplitContent.
   */
  SurfaceView[] subscribeTeacherStream(String streamId, SplitContent splitContent, String sessionId, RtcResolution resolution);

  StreamStats getStaticsReport(String streamId);

  void switchAudioRid(String rid, String streamId);

  void muteLocalAudio(boolean mute, boolean isPublish);

  void startRecord(String path);

  boolean isSubscribed(String streamId);

  void stopAllPlay();

  void startAudioListener(String streamId, int type, String extra1, String extra2);

  /**
   * One of three clock queries, alongside getCurrentUtcTimeStamp and getCurrentTimeStampAsync,
   * which delivers through ICurrentTimeStampCallback; getNtpOffset returns the offset as a long.
   */
  long getCurrentTimeStamp();

  void switchDefinition(ZmsEngineStreamDefinition definition);

  SubscribeState getSubscribeState(String streamId);

  void muteLocalVideo(boolean mute);

  void setSoundLevelListener(AudioEventListener listener);

  void muteStreamAudio(String streamId);

  void releaseActivity();

  void removeSoundCallback();

  /**
   * Subscribes by a URL list rather than by session and resolution, and returns one view.
   */
  SurfaceView subscribeRtmpStream(String streamId, String[] urls);

  void setRtcDohEnabled(boolean enabled);

  void startPublish(RtcMode mode, boolean pushAudio, boolean forcePush);

  SurfaceView startCameraPreview();

  /**
   * Async form of subscribeRtcStream, delivering its single view through StreamResultCallback.
   */
  void subscribeRtcStreamAsync(String streamId, String sessionId, RtcResolution resolution, boolean allowRtmp, StreamResultCallback callback);

  long getNtpOffset();

  /**
   * Changes one user's mic state; the outcome goes to StreamUpdateListener.
   */
  void updateUserMicStatus(String userId, boolean forward, StreamUpdateListener listener);

  boolean supportAsync();

  void stopPublish();

  SurfaceView subscribeRtcStream(String streamId, String sessionId, RtcResolution resolution, boolean allowRtmp);

  void unSubscribe(String streamId);

  void updateHasPostId(int id);

  void muteId(boolean mute, String streamId, int type);

  void startConnectMic();

  boolean isDeviceOpened();

  /**
   * Captures the local preview at the given size and reports the file path and size to
   * ScreenShotCallback.
   */
  void takePreviewScreenShot(int width, int height, ScreenShotCallback callback);

  void muteAllVideo(boolean mute, boolean includeTeacher);

  long getCurrentUtcTimeStamp();

  boolean isLocalAudioMuted();

  void muteSelfAudio(boolean mute);

  void setSampleCallback(SampleCallback callback);

  void stopPublishMic();

  void getCurrentTimeStampAsync(ICurrentTimeStampCallback callback);

  boolean isPublishing();

  /**
   * Takes the SDK config, two server addresses and a StreamInfo of startup parameters.
   */
  void init(SdkConfig sdkConfig, String apiServer, String msgHttpServer, StreamInfo initParams);

  SurfaceView startPreview();

  void stopRecord();

  /**
   * Captures a remote stream to path and reports success or failure through PlayerCallback.
   */
  void takeRemoteScreenShot(String streamId, PlayerCallback callback, String path);
}
