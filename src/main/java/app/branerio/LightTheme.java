/*
 * Light theme resource set: the constructor fills the two ids that BaseTheme returns with the
 * default eye-protect icon and the common green color, and each getter returns a fixed default
 * live_ui drawable id.
 */
package app.branerio;

import com.meituan.robust.ChangeQuickRedirect;
import com.syronix.airclass.lib_teaching_ui.R;

public class LightTheme extends BaseTheme {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Fills the fields read by BaseTheme's getThemeColor and getEyeProtectIcon.
     */
    public LightTheme(){
        eyeProtectIcon = R.drawable.live_ui_eyeprotect_select_icon;
        themeColor = R.color.live_ui_common_green;
    }

    @Override
    public int getChatTips() {
        return R.drawable.live_ui_chat_tips;
    }

    @Override
    public int getTargetCommitIcon() {
        return R.drawable.live_ui_target_commit;
    }

    @Override
    public int getScoreIcon() {
        return R.drawable.live_ui_score_icon;
    }

    @Override
    public int getScoreTips() {
        return R.drawable.live_ui_score_tips;
    }

    @Override
    public int getTestTips() {
        return R.drawable.live_ui_test_tips;
    }

    @Override
    public int getHelpTips() {
        return R.drawable.live_ui_help_tips;
    }

    @Override
    public int getChatBubbleIcon() {
        return R.drawable.live_ui_chat_tips;
    }

    @Override
    public int getButtonOutline() {
        return R.drawable.live_ui_btn_normal_outline_100;
    }
}
