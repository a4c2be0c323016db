/*
 * Builds a vertical page with a horizontally scrolling tab row on top and a frame below it that
 * fills the remaining height. createView runs the three fill hooks, in order, on the shared items
 * list. It then adds one tab per item, each wired to select(index), and selects the first. select
 * highlights one tab and swaps that item's view into the frame. showPage and getSelectedId map
 * page ids to and from positions in items. destroy releases each sub-page found through its view's
 * owner tag, then clears the list.
 */
package com.work.debugplugin.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A page made of sub-pages: a row of titles on top and the selected sub-page below. The
 * subclass lists its sub-pages in one of the fill hooks; the first one is shown at start.
 */
public class BaseDebugPage extends BasePage {

    /**
     * Tabs are added one per item in list order, so a position in items is also the child index of
     * the matching tab in tabRow.
     */
    protected final List<PageItem> items = new ArrayList<>();

    private LinearLayout tabRow;
    private FrameLayout container;
    /**
     * Stays -1 until the first select, which getSelectedId reports as -1.
     */
    private int selectedIndex = -1;

    public BaseDebugPage(Activity activity) {
        super(activity);
    }

    // ---- fill hooks ----

    public void getPages(List<PageItem> itemList) {
    }

    public void fillItems(List<PageItem> pageItems) {
    }

    public void addControls(List<PageItem> pages) {
    }

    @Override
    public void createView() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        HorizontalScrollView scroll = new HorizontalScrollView(activity);
        scroll.setHorizontalScrollBarEnabled(false);
        tabRow = new LinearLayout(activity);
        tabRow.setOrientation(LinearLayout.HORIZONTAL);
        scroll.addView(tabRow, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        container = new FrameLayout(activity);
        // A height of 0 with weight 1 makes the frame take all the height left under the tab row.
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        rootView = root;

        // Each hook only appends, so the list is emptied first; an item added by two hooks shows
        // as two tabs.
        items.clear();
        getPages(items);
        fillItems(items);
        addControls(items);
        for (int i = 0; i < items.size(); i++) {
            // A final copy of the loop index for the anonymous click listener to capture.
            final int index = i;
            PageItem item = items.get(i);
            TextView tab = item.getTitleView(activity);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
            tabRow.addView(tab);
        }
        // With no items nothing is selected and selectedIndex stays -1.
        if (!items.isEmpty()) {
            select(0);
        }
    }

    private void select(int index) {
        // Out-of-range positions, e.g. from an empty list, are ignored.
        if (index < 0 || index >= items.size()) {
            return;
        }
        // Only the tab at index is marked selected and gets the first colour; every other tab gets
        // the second.
        for (int i = 0; i < tabRow.getChildCount(); i++) {
            View tab = tabRow.getChildAt(i);
            tab.setSelected(i == index);
            if (tab instanceof TextView) {
                ((TextView) tab).setTextColor(i == index ? 0xFF1E88E5 : 0xFF666666);
            }
        }
        container.removeAllViews();
        View content = items.get(index).getView();
        if (content != null) {
            // An Android view can have only one parent, and adding one that still has a parent
            // throws, so the view is first detached from wherever it was shown before.
            if (content.getParent() instanceof ViewGroup) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            container.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        selectedIndex = index;
    }

    /**
     * Shows the sub-page with the given id; an unknown id changes nothing.
     */
    public void showPage(int id) {
        // Builds the page on first use so the items exist before the id search.
        getView();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId() == id) {
                select(i);
                return;
            }
        }
    }

    public int getSelectedId() {
        // For example, items with ids 7 and 9 and the second tab selected give 9.
        return selectedIndex < 0 ? -1 : items.get(selectedIndex).getId();
    }

    public List<PageItem> getItems() {
        return items;
    }

    @Override
    public void destroy() {
        for (PageItem item : items) {
            // Views not built by a BasePage carry no owner tag, so of returns null and they are
            // skipped.
            BasePage page = BasePage.of(item.getView());
            if (page != null) {
                page.release();
            }
        }
        items.clear();
        super.destroy();
    }

    /**
     * One sub-page: its title, its view and its id.
     */
    public static class PageItem {
        private final String title;
        private final View view;
        private final int id;
        private TextView titleView;

        public PageItem(String title, View view, int id) {
            this.title = title;
            this.view = view;
            this.id = id;
        }

        /**
         * A sub-page with its own title view, e.g. a header entry.
         */
        public PageItem(String title, TextView titleView, View content, int id) {
            this(title, content, id);
            this.titleView = titleView;
        }

        public String getTitle() {
            return title;
        }

        public View getView() {
            return view;
        }

        public int getId() {
            return id;
        }

        /**
         * A title view passed to the constructor is reused and restyled; otherwise one is created
         * once and kept. Padding is 8 dp, for example 16 px at density 2.
         */
        TextView getTitleView(Context context) {
            if (titleView == null) {
                titleView = new TextView(context);
            }
            int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
            titleView.setPadding(pad, pad, pad, pad);
            titleView.setGravity(Gravity.CENTER);
            titleView.setText(title);
            return titleView;
        }
    }

    /**
     * An empty content area, for entries that only carry a title.
     */
    public static class PageContent extends FrameLayout {
        public PageContent(Context context) {
            super(context);
        }
    }
}
