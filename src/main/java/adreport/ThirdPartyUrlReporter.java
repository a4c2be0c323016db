package adreport;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.baidu.homework.common.net.Net;

import java.util.List;

/**
 * Tells an ad's third-party monitors that the ad was shown: a plain GET of each of its monitor
 * URLs; answers and failures are ignored.
 */
public class ThirdPartyUrlReporter {

    public static void report(List<String> urls) {
        if (urls == null) {
            return;
        }
        for (String url : urls) {
            report(url);
        }
    }

    public static void report(String url) {
        if (TextUtils.isEmpty(url) || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return;
        }
        Net.fetchRequestQueue().add(new StringRequest(Request.Method.GET, url, response -> { }, error -> { }));
    }
}
