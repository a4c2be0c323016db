package com.work.debugplugin.base;

import android.view.View;
import android.view.ViewGroup;

/**
 * One tab of the panel or of a tabbed view: a title, the page's view and the page id. The id
 * is also the page type that DebugConfig records when the tab is selected.
 */
public class InfoPage {

    private final String title;
    private final View view;
    private final int id;

    public InfoPage(String title, View view, int id) {
        this.title = title;
        this.view = view;
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return id;
    }

    public int getPageKey() {
        return id;
    }

    public View getView() {
        return view;
    }

    /**
     * The view to show, detached from any earlier container so a pager can add it again.
     */
    public View createView() {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    /**
     * The page that built the view; a bare view group gets a page that only holds it.
     */
    public BasePage getPage() {
        BasePage page = BasePage.of(view);
        if (page == null) {
            page = new BasePage(null);
            page.rootView = view instanceof ViewGroup ? (ViewGroup) view : null;
        }
        return page;
    }

    public BasePage getLoader() {
        return getPage();
    }
}
