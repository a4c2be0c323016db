// Stand-in for the photo-camera library's callback types (com.dradenor.yk.camera): the library drives the device camera, which a JVM does not have.
package com.dradenor.yk.camera;

public interface CameraInterface {

    /** The picture: the shutter, then the JPEG's path (null when none was taken), or a storage error. */
    interface TakePictureCallback {
        void onShutter();

        void onPictureTaken(String filePath);

        void onSDCardError();
    }

    /** The camera's state. */
    interface CameraStatusCallback {
        void CameraOpened(boolean opened);

        void CameraClosed();

        void StartFrameCamera();

        void StartTakeCamera();

        /** A hint to show: state 0 none, 1 hold steady; shake whether the device moves. */
        void onChangeTipback(int state, Boolean shake);
    }
}
