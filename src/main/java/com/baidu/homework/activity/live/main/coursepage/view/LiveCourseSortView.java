/*
 * Sort row of the subject course page. It hands its tags to LiveCourseTagBar and reports a tap as
 * the tag's sortType, title and position.
 */
package com.baidu.homework.activity.live.main.coursepage.view;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.homework.common.net.model.v1.GoodsNaCourseSubjectIndexV4;

import java.util.List;

/**
 * 学科课程页的排序标签：点一个标签按它的排序方式（sortType）重新拉课程。
 */
public class LiveCourseSortView extends LiveCourseTagBar {

    public interface OnClickSortListener {
        void onSortClicked(int sortType, String title, int position);
    }

    private OnClickSortListener listener;

    public LiveCourseSortView(Context context) {
        super(context, null);
    }

    public LiveCourseSortView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSortTagList(List<GoodsNaCourseSubjectIndexV4.TagItem> list) {
        // Marks the initial tag without calling the listener.
        setTags(list);
    }

    public void setOnClickSortListener(OnClickSortListener listener) {
        this.listener = listener;
    }

    @Override
    void onTagClicked(GoodsNaCourseSubjectIndexV4.TagItem tag, int position) {
        if (listener != null) {
            listener.onSortClicked(tag.sortType, tag.title, position);
        }
    }
}
