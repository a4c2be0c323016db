/*
 * Maths theme resource set: the constructor assigns the maths eye-protect icon and the maths
 * normal color, and every getter returns a maths-specific drawable except getScoreIcon, which
 * shares the default score icon with LightTheme.
 */
package app.branerio;

import com.meituan.robust.ChangeQuickRedirect;
import com.syronix.airclass.lib_teaching_ui.R;

public class MathTheme  extends BaseTheme{
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Sets the two fields that BaseTheme's getters read; without this, those getters would return
     * 0.
     */
    public MathTheme(){
        eyeProtectIcon = R.drawable.live_ui_math_eyeprotect_select_icon;
        themeColor = R.color.live_common_maths_normal;
    }

    @Override
    public int getChatTips() {
        return R.drawable.live_ui_math_chat_tips;
    }

    @Override
    public int getTargetCommitIcon() {
        return R.drawable.live_ui_math_target_commit;
    }

    @Override
    public int getScoreIcon() {
        return R.drawable.live_ui_score_icon;
    }

    @Override
    public int getScoreTips() {
        return R.drawable.live_ui_math_score_tips;
    }

    @Override
    public int getTestTips() {
        return R.drawable.live_ui_math_test_tips;
    }

    @Override
    public int getHelpTips() {
        return R.drawable.live_ui_math_help_tips;
    }

    @Override
    public int getChatBubbleIcon() {
        return R.drawable.live_ui_math_chat_tips;
    }

    @Override
    public int getButtonOutline() {
        return R.drawable.live_ui_math_btn_normal_outline_100;
    }
}
