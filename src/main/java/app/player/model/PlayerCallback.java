/*
 * Reports a playback request result: the source and URL on success, or one ErrorCode2 value with a
 * message.
 */
package app.player.model;

public interface PlayerCallback {

    enum ErrorCode2 {
        ERROR_TOO_FREQUENT,
        ERROR_PLAYER,
        ERROR_TIME_OUT,
    }

    void onSuccess(String source, String url);

    void onFailed(ErrorCode2 errorCode, String errorMsg);
}
