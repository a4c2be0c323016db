package app.live;

/**
 * Receives a captured preview image's file path and its width and height.
 */
public interface ScreenShotCallback {

  void onScreenShot(String path, final int width, final int height);

}
