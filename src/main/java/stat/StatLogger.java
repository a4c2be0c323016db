package stat;

import android.net.Uri;
import android.text.TextUtils;

import com.baidu.homework.common.statistics.StatisticsBase;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.app.ApplicationService;

import java.util.ArrayList;
import java.util.List;

/**
 * Statistics events of the sale pages and the classroom. Every event goes to the app's nlog sink
 * (StatisticsBase) as an event id followed by key/value pairs. The sale pages' events carry the
 * traffic fields fr (origin), lastfrom, source and logpath before their own pairs; the same fields
 * are added to the urls those pages open, so the next page can report where the user came from.
 */
public final class StatLogger {
    public static final String KEY_FR = "fr";
    public static final String KEY_LAST_FROM = "lastfrom";
    public static final String KEY_SOURCE = "source";
    public static final String KEY_LOG_PATH = "logpath";
    public static final String KEY_PAGE_ID = "pageId";
    public static final String KEY_POSITION = "position";
    public static final String KEY_TAG_ID = "tagId";
    public static final String KEY_TAG_IDS = "tagIds";
    public static final String KEY_TAG_NAME = "tagName";
    public static final String KEY_SKU_ID = "skuId";
    public static final String KEY_SKU_IDS = "skuIds";
    public static final String KEY_BLOCK_ID = "blockId";
    public static final String KEY_CLICK_SOURCE = "clickSource";
    public static final String KEY_CARD_STYLE = "cardStyle";
    public static final String KEY_PLAY_POSITION = "playPosition";
    public static final String KEY_AD_SOURCE = "adSource";
    public static final String KEY_CLICK_INFO = "clickInfo";
    public static final String KEY_GRADE_CHANGE = "gradeChange";
    /** The key of the place a dialog was shown from. */
    public static final String pageName = "pageName";

    public static final String tagIdKey = KEY_TAG_ID;
    public static final String skuIdKey = KEY_SKU_ID;
    public static final String blockIdKey = KEY_BLOCK_ID;
    public static final String positionKey = KEY_POSITION;
    public static final String adTagKey = "adTagId";
    public static final String popupTagKey = "popupTagId";

    private StatLogger() {
    }

    /** An event with its own key/value pairs only. */
    public static void onEvent(String event, String... pairs) {
        if (TextUtils.isEmpty(event)) {
            return;
        }
        StatisticsBase.onNlogStatEvent(event, pairs == null ? new String[0] : pairs);
    }

    public static void track(String event, String... pairs) {
        onEvent(event, pairs);
    }

    public static void stat(String event) {
        onEvent(event);
    }

    /** A page shown. */
    public static void logPage(String event) {
        onEvent(event);
    }

    /** A playback code. */
    public static void sendCode(String code) {
        onEvent(code);
    }

    /**
     * {@code log(event)}, {@code log(event, group)} or, for the sale pages,
     * {@code log(event, fr, lastfrom, source, logpath, key, value, ...)}.
     */
    public static void log(String event, Object... args) {
        String[] a = strings(args);
        if (a.length == 0) {
            onEvent(event);
        } else if (a.length == 1) {
            logYkEvent(event, a[0]);
        } else {
            onEvent(event, trafficPairs(a));
        }
    }

    /** An event of a group: the group goes with it as its "group" pair. */
    public static void logYkEvent(String event, String group) {
        if (TextUtils.isEmpty(group)) {
            onEvent(event);
        } else {
            onEvent(event, "group", group);
        }
    }

    /** {@code logEvent(event, fr, lastfrom, source, logpath, key, value, ...)}; fields may be left out. */
    public static void logEvent(String event, Object... args) {
        log(event, args);
    }

    public static void logStat(String event, Object... args) {
        log(event, args);
    }

    public static void logSourceEvent(String event, Object... args) {
        log(event, args);
    }

    /** The same fields as logEvent, for events whose id the caller may leave empty. */
    public static void sendStat(String event, Object... args) {
        String[] a = strings(args);
        if (TextUtils.isEmpty(event)) {
            // With no event id the fields still describe a view of the page: report it under
            // its logpath (the page code).
            String page = field(a, 3);
            if (TextUtils.isEmpty(page)) {
                return;
            }
            event = page;
        }
        onEvent(event, trafficPairs(a));
    }

    /**
     * The user-center form: event id, department, page of the department, page, activity, then
     * key/value pairs.
     */
    public static void logNlogStat(String event, String dept, String zybPage, String page, String activity, String... ext) {
        List<String> out = new ArrayList<>();
        String[][] fields = {{"zybdept", dept}, {"zybpage", zybPage}, {"page", page}, {"activity", activity}};
        for (String[] f : fields) {
            if (!TextUtils.isEmpty(f[1])) {
                out.add(f[0]);
                out.add(f[1]);
            }
        }
        if (ext != null) {
            for (String e : ext) {
                out.add(e == null ? "" : e);
            }
        }
        onEvent(event, out.toArray(new String[0]));
    }

