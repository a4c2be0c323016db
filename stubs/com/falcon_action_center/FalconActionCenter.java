// Stand-in for the Falcon action center (com.falcon_action_center, the Flutter bridge library): the library and its Flutter method channel are not served, and no Dart page runs to hear what it would pass on.
package com.falcon_action_center;

import android.app.Activity;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The bridge of one screen's Flutter page: the native side tells the page to refresh itself or
 * that the login state changed. With no page running, nothing hears it.
 */
public final class FalconActionCenter {
    private static final Map<Activity, FalconActionCenter> centers = new WeakHashMap<>();

    private FalconActionCenter() {
    }

    /** The bridge of the screen, or null when there is no screen. */
    public static synchronized FalconActionCenter getInstance(Activity activity) {
        if (activity == null) {
            return null;
        }
        FalconActionCenter center = centers.get(activity);
        if (center == null) {
            center = new FalconActionCenter();
            centers.put(activity, center);
        }
        return center;
    }

    /** Asks the page to load its data again. */
    public void refresh(boolean refresh) {
    }

    /** Tells the page that the user signed in or out. */
    public void onLoginStatus(boolean login) {
    }
}
