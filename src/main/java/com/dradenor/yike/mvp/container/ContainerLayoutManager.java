/*
 * Keeps the views of the containers in the room's interaction area ordered by ContainerLevel, and
 * tracks each view by container id and by level. addContentView first drops any view already under
 * the id, then inserts the new view before the first child of a higher level, and
 * removeContentViewById undoes both records and the child.
 */
package com.dradenor.yike.mvp.container;

import android.view.View;
import android.view.ViewGroup;

import com.dradenor.yike.mvp.container.base.ContainerLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * Lays the containers' views into the room's interaction area, the higher level above the lower,
 * and takes them out by container id.
 */
public class ContainerLayoutManager {
    private final ViewGroup content;
    private final Map<String, View> views = new HashMap<>();
    private final Map<View, ContainerLevel> levels = new HashMap<>();

    public ContainerLayoutManager(ViewGroup content) {
        this.content = content;
    }

    public void addContentView(ViewGroup view, ContainerLevel level, String id, ViewGroup.LayoutParams params) {
        if (view == null) {
            return;
        }
        // Adding under an id already in use replaces the old view.
        removeContentViewById(id);
        // Defaults to the end: with child levels whose ordinals are 0 and 2, a view of ordinal 1
        // goes to index 1, and one of ordinal 2 goes last, after views of its own level.
        int index = content.getChildCount();
        for (int i = 0; i < content.getChildCount(); i++) {
            ContainerLevel other = levels.get(content.getChildAt(i));
            // Children added by other code have no recorded level and are passed over.
            if (other != null && other.ordinal() > level.ordinal()) {
                index = i;
                break;
            }
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        content.addView(view, index, params);
        views.put(id, view);
        levels.put(view, level);
    }

    public void removeContentViewById(String id) {
        View view = views.remove(id);
        if (view != null) {
            levels.remove(view);
            content.removeView(view);
        }
    }
}