    private static String[] strings(Object[] args) {
        if (args == null) {
            return new String[0];
        }
        String[] out = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            out[i] = args[i] == null ? "" : String.valueOf(args[i]);
        }
        return out;
    }

    /** fr/lastfrom/source/logpath (the first four args, each kept only when set) and the rest. */
    static String[] trafficPairs(String... args) {
        List<String> out = new ArrayList<>();
        String[] names = {KEY_FR, KEY_LAST_FROM, KEY_SOURCE, KEY_LOG_PATH};
        int n = args == null ? 0 : args.length;
        for (int i = 0; i < Math.min(4, n); i++) {
            if (!TextUtils.isEmpty(args[i])) {
                out.add(names[i]);
                out.add(args[i]);
            }
        }
        for (int i = 4; i + 1 < n; i += 2) {
            out.add(args[i]);
            out.add(args[i + 1] == null ? "" : args[i + 1]);
        }
        return out.toArray(new String[0]);
    }

    private static String field(String[] args, int i) {
        return args != null && args.length > i ? args[i] : null;
    }

    /** The value led by {@code prefix}; a value already led by it, or an empty one, is kept. */
    public static String withPrefix(String value, String prefix) {
        if (TextUtils.isEmpty(value)) {
            return TextUtils.isEmpty(prefix) ? "" : prefix;
        }
        if (TextUtils.isEmpty(prefix) || value.startsWith(prefix)) {
            return value;
        }
        return prefix + value;
    }

    /** "&key=value" to append to a page code or a query. */
    public static String buildParam(String key, String value) {
        return "&" + Uri.encode(key) + "=" + Uri.encode(value == null ? "" : value);
    }

    public static Uri parseUri(String url) {
        return Uri.parse(url == null ? "" : url);
    }

    /** The url with the traffic fields that are set added to its query (set ones replace old). */
    public static String appendStatParams(Uri uri, String source, String fr, String page, String lastfrom, String logpath) {
        if (uri == null) {
            return "";
        }
        String[][] fields = {
                {KEY_SOURCE, source}, {KEY_FR, fr}, {"page", page}, {KEY_LAST_FROM, lastfrom}, {KEY_LOG_PATH, logpath}};
        Uri.Builder builder = uri.buildUpon().clearQuery();
        List<String> replaced = new ArrayList<>();
        for (String[] f : fields) {
            if (!TextUtils.isEmpty(f[1])) {
                replaced.add(f[0]);
            }
        }
        for (String name : uri.getQueryParameterNames()) {
            if (replaced.contains(name)) {
                continue;
            }
            for (String v : uri.getQueryParameters(name)) {
                builder.appendQueryParameter(name, v);
            }
        }
        for (String[] f : fields) {
            if (!TextUtils.isEmpty(f[1])) {
                builder.appendQueryParameter(f[0], f[1]);
            }
        }
        return builder.build().toString();
    }

    public static String appendStatParams(String url, String source, String fr, String page, String lastfrom, String logpath) {
        return addStatParams(url, source, fr, page, lastfrom, logpath);
    }

    /** A web url made ready to open: the app's common parameters added. */
    public static String wrapUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        ApplicationService app = ServiceProvider.get(ApplicationService.class);
        return app == null ? url : app.getCommonParams(url);
    }

    public static String addStatParams(String url, String source, String fr, String page, String lastfrom, String logpath) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return appendStatParams(parseUri(url), source, fr, page, lastfrom, logpath);
    }

    /** The url an ad opens: its traffic fields and, when given, the click description. */
    public static String buildJumpUrl(String url, String source, String fr, String page, String lastfrom, String logpath, String clickInfo) {
        String out = addStatParams(url, source, fr, page, lastfrom, logpath);
        if (TextUtils.isEmpty(out) || TextUtils.isEmpty(clickInfo)) {
            return out;
        }
        return parseUri(out).buildUpon().appendQueryParameter(KEY_CLICK_INFO, clickInfo).build().toString();
    }

    /** Describes an ad shown: where, its tag, its picture and its kind, as one stat value. */
    public static String buildAdParam(String position, String tagId, String image, String type) {
        return describe("position", position, "tagId", tagId, "image", image, "type", type);
    }

    public static String buildPopParam(String position, String tagId, String image, String type) {
        return describe("position", position, "popupTagId", tagId, "image", image, "type", type);
    }

    /** The popup's value with the project it belongs to, its page-view id and its source. */
    public static String buildPopParam(String position, String tagId, String image, String type,
                                       String projectName, String pvid, String ykFrom) {
        return describe("position", position, "popupTagId", tagId, "image", image, "type", type,
                "projectName", projectName, "pvid", pvid, "ykFrom", ykFrom);
    }

    public static String buildClickParam(String position, String tagId, String image, String type) {
        return describe("position", position, "tagId", tagId, "image", image, "type", type, "action", "click");
    }

    /** The A/B test group of the page as a stat value; empty when the page is in none. */
    public static String buildAdTestParam(String adTest) {
        return TextUtils.isEmpty(adTest) ? "" : describe("adTest", adTest);
    }

    private static String describe(String... pairs) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            if (sb.length() > 1) {
                sb.append(',');
            }
            sb.append('"').append(pairs[i]).append("\":\"")
                    .append(pairs[i + 1] == null ? "" : pairs[i + 1].replace("\\", "\\\\").replace("\"", "\\\""))
                    .append('"');
        }
        return sb.append('}').toString();
    }
}
