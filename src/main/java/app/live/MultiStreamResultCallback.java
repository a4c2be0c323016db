/*
 * Delivers the views created by an asynchronous multi-view teacher-stream subscription.
 */
package app.live;

import android.view.SurfaceView;

public interface MultiStreamResultCallback {
  void createStreamResult(SurfaceView[] surfaceView);
}
