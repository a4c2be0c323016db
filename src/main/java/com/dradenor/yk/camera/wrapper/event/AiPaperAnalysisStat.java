/*
 * Reports the photo upload submit event KCU_005 through EventReporter with no extra parameters;
 * statSubmit returns early when PatchProxy reports the call as supported.
 */
package com.dradenor.yk.camera.wrapper.event;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import stat.ErrorCode2;
import stat.EventReporter;

/**
 * Title: AiPaperAnalysisStat
 */
public final class AiPaperAnalysisStat {
    public static final AiPaperAnalysisStat INSTANCE = new AiPaperAnalysisStat();

    /**
     * Built once when the class loads and reused for every report.
     */
    private static final ErrorCode2 KCU_005 = new ErrorCode2("照片上传提交", "KCU_005");
    public static ChangeQuickRedirect changeQuickRedirect;

    private AiPaperAnalysisStat() {
    }

    public final void statSubmit() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 57986, new Class[0], Void.TYPE).isSupported) {
            return;
        }


        EventReporter.report(KCU_005);
    }
}
