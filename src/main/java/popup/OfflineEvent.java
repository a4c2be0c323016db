package popup;

import android.text.TextUtils;

import com.baidu.homework.activity.live.main.coursepage.LiveCourseFragment;
import com.baidu.homework.activity.live.main.coursepage.dialog.AutoLoginDialogStep;
import com.baidu.homework.activity.live.main.coursepage.dialog.DialogStep;
import com.baidu.homework.activity.live.main.coursepage.dialog.SelectGradeDialogStep;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The popup queue of the course tab's first page when that page is one full web page: the web
 * page shows its own popups (the "cube"); the app shows only the ones above them (the automatic
 * login notice, the grade chooser) and then tells the page whether one of those is open
 * (blockedByHigher 1) or not (0).
 */
public class OfflineEvent extends HybridPageListener {

    public OfflineEvent(LiveCourseFragment fragment) {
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
        }
        return steps;
    }

    @Override
    protected void onRoundFinished(LiveCourseFragment fragment, DialogStep shown) {
        if (shown instanceof AutoLoginDialogStep) {
            LivePreferenceUtils.putString(LiveCommonPreference.KEY_SHOW_INDEX_AUTO_LOGIN_DIALOG_NUM, "");
        }
        fragment.notifyCubeBlocked(shown == null ? 0 : 1);
    }
}
