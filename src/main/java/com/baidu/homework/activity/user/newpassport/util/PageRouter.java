package com.baidu.homework.activity.user.newpassport.util;

import eventbus.EventBusHelper;

/**
 * The login pages' signals to each other (finish, login done, go home), carried on the app's event
 * bus: a registered page receives the events its {@code @Subscribe} methods take.
 */
public final class PageRouter {
    private PageRouter() {
    }

    public static void register(Object page) {
        if (page != null && !EventBusHelper.isRegistered(page)) {
            EventBusHelper.register(page);
        }
    }

    public static void unregister(Object page) {
        if (page != null && EventBusHelper.isRegistered(page)) {
            EventBusHelper.unregister(page);
        }
    }

    public static void post(Object event) {
        if (event != null) {
            EventBusHelper.post(event);
        }
    }

    /** Same as {@link #post}: the name the login-finish senders use. */
    public static void dispatch(Object event) {
        post(event);
    }

    /** Same as {@link #post}: the name the go-home senders use. */
    public static void navigate(Object event) {
        post(event);
    }

    /** Same as {@link #post}: the name the login-success senders use. */
    public static void route(Object event) {
        post(event);
    }
}
