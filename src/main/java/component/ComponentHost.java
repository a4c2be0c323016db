package component;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The place a classroom keeps its component services: each installs itself under its interfaces,
 * others find it by interface, and everything goes when the room closes ({@link #clear}).
 */
public class ComponentHost {
    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();
    private volatile Context context;

    public ComponentHost() {
    }

    public ComponentHost(Context context) {
        this.context = context;
    }

    /** The room's screen (or the application for the default host); may be null before a room opens. */
    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    public <T> T getService(Class<T> type) {
        return type == null ? null : (T) services.get(type);
    }

    /** Registers {@code service} under {@code type}, replacing an earlier one. */
    public <T> void register(Class<T> type, T service) {
        if (type != null && service != null) {
            services.put(type, service);
        }
    }

    /** Registers {@code service} under its own class and every interface its class implements. */
    public void register(Object service) {
        if (service == null) {
            return;
        }
        services.put(service.getClass(), service);
        for (Class<?> type : interfacesOf(service.getClass())) {
            services.put(type, service);
        }
    }

    public void unregister(Object service) {
        if (service != null) {
            services.values().removeIf(v -> v == service);
        }
    }

    public void unregister(Class<?> type) {
        if (type != null) {
            services.remove(type);
        }
    }

    public void clear() {
        services.clear();
    }

    private static List<Class<?>> interfacesOf(Class<?> cls) {
        List<Class<?>> out = new ArrayList<>();
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            addInterfaces(c.getInterfaces(), out);
        }
        return out;
    }

    private static void addInterfaces(Class<?>[] types, List<Class<?>> out) {
        for (Class<?> t : types) {
            if (!out.contains(t)) {
                out.add(t);
                addInterfaces(t.getInterfaces(), out);
            }
        }
    }
}
