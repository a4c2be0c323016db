package com.dradenor.doraemon.tracker.config;

import android.app.Activity;

import androidx.fragment.app.Fragment;

/**
 * Which page an event belongs to: the activity and, for a tab or a pane, the fragment.
 */
public class EventConfiguration {
    private Activity activity;
    private Fragment fragment;

    public EventConfiguration setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public EventConfiguration setFragment(Fragment fragment) {
        this.fragment = fragment;
        return this;
    }

    public Activity getActivity() {
        return activity;
    }

    public Fragment getFragment() {
        return fragment;
    }

    /** The page's name: the fragment's class when there is one, else the activity's. */
    public String getPageName() {
        if (fragment != null) {
            return fragment.getClass().getSimpleName();
        }
        return activity == null ? "" : activity.getClass().getSimpleName();
    }
}
