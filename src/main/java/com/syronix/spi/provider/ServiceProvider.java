package com.syronix.spi.provider;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import com.alibaba.android.arouter.facade.template.IInterceptorGroup;
import com.alibaba.android.arouter.launcher.ARouter;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Entry point of the SPI services: {@code get(XxxService.class)} answers the implementation that
 * carries {@code @Route} and implements that interface, created once and initialised with the
 * application. The same table is handed to ARouter by {@link #ensureARouterInitialized}, so
 * {@code ARouter.getInstance().build(path).navigation()} reaches every routed class of the build.
 */
public final class ServiceProvider {
    private static final String TAG = "ServiceProvider";

    private static final Map<Class<?>, Object> services = new ConcurrentHashMap<>();
    private static volatile Application application;
    private static volatile boolean routerReady;

    private ServiceProvider() {
    }

    /**
     * The implementation of {@code service}, or null when no routed class implements it. Services
     * are asked before ARouter is set up (class initialisers read them), so this does not require
     * {@link #ensureARouterInitialized}.
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(Class<T> service) {
        if (service == null) {
            return null;
        }
        Object cached = services.get(service);
        if (cached != null) {
            return (T) cached;
        }
        if (routerReady) {
            // Once ARouter runs, its warehouse is the one place services are kept.
            T routed = ARouter.getInstance().navigation(service);
            if (routed != null) {
                services.put(service, routed);
            }
            return routed;
        }
        RouteMeta meta = RouteIndex.get().providers.get(service.getName());
        if (meta == null) {
            Log.w(TAG, "no implementation of " + service.getName());
            return null;
        }
        synchronized (ServiceProvider.class) {
            cached = services.get(service);
            if (cached == null && routerReady) {
                return get(service);
            }
            if (cached == null) {
                cached = instanceOf(meta.getDestination());
                if (cached != null) {
                    services.put(service, cached);
                }
            }
        }
        return (T) cached;
    }

    private static Object instanceOf(Class<?> impl) {
        // One object per implementation, even when it serves several interfaces.
        for (Object existing : services.values()) {
            if (existing.getClass() == impl) {
                return existing;
            }
        }
        try {
            Object instance = impl.getConstructor().newInstance();
            if (instance instanceof IProvider) {
                ((IProvider) instance).init(context());
            }
            return instance;
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, "cannot create " + impl.getName(), e);
            return null;
        }
    }

    private static Context context() {
        if (application != null) {
            return application;
        }
        try {
            // The running application, before anyone has handed it over.
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Sets ARouter up once: the route and provider tables of this build go into ARouter's
     * warehouse (together with the tables arouter-api ships), then ARouter starts.
     */
    public static synchronized void ensureARouterInitialized(Application app) {
        if (app != null && application == null) {
            application = app;
        }
        if (routerReady || app == null) {
            return;
        }
        RouteIndex index = RouteIndex.get();
        try {
            Class<?> warehouse = Class.forName("com.alibaba.android.arouter.core.Warehouse");
            Map<String, RouteMeta> routes = staticMap(warehouse, "routes");
            Map<String, RouteMeta> providersIndex = staticMap(warehouse, "providersIndex");
            Map<String, Class<?>> groupsIndex = staticMap(warehouse, "groupsIndex");
            Map<Integer, Class<?>> interceptorsIndex = staticMap(warehouse, "interceptorsIndex");
            Map<Class<?>, IProvider> providers = staticMap(warehouse, "providers");
            for (String table : index.generatedTables) {
                Object t = Class.forName(table).getConstructor().newInstance();
                if (t instanceof IRouteRoot) {
                    ((IRouteRoot) t).loadInto((Map) groupsIndex);
                } else if (t instanceof IProviderGroup) {
                    ((IProviderGroup) t).loadInto(providersIndex);
                } else if (t instanceof IInterceptorGroup) {
                    ((IInterceptorGroup) t).loadInto((Map) interceptorsIndex);
                }
            }
            routes.putAll(index.routes);
            providersIndex.putAll(index.providers);
            // Services already handed out stay the ones ARouter answers.
            for (Object service : services.values()) {
                if (service instanceof IProvider) {
                    providers.put(service.getClass(), (IProvider) service);
                }
            }
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, "cannot fill the ARouter tables", e);
        }
        if (!hasVersionName(app)) {
            // ARouter keys its cached route map by the app's version name; without one it can
            // only run in debug mode, which rebuilds the map on every start.
            ARouter.openDebug();
        }
        ARouter.init(app);
        routerReady = true;
    }

    private static boolean hasVersionName(Application app) {
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName != null;
        } catch (Exception e) {
            return false;
        }
    }

    @SuppressWarnings("unchecked")
    private static <K, V> Map<K, V> staticMap(Class<?> owner, String name) throws ReflectiveOperationException {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        return (Map<K, V>) f.get(null);
    }
}
