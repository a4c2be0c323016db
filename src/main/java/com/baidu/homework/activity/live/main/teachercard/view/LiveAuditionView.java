/*
 * Home-page block for trial courses. setData keeps the grade and subject ids, titles the block
 * from the trial course data, and adds one item per non-null course, using its cover, name and
 * jump URL. A tap on an item sends a stat event carrying those ids and then continues with the
 * base class handling.
 */
package com.baidu.homework.activity.live.main.teachercard.view;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.homework.activity.live.main.view.index.HomeBlockLayout;
import com.baidu.homework.common.net.model.v1.Indexoperatedata;

import stat.StatLogger;

/**
 * 首页试听课块：每门试听课一个条目。
 */
public class LiveAuditionView extends HomeBlockLayout {
    private int subjectId;
    private int gradeId;

    public LiveAuditionView(Context context) {
        super(context);
    }

    public LiveAuditionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The ids are stored so the click stat below reports the grade and subject this block was
     * built for. They keep their last values until setData is called again.
     */
    public void setData(Indexoperatedata.TrialCourse trialCourse, int subjectId, int gradeId) {
        this.subjectId = subjectId;
        this.gradeId = gradeId;
        // A null trialCourse still goes through reset and finish, with an empty title and no
        // items.
        reset(trialCourse == null ? "" : trialCourse.title);
        if (trialCourse != null && trialCourse.list != null) {
            for (Indexoperatedata.TrialCourse.TrialItem item : trialCourse.list) {
                if (item != null) {
                    addItem(item.coverUrl, item.courseName, "", item.jumpUrl);
                }
            }
        }
        finish();
    }

    @Override
    protected void onItemClick(String url) {
        // The stat is sent before the base class handles the URL, and it is sent for every item
        // tap.
        StatLogger.sendStat("", "", "", "", "", "gradeId", String.valueOf(gradeId), "subjectId", String.valueOf(subjectId));
        super.onItemClick(url);
    }
}
