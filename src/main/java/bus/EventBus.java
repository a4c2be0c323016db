package bus;

import android.os.Handler;
import android.os.Looper;

import com.work.debugplugin.base.BaseStore;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.message.Message2;
import dispatch.FilterDispatcher;

/**
 * The debug tool's message bus. Stores subscribe to message types; a posted message reaches
 * every store subscribed to its type, on the main thread (messages posted from another thread
 * are handed over to it).
 */
public class EventBus implements FilterDispatcher {

    private static final EventBus INSTANCE = new EventBus();

    private final CopyOnWriteArrayList<Subscription> subscriptions = new CopyOnWriteArrayList<>();

    private Handler mainHandler;

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public EventBus() {
    }

    /**
     * Subscribes the store to the given types. A store registered again replaces its old types.
     */
    public void register(BaseStore<?> store, List<Integer> types) {
        unregister(store);
        subscriptions.add(new Subscription(store, new ArrayList<>(types)));
    }

    public void unregister(BaseStore<?> store) {
        for (Subscription s : subscriptions) {
            if (s.store == store) {
                subscriptions.remove(s);
            }
        }
    }

    @Override
    public void post(final Message2 message) {
        if (message == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(message);
        } else {
            synchronized (this) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(message);
                }
            });
        }
    }

    @Override
    public void dispatch(Message2 message) {
        post(message);
    }

    private void deliver(Message2 message) {
        for (Subscription s : subscriptions) {
            if (s.types.contains(message.getType())) {
                s.store.onMessage(message);
            }
        }
    }

    private static class Subscription {
        final BaseStore<?> store;
        final List<Integer> types;

        Subscription(BaseStore<?> store, List<Integer> types) {
            this.store = store;
            this.types = types;
        }
    }
}
