/*
 * Holds one shared click-info string, empty until set, for landing-page logging.
 */
package adclick;

/**
 * 最近一次广告点击的统计参数，落地页打点时带上。
 */
public final class AdClickParams {
    public static String clickInfo = "";

    private AdClickParams() {
    }
}
