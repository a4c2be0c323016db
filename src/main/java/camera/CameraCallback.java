/*
 * Callbacks for camera open success or failure, focus failure, and light on/off changes.
 */
package camera;

public interface CameraCallback {
    void onCameraOpenComplete();
    void onCameraOpenFailed(String msg);
    void onFocusFailed();
    void onCameraLightChange(boolean isOpen);
}
