package com.work.debugplugin.base;

import java.util.ArrayList;

import app.message.Message2;
import bus.EventBus;

/**
 * A store of debug records. It subscribes to the debug EventBus for the message types the
 * subclass lists, keeps its records, and hands the changed list to the one observer that a page
 * sets. The subclasses use different names for the same hooks; each name below leads to the
 * same behaviour.
 */
public abstract class BaseStore<T> {

    private ChangeObserver<T> observer;

    private final ArrayList<Integer> types = new ArrayList<>();

    public BaseStore() {
        initTypes();
    }

    /**
     * Collects the subscribed types again and registers them with the bus. Calling it twice
     * registers each type once.
     */
    public void initTypes() {
        types.clear();
        registerTypes(types);
        addMessageTypes(types);
        addSubscribedTypes(types);
        EventBus.getInstance().register(this, types);
    }

    public ArrayList<Integer> getTypes() {
        return new ArrayList<>(types);
    }

    // ---- type hooks ----

    protected void registerTypes(ArrayList<Integer> types) {
    }

    protected void addMessageTypes(ArrayList<Integer> types) {
    }

    protected void addSubscribedTypes(ArrayList<Integer> types) {
    }

    // ---- message hooks ----

    /**
     * Called by the bus for every message of a subscribed type.
     */
    public void onMessage(Message2 message) {
        onEvent(message);
    }

    public void onEvent(Message2 message) {
    }

    // ---- clear hooks ----

    protected void clear() {
        clearItems();
    }

    public void clearItems() {
        clearHistory();
    }

    public void clearHistory() {
    }

    // ---- observer ----

    public void setObserver(ChangeObserver<T> observer) {
        this.observer = observer;
    }

    public ChangeObserver<T> getObserver() {
        return observer;
    }

    /**
     * True when a page observes this store and reports itself shown.
     */
    public boolean isPageVisible() {
        ChangeObserver<T> current = observer;
        return current != null && current.shouldNotify();
    }

    public boolean canClear() {
        return isPageVisible();
    }

    public boolean isEnabled() {
        return isPageVisible();
    }

    protected void notifyObservers(ArrayList<T> data) {
        ChangeObserver<T> current = observer;
        if (current != null) {
            current.onDataChanged(data);
        }
    }

    protected void notifyChange(ArrayList<T> data) {
        notifyObservers(data);
    }

    protected void notifyChanged(ArrayList<T> data) {
        notifyObservers(data);
    }

    protected void dispatchData(ArrayList<T> data) {
        notifyObservers(data);
    }

    /**
     * Passes an event type, without data, to the observer.
     */
    protected void dispatch(int type) {
        ChangeObserver<T> current = observer;
        if (current != null) {
            current.onEvent(type);
        }
    }

    /**
     * The page side of a store. A page overrides the methods it needs under any of their names:
     * isVisible / isActive / shouldScroll / shouldNotify all answer whether the page is shown,
     * onChanged / onDataChanged receive the new list, onEvent receives a bare event type.
     */
    public interface ChangeObserver<T> {

        default boolean isVisible() {
            return true;
        }

        default boolean isActive() {
            return isVisible();
        }

        default boolean shouldScroll() {
            return isActive();
        }

        default boolean shouldNotify() {
            return shouldScroll();
        }

        default void onChanged(ArrayList<T> data) {
        }

        default void onDataChanged(ArrayList<T> data) {
            onChanged(data);
        }

        default void onEvent(int type) {
        }
    }
}
