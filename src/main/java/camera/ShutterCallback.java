/*
 * Capture callbacks for the shutter moment, a taken picture and SD card errors.
 */
package camera;

public interface ShutterCallback {
    void onPictureTaken();

    void onSDCardError();

    void onShutter();
}
