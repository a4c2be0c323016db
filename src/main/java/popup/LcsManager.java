package popup;

import android.text.TextUtils;

import com.baidu.homework.activity.live.main.coursepage.LiveCourseFragment;
import com.baidu.homework.activity.live.main.coursepage.dialog.AdPopupStep;
import com.baidu.homework.activity.live.main.coursepage.dialog.AutoLoginDialogStep;
import com.baidu.homework.activity.live.main.coursepage.dialog.CartTipsStep;
import com.baidu.homework.activity.live.main.coursepage.dialog.DialogStep;
import com.baidu.homework.activity.live.main.coursepage.dialog.EvaluateDialogStep;
import com.baidu.homework.activity.live.main.coursepage.dialog.SelectGradeDialogStep;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;

/**
 * The popup queue of the native first page of the course tab. On the first visit: the
 * "logged in with this number" notice (once, after an automatic login), the grade chooser, the
 * home popup ad, the evaluate invitation and the cart reminder; on a later visit only the popup
 * ad (asked as a return visit) and the cart reminder.
 */
public class LcsManager extends HybridPageListener {
    public static Logger log = new Logger("LiveDialog", true);

    /** the home popup's ad place */
    public static final int AD_POSITION_HOME_POPUP = 1;

    public LcsManager(LiveCourseFragment fragment) {
        super(fragment);
    }

    @Override
    protected List<DialogStep> buildSteps(LiveCourseFragment fragment, boolean firstVisit, int gradeId,
                                          boolean isNewLiveHome, boolean clickFromHome) {
        List<DialogStep> steps = new ArrayList<>();
        if (firstVisit) {
            if (!TextUtils.isEmpty(LivePreferenceUtils.getString(LiveCommonPreference.KEY_SHOW_INDEX_AUTO_LOGIN_DIALOG_NUM))) {
                steps.add(new AutoLoginDialogStep(fragment));
            }
            steps.add(new SelectGradeDialogStep(fragment));
            steps.add(new AdPopupStep(fragment, AD_POSITION_HOME_POPUP, false));
            steps.add(new EvaluateDialogStep(fragment));
        } else {
            steps.add(new AdPopupStep(fragment, AD_POSITION_HOME_POPUP, true));
        }
        steps.add(new CartTipsStep(fragment));
        log.i("buildSteps", "firstVisit=" + firstVisit + " steps=" + steps.size());
        return steps;
    }

    @Override
    protected void onRoundFinished(LiveCourseFragment fragment, DialogStep shown) {
        if (shown instanceof AutoLoginDialogStep) {
            // the notice is shown once after the automatic login
            LivePreferenceUtils.putString(LiveCommonPreference.KEY_SHOW_INDEX_AUTO_LOGIN_DIALOG_NUM, "");
        }
        log.i("onRoundFinished", shown == null ? "no popup" : shown.getClass().getSimpleName());
    }
}
