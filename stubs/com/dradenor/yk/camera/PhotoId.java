// Stand-in for the photo-camera library's capture purpose ids (com.dradenor.yk.camera): the library is not served.
package com.dradenor.yk.camera;

/** Which feature takes the photo; it names the capture file. */
public enum PhotoId {
    WEBVIEW,
    CORRECT,
    AI_QUESTION
}
