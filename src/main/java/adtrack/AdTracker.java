package adtrack;

import com.baidu.homework.common.net.model.v1.AdxAdExchange;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Ad requests and their tracking: builds the exchange request of an ad position, and reports
 * exposure and click by requesting the tracking URLs that came with the ad, with the given
 * __MACRO__ placeholders filled in.
 */
public class AdTracker {

    private static final ExecutorService REPORTER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "ad-tracker");
        t.setDaemon(true);
        return t;
    });

    /** The exchange request of an ad position, e.g. "7400" for the splash. */
    public static AdxAdExchange.Input buildAdInput(String posId) {
        return AdxAdExchange.Input.buildInput(posId, "0");
    }

    /** The exchange request of the ad position that the intro page's new-user gift uses. */
    public static AdxAdExchange.Input buildExchangeInput(String posId) {
        return buildAdInput(posId);
    }

    public static void trackThirdAdUrl(List<String> urls) {
        reportUrl(urls);
    }

    public static void trackClick(List<String> urls) {
        reportUrl(urls);
    }

    /**
     * Reports each exposure URL with its macros replaced: pairs of placeholder and value.
     */
    public static void trackExposure(List<String> urls, String... macroValuePairs) {
        if (urls == null) {
            return;
        }
        for (String url : urls) {
            report(fillMacros(url, macroValuePairs));
        }
    }

    public static void reportUrl(List<String> urls) {
        if (urls == null) {
            return;
        }
        for (String url : urls) {
            report(url);
        }
    }

    static String fillMacros(String url, String... macroValuePairs) {
        if (url == null) {
            return null;
        }
        String result = url;
        for (int i = 0; i + 1 < macroValuePairs.length; i += 2) {
            result = result.replace(macroValuePairs[i], macroValuePairs[i + 1]);
        }
        return result;
    }

    private static void report(final String url) {
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return;
        }
        REPORTER.execute(() -> {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                connection.getResponseCode();
            } catch (Exception ignored) {
                // A lost report is not retried.
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        });
    }
}
