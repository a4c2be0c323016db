/*
 * Routes events by reflection. register scans a subscriber's annotated methods into Subscription
 * records that hold the subscriber weakly, in one static list sorted by priority. post walks that
 * list, asks each record whether it accepts the event, and deliver runs invoke on the thread the
 * record's mode picks. Sticky events live in a second list and register replays them to its sticky
 * records. Records whose subscriber was collected are dropped lazily by post and unregister, and
 * invoke skips any record that is gone from the list by the time a queued call runs.
 */
package eventbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.baidu.homework.eventbus.ThreadMode;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's event bus. {@link #register} finds the object's {@link Subscribe} methods (one
 * argument each, in the class and its superclasses); {@link #post} hands an event to every
 * registered method whose argument type accepts it, on the thread its {@link ThreadMode} asks for.
 * An {@link EventMessage} goes only to methods whose {@code eventId} is its id or unset. Higher
 * priority receivers are called first; the last sticky event of each type is delivered again to
 * sticky receivers that register later.
 */
public final class EventBusHelper {
    private static final String TAG = "EventBusHelper";
    /** The id of the message posted when an interactive H5 plugin has been hidden (data: its id). */
    public static final int EVENT_PLUGIN_HIDED = 10001;

    /**
     * Kept in descending priority order by insertByPriority. Being copy-on-write, post and
     * unregister can iterate while other threads add or remove records; each pass sees the list as
     * it was when the pass began.
     */
    private static final CopyOnWriteArrayList<Subscription> subscriptions = new CopyOnWriteArrayList<>();
    /**
     * Holds at most one event per class, or per class and id for EventMessage, because postSticky
     * removes matches before adding.
     */
    private static final List<Object> stickyEvents = new CopyOnWriteArrayList<>();
    /**
     * Runs every ASYNC call, and BACKGROUND calls posted from the main thread; a cached pool
     * starts a new thread when none is idle.
     */
    private static final ExecutorService workers = Executors.newCachedThreadPool();
    /**
     * Created on first use by main().
     */
    private static volatile Handler mainHandler;

    private EventBusHelper() {
    }

    /**
     * One receiving method of one subscriber. The subscriber is held weakly, so an object that is
     * never unregistered can still be collected; its records then go at the next post or
     * unregister.
     */
    private static final class Subscription {
        final WeakReference<Object> subscriber;
        final Method method;
        final Class<?> eventType;
        final Subscribe info;

        Subscription(Object subscriber, Method method, Subscribe info) {
            this.subscriber = new WeakReference<>(subscriber);
            this.method = method;
            // A primitive parameter is stored as its wrapper, because isInstance on a primitive
            // class is false for every object; a method taking int thus receives Integer events.
            this.eventType = box(method.getParameterTypes()[0]);
            this.info = info;
        }

        /**
         * Type test first, then the id filter: an EventMessage with id 5 reaches methods declared
         * with eventId 5 or the default -1, but not one declared with 7. Events that are not
         * messages ignore eventId.
         */
        boolean accepts(Object event) {
            if (!eventType.isInstance(event)) {
                return false;
            }
            if (event instanceof EventMessage && info.eventId() != -1) {
                return ((EventMessage<?>) event).getEventId() == info.eventId();
            }
            return true;
        }
    }

    /** Registers every {@link Subscribe} method of {@code subscriber}; a second call changes nothing. */
    public static void register(Object subscriber) {
        // Registration is judged by any existing record for this object, so a subscriber with no
        // Subscribe methods gets no record and is rescanned on every call.
        if (subscriber == null || isRegistered(subscriber)) {
            return;
        }
        List<Subscription> added = new ArrayList<>();
        // Walks from the concrete class upward, so a subclass method is found before the
        // superclass method it overrides.
        for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                Subscribe info = m.getAnnotation(Subscribe.class);
                // Bridge and synthetic methods forward to a declared method that is registered on
                // its own, so they are skipped to avoid a second delivery.
                if (info == null || m.isBridge() || m.isSynthetic()) {
                    continue;
                }
                // Only annotated methods are checked. One bad annotated method aborts the whole
                // registration before anything is inserted, since records are inserted only after
                // the scan.
                if (m.getParameterTypes().length != 1 || Modifier.isStatic(m.getModifiers())) {
                    throw new IllegalArgumentException("@Subscribe method must take one argument and not be static: " + m);
                }
                // Skips a superclass method with the same name and parameter type as one found
                // lower down, so an overriding subscriber gets one call, not two.
                if (overridden(added, m)) {
                    continue;
                }
                // Lets invoke call private and package-private receivers.
                m.setAccessible(true);
                added.add(new Subscription(subscriber, m, info));
            }
        }
        // All records go in before sticky replay, because invoke drops any record not yet in the
        // list.
        for (Subscription s : added) {
            insertByPriority(s);
        }
        for (Subscription s : added) {
            if (s.info.sticky()) {
                // Replays each kept event this record accepts through deliver, so the record's
                // thread mode still applies.
                for (Object event : stickyEvents) {
                    if (s.accepts(event)) {
                        deliver(s, event);
                    }
                }
            }
        }
    }

    /**
     * Matches by name and exact parameter type, whatever the declaring class.
     */
    private static boolean overridden(List<Subscription> found, Method m) {
        for (Subscription s : found) {
            if (s.method.getName().equals(m.getName())
                    && s.method.getParameterTypes()[0] == m.getParameterTypes()[0]) {
                return true;
            }
        }
        return false;
    }

    /**
     * Inserts before the first record with a strictly lower priority, so equal priorities keep
     * registration order. With priorities 5, 0, 0, a new 0 goes after both zeros and a new 3 goes
     * between the 5 and the zeros.
     */
    private static synchronized void insertByPriority(Subscription s) {
        int i = 0;
        for (; i < subscriptions.size(); i++) {
            if (subscriptions.get(i).info.priority() < s.info.priority()) {
                break;
            }
        }
        subscriptions.add(i, s);
    }

    /**
     * Compares subscribers by identity, not equals.
     */
    public static boolean isRegistered(Object subscriber) {
        for (Subscription s : subscriptions) {
            if (s.subscriber.get() == subscriber) {
                return true;
            }
        }
        return false;
    }

    /**
     * Also removes every record whose subscriber was already collected.
     */
    public static void unregister(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        // Gathered first and then removed in one call, which copies the backing array once.
        List<Subscription> gone = new ArrayList<>();
        for (Subscription s : subscriptions) {
            Object o = s.subscriber.get();
            if (o == null || o == subscriber) {
                gone.add(s);
            }
        }
        subscriptions.removeAll(gone);
    }

    /** Hands {@code event} to every receiver that accepts it. */
    public static void post(Object event) {
        if (event == null) {
            return;
        }
        int delivered = 0;
        for (Subscription s : subscriptions) {
            // Removing during the loop is allowed; the copy-on-write iterator keeps walking its
            // own snapshot, so no record is skipped.
            if (s.subscriber.get() == null) {
                subscriptions.remove(s);
            } else if (s.accepts(event)) {
                // Calls that run inline follow priority order; calls handed to the main handler or
                // the pool run later, after post returns.
                deliver(s, event);
                delivered++;
            }
        }
        // Counts accepted records, not completed calls: a record that invoke later skips, or a
        // receiver that throws, still counts.
        if (delivered == 0) {
            Log.d(TAG, "no receiver for " + event);
        }
    }

    /** Posts a message with this id and no data. */
    public static void post(int eventId) {
        // The id decides which receivers accept it; getData returns null for them.
        post(new EventMessage<Object>(eventId, null));
    }

    public static void postEvent(int eventId) {
        post(eventId);
    }

    /**
     * Wraps id and data into one message; postEvent(10001, 7) reaches methods whose parameter
     * accepts EventMessage and whose eventId is 10001 or -1.
     */
    public static <T> void postEvent(int eventId, T data) {
        post(new EventMessage<>(eventId, data));
    }

    /** Posts and keeps {@code event}: sticky receivers registered later still get it. */
    public static void postSticky(Object event) {
        if (event == null) {
            return;
        }
        // Drops a kept event of the same class, and for two messages of the same id too; any other
        // class keeps only its latest instance.
        for (Object old : stickyEvents) {
            if (old.getClass() == event.getClass() && sameId(old, event)) {
                stickyEvents.remove(old);
            }
        }
        // Stored before posting, so the event stays kept even when no receiver takes it now.
        stickyEvents.add(event);
        post(event);
    }

    /**
     * Returns true for anything that is not a pair of messages, so the class alone decides.
     */
    private static boolean sameId(Object a, Object b) {
        if (a instanceof EventMessage && b instanceof EventMessage) {
            return ((EventMessage<?>) a).getEventId() == ((EventMessage<?>) b).getEventId();
        }
        return true;
    }

    /**
     * Removes by equals; EventMessage does not override equals, so only that same message instance
     * matches.
     */
    public static void removeStickyEvent(Object event) {
        stickyEvents.remove(event);
    }

    /** Tells receivers that the interactive H5 plugin {@code pluginId} has been hidden. */
    public static void notifyHided(int pluginId) {
        // The data is the boxed plugin id; receivers declared with eventId EVENT_PLUGIN_HIDED get
        // only this message.
        post(new EventMessage<>(EVENT_PLUGIN_HIDED, pluginId));
    }

    /**
     * onMain is read on the posting thread, before any hand-off, and chooses between running now
     * and queueing.
     */
    private static void deliver(final Subscription s, final Object event) {
        boolean onMain = Looper.myLooper() == Looper.getMainLooper();
        Runnable call = new Runnable() {
            @Override
            public void run() {
                invoke(s, event);
            }
        };
        switch (s.info.threadMode()) {
            case MAIN:
                // MAIN runs inline when already on the main thread, so the call ends before post
                // returns; from any other thread it is queued.
                if (onMain) {
                    call.run();
                } else {
                    main().post(call);
                }
                break;
            case MAIN_ORDERED:
                // MAIN_ORDERED always queues, even on the main thread, so the receiver runs after
                // the current post, in the order the posts were made.
                main().post(call);
                break;
            case BACKGROUND:
                // BACKGROUND leaves the main thread only when it must; from a worker thread it
                // runs on that same thread.
                if (onMain) {
                    workers.execute(call);
                } else {
                    call.run();
                }
                break;
            case ASYNC:
                // ASYNC always takes a pool thread, even for a background poster.
                workers.execute(call);
                break;
            case POSTING:
            // POSTING, and any other mode, run on the caller's thread.
            default:
                call.run();
        }
    }

    private static void invoke(Subscription s, Object event) {
        // Rechecked at run time, because a queued or pooled call may run after its subscriber was
        // collected or unregistered.
        Object target = s.subscriber.get();
        if (target == null || !subscriptions.contains(s)) {
            return;
        }
        try {
            // Runs on whichever thread deliver picked; an exception thrown by the receiver arrives
            // wrapped.
            s.method.invoke(target, event);
        } catch (InvocationTargetException e) {
            // One failing receiver must not keep the event from the others.
            Log.e(TAG, "receiver failed: " + s.method, e.getCause());
        } catch (IllegalAccessException e) {
            Log.e(TAG, "cannot call " + s.method, e);
        }
    }

    /**
     * Built on first use for the main looper; any Handler on that looper queues work to the same
     * thread.
     */
    private static Handler main() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * Maps each primitive to its wrapper. The last case covers char, the only one left, since void
     * cannot be a parameter type.
     */
    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        return Character.class;
    }
}
