package com.syronix.spi.service.user;

import android.app.Activity;
import android.content.Context;

import com.baidu.homework.base.Pair;
import com.syronix.airclass.services.abs.AbsServiceProvider;

import java.util.List;

/** The grade the user studies in, and the list of grades to choose from. */
public interface GradeService extends AbsServiceProvider {
    /** Told the grade the user picked: the grade id, the app's grade id and the grade's name. */
    interface OnGradeChooseListener {
        void onChoosen(int grade, int appGradeId, String gradeName);
    }

    int getGradeId();

    void setGradeId(int gradeId);

    String getGradeName();

    void setGradeName(String gradeName);

    /** The grades offered, as (id, name); with {@code withOther} the "其他" entry ends the list. */
    List<Pair<Integer, String>> getGradeCourseInfo(Context context, boolean withOther);

    /** The short name of {@code gradeId} in {@code grades} (the full list when null); "其他" when unknown. */
    String getGradeNameByGradeIdAfterSplit(Context context, int gradeId, List<Pair<Integer, String>> grades);

    /** Opens the grade choice; its result comes back to {@code activity} under {@code requestCode}. */
    void gotoGradeSelectedPage(Activity activity, String from, int requestCode);

    /**
     * Lets the user pick a grade on the screen in front; the listener hears the pick (nothing when
     * the choice is closed).
     */
    void chooseGrade(OnGradeChooseListener listener);
}
