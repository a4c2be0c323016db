/*
 * Two RTC modes, each with the integer code that getModeNo returns: 1 for RTC_LIVE, 2 for
 * RTC_MEETING.
 */
package app.stream.config;

import com.meituan.robust.ChangeQuickRedirect;

public enum RtcMode {

    RTC_LIVE(1),
    RTC_MEETING(2);

    public static ChangeQuickRedirect changeQuickRedirect;
    private int modeNo;
    RtcMode(int modeNo) {
        this.modeNo = modeNo;
    }

    public int getModeNo() {
        return modeNo;
    }

}
