package com.baidu.homework.livecommon.widget;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** Finds the views of a view tree that a filter accepts. */
public final class ProviderFactory {
    private ProviderFactory() {
    }

    /** Decides for one view whether it is taken. */
    public interface ViewFilter {
        boolean instanceOf(View view);
    }

    /** Every view under {@code root} (itself included, depth first) that {@code filter} takes. */
    public static List<View> findViews(View root, ViewFilter filter) {
        List<View> out = new ArrayList<>();
        collect(root, filter, out);
        return out;
    }

    private static void collect(View view, ViewFilter filter, List<View> out) {
        if (view == null || filter == null) {
            return;
        }
        if (filter.instanceOf(view)) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), filter, out);
            }
        }
    }
}
