package com.dradenor.yike.mvp.plugin.common.util;

/** Event codes the mixed room reports (stat.EventReporter). */
public final class MvpStat {
    private MvpStat() {
    }

    /** A common interaction (yes/no, fill-blank, hand detect) shown (lessonID, courseID, pid, isMix). */
    public static final stat.ErrorCode2 E8A_043 = new stat.ErrorCode2("common interaction shown", "E8A_043");

    /** Chat: "only the teacher" switched. */
    public static final String HVR_004 = "HVR_004";
    /** Quick-reply card: a reply tapped (kjxxk_content = its text). */
    public static final String HVR_005 = "HVR_005";
    /** Quick-reply card: closed. */
    public static final String HVR_006 = "HVR_006";
    /** AI write: whether the digital human can be shown (Digitalhumansupport = 0/1). */
    public static final String K81_007 = "K81_007";
}
