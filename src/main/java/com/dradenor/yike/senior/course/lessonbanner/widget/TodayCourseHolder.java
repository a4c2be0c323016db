package com.dradenor.yike.senior.course.lessonbanner.widget;

import android.util.SparseArray;
import android.view.View;

/**
 * The views of one row of today's lesson card, found by id once.
 */
public class TodayCourseHolder {
    private final View rootView;
    private final SparseArray<View> views = new SparseArray<>();

    public TodayCourseHolder(View rootView) {
        this.rootView = rootView;
    }

    public View getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = rootView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }
}
