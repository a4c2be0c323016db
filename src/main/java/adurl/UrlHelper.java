package adurl;

import android.text.TextUtils;

/** Reads an ad material's url. */
public class UrlHelper {
    /** How many addresses a material's url holds (comma-separated); 0 for none. */
    public static int getUrlWidth(String url) {
        if (TextUtils.isEmpty(url)) {
            return 0;
        }
        return url.split(",").length;
    }
}
