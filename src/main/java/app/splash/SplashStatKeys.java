/*
 * Event definitions for splash statistics, each pairing a readable event name with a code.
 * SplashDownloader reports splashShowStat once an ad with an image URL arrives.
 */
package app.splash;

import stat.ErrorCode2;

public class SplashStatKeys {

    public static ErrorCode2 splashShowStat = new ErrorCode2("一课_APP_直播课app闪屏_闪屏页面加载展现", "YK_N326_1_1");
    public static ErrorCode2 splashRealShowStat = new ErrorCode2("一课_APP_直播课app闪屏_闪屏页面_真实展现", "YK_N326_1_3");
    public static ErrorCode2 splashClickStat = new ErrorCode2("一课_APP_直播课app闪屏_闪屏页面_点击", "YK_N326_1_2");

    public static ErrorCode2 skipShowStat = new ErrorCode2("一课_APP_直播课app闪屏_跳过按钮_展现", "YK_N326_2_1");
    public static ErrorCode2 skipClickStat = new ErrorCode2("一课_APP_直播课app闪屏_跳过按钮_点击", "YK_N326_2_2");
    public static ErrorCode2 skipAutoStat = new ErrorCode2("一课_APP_直播课app闪屏_跳过按钮_自动跳过", "YK_N326_2_5");

    public static ErrorCode2 requestTimeoutStat = new ErrorCode2("一课_APP_直播课app闪屏_请求超时失败_展现", "YK_N326_3_1");
}
