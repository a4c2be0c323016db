/*
 * Category row of the subject course page. It hands its tags to LiveCourseTagBar and reports a tap
 * as the tag's tagId, title and position.
 */
package com.baidu.homework.activity.live.main.coursepage.view;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.homework.common.net.model.v1.GoodsNaCourseSubjectIndexV4;

import java.util.List;

/**
 * 学科课程页的分类标签：点一个标签按它的分类（tagId）重新拉课程。
 */
public class LiveCourseCategoryView extends LiveCourseTagBar {

    public interface OnClickCategoryListener {
        void onSubjectTypeClicked(int tagId, String title, int position);
    }

    private OnClickCategoryListener listener;

    public LiveCourseCategoryView(Context context) {
        super(context, null);
    }

    public LiveCourseCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCateTagListData(List<GoodsNaCourseSubjectIndexV4.TagItem> list) {
        // The first tag flagged isSelected, or else the first tag, is marked without calling the
        // listener.
        setTags(list);
    }

    public void setOnClickCategoryListener(OnClickCategoryListener listener) {
        this.listener = listener;
    }

    @Override
    void onTagClicked(GoodsNaCourseSubjectIndexV4.TagItem tag, int position) {
        if (listener != null) {
            listener.onSubjectTypeClicked(tag.tagId, tag.title, position);
        }
    }
}
