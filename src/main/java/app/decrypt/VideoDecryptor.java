package app.decrypt;

import android.text.TextUtils;

import com.baidu.homework.base.RequestUtil;

import app.callback2.PairCallback;

/**
 * Turns a lesson video's address into one the player can open. A plain video (no play key) plays
 * from its address (a path on the API host gets the host). An encrypted one needs its playlist
 * decrypted with the key the play key names; that decryption is not part of this build, so such a
 * video is answered with "error".
 */
public class VideoDecryptor {

    /** callback gets (address, "ok"), or ("", "error") when the video can't be opened here. */
    public static void decryptVideo(boolean online, String videoPlayKey, String videoUrl,
                                    PairCallback<String, String> callback) {
        if (callback == null) {
            return;
        }
        if (!TextUtils.isEmpty(videoPlayKey) || TextUtils.isEmpty(videoUrl)) {
            callback.onResult("", "error");
            return;
        }
        String url = videoUrl;
        if (online && url.startsWith("/") && !url.startsWith("//")) {
            String host = RequestUtil.getHost();
            url = (host.endsWith("/") ? host.substring(0, host.length() - 1) : host) + url;
        }
        callback.onResult(url, "ok");
    }
}
