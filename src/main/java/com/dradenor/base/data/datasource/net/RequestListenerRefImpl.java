/*
 * Holds listeners strongly by request id; every method locks the instance, so adds, removes and
 * clears from different threads never interleave.
 */
package com.dradenor.base.data.datasource.net;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds request listeners by id.
 */
public class RequestListenerRefImpl implements IRequestListenerRef {

    private final Map<Integer, Object> listeners = new HashMap<>();

    @Override
    public synchronized void addListenerRef(int id, Object listener) {
        // Adding under an id already held replaces the earlier listener.
        listeners.put(id, listener);
    }

    @Override
    public synchronized void removeListenerRef(int id) {
        listeners.remove(id);
    }

    @Override
    public synchronized void onClearListeners() {
        listeners.clear();
    }
}
