package stat;

import android.net.Uri;
import android.text.TextUtils;

import com.baidu.homework.common.statistics.StatisticsBase;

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

    /**
     * {@code log(event)}, {@code log(event, group)} or, for the sale pages,
     * {@code log(event, fr, lastfrom, source, logpath, key, value, ...)}.
     */
    public static void log(String event, String... args) {
        if (args == null || args.length == 0) {
            onEvent(event);
        } else if (args.length == 1) {
            logYkEvent(event, args[0]);
        } else {
            logEvent(event, args);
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
    public static void logEvent(String event, String... args) {
        onEvent(event, trafficPairs(args));
    }

    public static void logStat(String event, String... args) {
        logEvent(event, args);
    }

    /** The same fields as logEvent, for events whose id the caller may leave empty. */
    public static void sendStat(String event, String... args) {
        String[] pairs = trafficPairs(args);
        if (TextUtils.isEmpty(event)) {
            // With no event id the fields still describe a view of the page: report it under
            // its logpath (the page code).
            String page = field(args, 3);
            if (TextUtils.isEmpty(page)) {
                return;
            }
            event = page;
        }
        onEvent(event, pairs);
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
