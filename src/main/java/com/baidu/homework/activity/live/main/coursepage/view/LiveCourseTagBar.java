/*
 * A horizontally scrolling row of text tags where one tag is marked at a time, and a tap on a
 * different tag is passed to the subclass. setTags rebuilds the row and marks the first tag
 * flagged isSelected, or else the first tag. select only recolors the row. The click listener
 * joins the two, so that onTagClicked fires only when the choice changes.
 */
package com.baidu.homework.activity.live.main.coursepage.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.homework.common.net.model.v1.GoodsNaCourseSubjectIndexV4;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tags of a subject's course page, one selected at a time; the category and the sort
 * rows are both one.
 */
abstract class LiveCourseTagBar extends HorizontalScrollView {
    private static final int COLOR_SELECTED = Color.parseColor("#FA5A2A");
    private static final int COLOR_NORMAL = Color.parseColor("#595959");

    private final LinearLayout tagLayout;
    protected final List<GoodsNaCourseSubjectIndexV4.TagItem> tags = new ArrayList<>();
    /**
     * -1 while the row is empty, otherwise the index of the marked child.
     */
    private int selected = -1;

    LiveCourseTagBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tagLayout = new LinearLayout(context);
        tagLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(tagLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    void setTags(List<GoodsNaCourseSubjectIndexV4.TagItem> list) {
        tags.clear();
        tagLayout.removeAllViews();
        selected = -1;
        if (list == null) {
            return;
        }
        // 12 dp on the sides and half that above and below, so at a density of 2 this is 24 px and
        // 12 px.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int i = 0; i < list.size(); i++) {
            GoodsNaCourseSubjectIndexV4.TagItem tag = list.get(i);
            if (tag == null) {
                continue;
            }
            // Taken from tags.size rather than i, so that with null entries skipped each index
            // still matches its child view's index.
            final int position = tags.size();
            tags.add(tag);
            TextView view = new TextView(getContext());
            view.setText(tag.title);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            view.setGravity(Gravity.CENTER);
            view.setPadding(pad, pad / 2, pad, pad / 2);
            view.setOnClickListener(v -> {
                // Tapping the tag already marked does nothing and calls no callback.
                if (position != selected) {
                    select(position);
                    onTagClicked(tags.get(position), position);
                }
            });
            tagLayout.addView(view);
            if (tag.isSelected == 1 && selected < 0) {
                selected = position;
            }
        }
        // The initial choice is marked without calling onTagClicked, and an empty list leaves
        // selected at -1.
        select(selected < 0 && !tags.isEmpty() ? 0 : selected);
    }

    void select(int position) {
        selected = position;
        for (int i = 0; i < tagLayout.getChildCount(); i++) {
            // The cast holds because setTags adds only TextViews.
            TextView view = (TextView) tagLayout.getChildAt(i);
            view.setSelected(i == position);
            view.setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    public int getSelectedPosition() {
        return selected;
    }

    public int getTagCount() {
        return tags.size();
    }

    /** Taps the tag at position, as a user would. */
    public void performTagClick(int position) {
        // Out-of-range positions are ignored. An in-range tap goes through the click listener, so
        // clicking the marked tag still does nothing.
        if (position >= 0 && position < tagLayout.getChildCount()) {
            tagLayout.getChildAt(position).performClick();
        }
    }

    abstract void onTagClicked(GoodsNaCourseSubjectIndexV4.TagItem tag, int position);
}
