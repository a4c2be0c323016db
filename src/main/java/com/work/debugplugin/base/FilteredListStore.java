package com.work.debugplugin.base;

import java.util.ArrayList;

import app.message.Message2;
import debug.filter.FilterBean;

/**
 * A debug list kept newest last up to a cap: its own message type adds an item; while its page
 * shows, a filter (8) keeps the matching items, 9 drops the filter and 12 empties the list.
 */
public abstract class FilteredListStore<T> extends BaseStore<T> {

    private final int max;
    private final ArrayList<T> items = new ArrayList<>();
    private final ArrayList<T> filtered = new ArrayList<>();
    protected FilterBean filter;

    protected FilteredListStore(int max) {
        this.max = max;
    }

    /** The message type that adds an item (read while the base store registers its types). */
    protected abstract int addType();

    @Override
    protected void registerTypes(ArrayList<Integer> types) {
        types.add(addType());
        types.add(8);
        types.add(9);
        types.add(12);
    }

    /** Whether the item passes the current filter (set, not null, when called). */
    protected abstract boolean accepts(T item, FilterBean filter);

    /** Called for each item as it is added. */
    protected void onAdded(T item) {
    }

    boolean matches(T item) {
        return filter == null || accepts(item, filter);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onMessage(Message2 message) {
        int type = message.getType();
        if (type == addType()) {
            T item = (T) message.getData();
            onAdded(item);
            if (items.size() >= max) {
                T dropped = items.remove(0);
                filtered.remove(dropped);
            }
            items.add(item);
            if (filter != null) {
                if (matches(item)) {
                    filtered.add(item);
                }
                notifyObservers(filtered);
            } else {
                notifyObservers(items);
            }
        } else if (type == 8) {
            if (isPageVisible()) {
                filter = (FilterBean) message.getData();
                filtered.clear();
                for (T item : items) {
                    if (matches(item)) {
                        filtered.add(item);
                    }
                }
                notifyObservers(filtered);
            }
        } else if (type == 9) {
            if (isPageVisible()) {
                filter = null;
                filtered.clear();
                notifyObservers(items);
            }
        } else if (type == 12) {
            if (isPageVisible()) {
                items.clear();
                filtered.clear();
                notifyObservers(filter != null ? filtered : items);
            }
        }
    }

    /** What the page shows now: the filtered items while a filter is set, else all. */
    protected ArrayList<T> shown() {
        return filter != null ? filtered : items;
    }

    @Override
    protected void clear() {
        items.clear();
        filtered.clear();
    }
}
