/*
 * A popup step that asks for a grade when none is set. start decides whether the ask is due and
 * passes 1 or 0 to the callback. show then opens the grade chooser through the parent
 * LiveContainerFragment and stores the time of the ask. start must therefore run before show, and
 * a show that opened the dialog turns the step off until the next start.
 */
package com.baidu.homework.activity.live.main.coursepage.dialog;

import android.app.Dialog;

import androidx.fragment.app.Fragment;

import com.baidu.homework.activity.live.grade.GradeDialogParams;
import com.baidu.homework.activity.live.main.coursepage.LiveCourseFragment;
import com.baidu.homework.activity.live.main.index.LiveContainerFragment;
import com.baidu.homework.base.Callback2;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.privacyconfig.PrivacySettingService;
import com.syronix.spi.service.user.GradeService;
import com.syronix.spi.service.user.UserService;

/**
 * Asks a user who has no grade yet to choose one, at most once a day for each user: a user who
 * chose "暂不设置" is not asked again.
 */
public class SelectGradeDialogStep extends DialogStep {
    /** the least time between two asks */
    static final long INTERVAL_MILLIS = 24L * 60 * 60 * 1000;

    /** 1 after start when the dialog is due, 0 when not, -1 before start */
    int state = -1;
    private Dialog dialog;

    public SelectGradeDialogStep(LiveCourseFragment fragment) {
        super(fragment);
    }

    /**
     * A new object for the preference store is built from the current uid on each call, with 0
     * when there is no user service.
     */
    private SelectGradeDialogBean$1 lastShownPref() {
        UserService userService = ServiceProvider.get(UserService.class);
        long uid = userService == null ? 0 : userService.getUid();
        return new SelectGradeDialogBean$1(this, uid);
    }

    /** Whether the user should be asked now. */
    boolean isDue(long now) {
        GradeService gradeService = ServiceProvider.get(GradeService.class);
        if (gradeService != null && gradeService.getGradeId() > 0) {
            return false;
        }
        PrivacySettingService privacy = ServiceProvider.get(PrivacySettingService.class);
        if (privacy != null && privacy.isSetNotGrade()) {
            return false;
        }
        Long last = LivePreferenceUtils.getTypedValue(lastShownPref(), Long.class);
        // Due when nothing is stored, when a day or more has passed, or when the stored time is
        // later than now, as when the clock was set back. Example: last shown at 1,000 ms and now
        // at 86,401,000 ms gives 86,400,000, exactly the interval, so the ask is due.
        return last == null || now - last >= INTERVAL_MILLIS || now < last;
    }

    @Override
    public void start(Callback2 callback) {
        state = isDue(System.currentTimeMillis()) ? 1 : 0;
        callback.callback(state);
    }

    @Override
    public boolean show() {
        LiveCourseFragment fragment = fragmentRef.get();
        if (state != 1 || fragment == null || fragment.getActivity() == null) {
            return false;
        }
        Fragment parent = fragment.getParentFragment();
        // The dialog can only come from a LiveContainerFragment parent, and any other parent means
        // nothing is shown.
        if (!(parent instanceof LiveContainerFragment)) {
            return false;
        }
        GradeDialogParams params = new GradeDialogParams();
        GradeService gradeService = ServiceProvider.get(GradeService.class);
        params.gradeId = gradeService == null ? 0 : gradeService.getGradeId();
        params.enabled = true;
        dialog = ((LiveContainerFragment) parent).showSelectGradleHybridDialog(params);
        if (dialog == null) {
            return false;
        }
        // The time is stored only once the dialog exists, so a failed show leaves both the stored
        // time and state unchanged and the ask still due.
        LivePreferenceUtils.setValue(lastShownPref(), System.currentTimeMillis());
        // Reset so that a second show without a new start returns false.
        state = 0;
        return true;
    }

    @Override
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
