package player;

import android.text.TextUtils;

import com.baidu.homework.base.RequestUtil;
import com.baidu.homework.common.net.model.v1.PlaybackInfo;

import app.callback2.StringCallback;

/**
 * Gets the address a replay stage plays from. The server gives each stage's video address
 * (absolute, or a path on the API host); an encrypted video also needs its play key, and the
 * decryption that turns it into a playable address is not part of this build, so such a video is
 * refused.
 */
public class CacheChecker {

    /** The key a stage's address is looked up by: its video address as the server gave it. */
    public String buildUrlKey(PlaybackInfo info) {
        return info == null || info.videoUrl == null ? "" : info.videoUrl;
    }

    /**
     * Resolves the playable address of {@code urlKey} and hands it to {@code callback}, or says why
     * there is none.
     */
    public void requestVideoUrl(boolean isEncryption, String playKey, int definition, String urlKey, String token,
                                StringCallback callback) {
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(urlKey)) {
            callback.onFailure("获取视频地址失败");
            return;
        }
        if (isEncryption) {
            callback.onFailure("暂不支持播放加密视频");
            return;
        }
        callback.onSuccess(resolve(urlKey));
    }

    /** A path on the API host becomes a full address; anything else is kept as it is. */
    static String resolve(String url) {
        if (url.startsWith("/") && !url.startsWith("//")) {
            String host = RequestUtil.getHost();
            if (host.endsWith("/")) {
                host = host.substring(0, host.length() - 1);
            }
            return host + url;
        }
        return url;
    }
}
