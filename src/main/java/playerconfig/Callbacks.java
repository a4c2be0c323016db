package playerconfig;

import android.net.Uri;

import com.baidu.homework.base.RequestUtil;

/**
 * Settings handed to the stream player.
 */
public class Callbacks {

    /** The HTTP host the player sends with its requests: the host of the app's API server. */
    public static String getPlayOption() {
        String host = Uri.parse(RequestUtil.getHost()).getHost();
        return host == null ? "" : host;
    }
}
