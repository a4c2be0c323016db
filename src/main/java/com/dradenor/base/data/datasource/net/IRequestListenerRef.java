package com.dradenor.base.data.datasource.net;

/**
 * Keeps the listeners of requests in flight reachable until their response arrives, so that the
 * weak delegates in {@link DelegateListenerUtils} can still reach them.
 */
public interface IRequestListenerRef {
    void addListenerRef(int id, Object listener);

    void removeListenerRef(int id);

    /** Drops every kept listener: later responses reach nobody. */
    void onClearListeners();
}
