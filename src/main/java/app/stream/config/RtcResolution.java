/*
 * Four RTC resolution choices, of the kind held in StreamSession.resolution.
 */
package app.stream.config;

import com.meituan.robust.ChangeQuickRedirect;

public enum RtcResolution {

    RTC_SD,
    RTC_HD,
    RTC_FHD,
    RTC_AUTO;

    public static ChangeQuickRedirect changeQuickRedirect;

}
