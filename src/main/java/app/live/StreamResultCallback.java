package app.live;

import android.view.SurfaceView;

/**
 * Delivers the single view from an asynchronous RTC stream subscription.
 */
public interface StreamResultCallback {

  void createStreamResult(SurfaceView surfaceView);
}
