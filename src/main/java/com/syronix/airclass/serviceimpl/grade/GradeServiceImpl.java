/*
 * The grade id and the grade name are stored apart and are not kept in step: setGradeId writes
 * only the id, and setGradeName only the name. getGradeCourseInfo pairs the resource arrays of ids
 * and names by index. getGradeNameByGradeIdAfterSplit looks a grade up in such a list and shortens
 * its name. chooseGrade builds its dialog rows from these two, while gotoGradeSelectedPage hands
 * the choice to a routed screen instead.
 */
package com.syronix.airclass.serviceimpl.grade;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import android.util.Log;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.Pair;
import com.baidu.homework.common.ui.dialog.DialogUtil;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.syronix.airclass.serviceimpl.ServicePrefs;
import com.syronix.spi.service.user.GradeService;
import com.zhilinzhixue.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The grade id is kept in this service's preferences; the grade name in the live preferences (the
 * same value PreferenceService answers). The grades offered come from the app's resources.
 */
@Route(path = "/app/com/syronix/airclass/serviceimpl/grade/gradeserviceimpl")
public class GradeServiceImpl implements GradeService {
    static final String KEY_GRADE_ID = "grade_id";
    /** The route of the grade choice screen. */
    static final String GRADE_SELECT_PATH = "/live/grade/select";
    public static final String OTHER = "其他";

    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public int getGradeId() {
        // ServicePrefs gives null before the application exists, and 0 is then answered, the same
        // as when no grade was ever stored.
        SharedPreferences p = ServicePrefs.of(context, "grade");
        return p == null ? 0 : p.getInt(KEY_GRADE_ID, 0);
    }

    @Override
    public void setGradeId(int gradeId) {
        SharedPreferences p = ServicePrefs.of(context, "grade");
        if (p != null) {
            // apply writes to disk in the background, but the in-memory value changes at once, so
            // a getGradeId right after this already sees the new id.
            p.edit().putInt(KEY_GRADE_ID, gradeId).apply();
        }
    }

    @Override
    public String getGradeName() {
        String name = LivePreferenceUtils.getString(LiveCommonPreference.KEY_LIVE_GRADE_NAME);
        // An unset name reads as "", never null.
        return name == null ? "" : name;
    }

    @Override
    public void setGradeName(String gradeName) {
        LivePreferenceUtils.setString(LiveCommonPreference.KEY_LIVE_GRADE_NAME, gradeName == null ? "" : gradeName);
    }

    @Override
    public List<Pair<Integer, String>> getGradeCourseInfo(Context context, boolean withOther) {
        Context c = context != null ? context : this.context;
        List<Pair<Integer, String>> grades = new ArrayList<>();
        // With neither context there are no resources to read, so an empty list is returned.
        if (c == null) {
            return grades;
        }
        Resources res = c.getResources();
        int[] ids = res.getIntArray(R.array.svc_grade_ids);
        String[] names = res.getStringArray(R.array.svc_grade_names);
        // The arrays are paired by index up to the shorter one. For example, ids {1,2,3} with
        // names {"A-x","其他"} give (1,"A-x") and (2,"其他"), id 3 is dropped, and withOther false
        // also drops the second pair.
        for (int i = 0; i < Math.min(ids.length, names.length); i++) {
            if (withOther || !OTHER.equals(names[i])) {
                grades.add(new Pair<>(ids[i], names[i]));
            }
        }
        return grades;
    }

    /** Names are stored as "stage-grade" (for example "初中-初一"); the part after '-' is shown. */
    @Override
    public String getGradeNameByGradeIdAfterSplit(Context context, int gradeId, List<Pair<Integer, String>> grades) {
        List<Pair<Integer, String>> list = grades != null ? grades : getGradeCourseInfo(context, true);
        for (Pair<Integer, String> grade : list) {
            // Keys are Integer, so the null check comes before the unboxing that the == with
            // gradeId needs.
            if (grade.getKey() != null && grade.getKey() == gradeId) {
                String name = grade.getValue() == null ? "" : grade.getValue();
                // lastIndexOf keeps only the last part, so "A-B-C" shows as "C", and a name
                // without '-' is shown whole.
                int dash = name.lastIndexOf('-');
                return dash >= 0 ? name.substring(dash + 1) : name;
            }
        }
        // An id that is not in the list, including the 0 answered when no grade is stored, reads
        // as 其他.
        return OTHER;
    }

    /**
     * Opens the grade choice screen registered under {@link #GRADE_SELECT_PATH}; when the build has
     * none, nothing opens and the caller's flow stays where it is.
     */
    @Override
    public void gotoGradeSelectedPage(Activity activity, String from, int requestCode) {
        if (activity == null) {
            return;
        }
        try {
            // navigation with a request code starts the screen for a result, so the activity hears
            // the choice in onActivityResult under requestCode.
            ARouter.getInstance().build(GRADE_SELECT_PATH).withString("from", from)
                    .navigation(activity, requestCode);
        } catch (RuntimeException e) {
            Log.w("GradeService", "no grade choice screen: " + e);
        }
    }

    /**
     * A list of the grades offered (without "其他") over the activity in front; a tap hands the
     * grade's id and short name to the listener.
     */
    @Override
    public void chooseGrade(final OnGradeChooseListener listener) {
        Activity top = BaseApplication.getTopActivity();
        if (top == null || top.isFinishing() || listener == null) {
            return;
        }
        // withOther is false, so 其他 never becomes a row.
        final List<Pair<Integer, String>> grades = getGradeCourseInfo(top, false);
        if (grades.isEmpty()) {
            return;
        }
        List<Pair<Integer, String>> rows = new ArrayList<>();
        for (Pair<Integer, String> grade : grades) {
            // The list already read is passed in, so each row's short name is found without
            // reading the resources again.
            rows.add(new Pair<>(grade.getKey(), getGradeNameByGradeIdAfterSplit(top, grade.getKey(), grades)));
        }
        new DialogUtil().showListDialog(top, top.getString(R.string.svc_grade_choose_title), rows,
                new DialogUtil.ListItemClickListener() {
                    @Override
                    public void onItemClick(int gradeId) {
                        // The tapped id is looked up in the same grades list, so an id not among
                        // them is reported with the name 其他.
                        listener.onChoosen(gradeId, gradeId, getGradeNameByGradeIdAfterSplit(null, gradeId, grades));
                    }
                }, null, null);
    }
}
