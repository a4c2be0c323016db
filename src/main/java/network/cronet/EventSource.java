/*
 * Base class that keeps listeners in a copy-on-write list and calls each of them, in the order
 * they were added, on the notifying thread, passing itself as the source.
 */
package network.cronet;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventSource {
    private final List<EventListener2> listeners = new CopyOnWriteArrayList<>();

    EventSource() {
    }

    public void addListener(EventListener2 l) {
        listeners.add(l);
    }

    protected void notifyListeners(Object event) {
        for (EventListener2 l : listeners) {
            l.onEvent(this, event);
        }
    }
}
