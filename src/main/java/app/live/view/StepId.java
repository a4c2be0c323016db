/*
 * Four steps, each pairing a fixed integer code, 1 to 4 in declaration order, with a descriptive
 * name.
 */
package app.live.view;

import com.meituan.robust.ChangeQuickRedirect;

public enum StepId {

    STEP_ID_PERMISSION(1, "语音相机权限"),
    STEP_ID_SPACE_CHECK(2, "空间大小检测"),
    STEP_ID_4G_HINT(3, "4G提醒"),
    STEP_ID_DOWNLOADING(4, "下载解压过程"),

    ;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Codes come from each constant's arguments, not from its ordinal, so reordering the constants
     * keeps each code.
     */
    StepId(int mStepId, String mStepName) {
        stepCode = mStepId;
        stepName = mStepName;

    }

    private final int stepCode;

    private final String stepName;


    public final int getStepCode() {
        return stepCode;
    }

    public final String getStepName() {
        return stepName;
    }
}
