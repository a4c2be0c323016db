package service;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.syronix.spi.provider.ServiceProvider;

import component.ComponentHost;

/**
 * One place to find a service: objects registered at run time (room components, screens that
 * serve an interface) come first, then the routed implementations that ServiceProvider / ARouter
 * create. {@link #getRouter()} is ARouter, set up on first use.
 */
public class ServiceLocator {
    private static final ServiceLocator INSTANCE = new ServiceLocator();

    private final ComponentHost defaultHost = new ComponentHost();
    private volatile Application application;

    protected ServiceLocator() {
    }

    public static ServiceLocator getInstance() {
        return INSTANCE;
    }

    public static ServiceLocator getDefault() {
        return INSTANCE;
    }

    public static ServiceLocator get() {
        return INSTANCE;
    }

    /** The host the classroom's component services install into. */
    public static ComponentHost getDefaultHost() {
        return INSTANCE.defaultHost;
    }

    public static ServiceLocator getServiceProvider() {
        return INSTANCE;
    }

    /** The running application: the one handed to init, else the one the process runs. */
    public static Application getApplication() {
        Application app = INSTANCE.application;
        if (app != null) {
            return app;
        }
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Throwable e) {
            return null;
        }
    }

    /** ARouter, with the route tables of this build loaded. */
    public static ARouter getRouter() {
        Application app = getApplication();
        if (app != null) {
            ServiceProvider.ensureARouterInitialized(app);
        }
        return ARouter.getInstance();
    }

    /** Keeps the application and sets up routing; later calls change nothing. */
    public void init(Context context) {
        if (context == null || application != null) {
            return;
        }
        Context app = context.getApplicationContext();
        if (app instanceof Application) {
            application = (Application) app;
        } else if (context instanceof Application) {
            application = (Application) context;
        }
        if (application != null) {
            if (defaultHost.getContext() == null) {
                defaultHost.setContext(application);
            }
            ServiceProvider.ensureARouterInitialized(application);
        }
    }

    /** The service for {@code type}, or null when nothing registered or routed serves it. */
    public <T> T getService(Class<T> type) {
        if (type == null) {
            return null;
        }
        T service = defaultHost.getService(type);
        if (service != null) {
            return service;
        }
        if (type.isInterface()) {
            return ServiceProvider.get(type);
        }
        return null;
    }

    public <T> T get(Class<T> type) {
        return getService(type);
    }

    public <T> T invoke(Class<T> type) {
        return getService(type);
    }

    public <T> T findService(Class<T> type) {
        return getService(type);
    }

    public <T> T getOptionalService(Class<T> type) {
        return getService(type);
    }

    public <T> T queryComponentService(Class<T> type) {
        return getService(type);
    }

    /** Registers {@code service} under {@code type}, replacing an earlier one. */
    public <T> void register(Class<T> type, T service) {
        defaultHost.register(type, service);
    }

    /** Registers {@code service} under every interface its class implements. */
    public void register(Object service) {
        defaultHost.register(service);
    }

    /** Removes {@code service} wherever it is registered. */
    public void unregister(Object service) {
        defaultHost.unregister(service);
    }

    public void unregister(Class<?> type) {
        defaultHost.unregister(type);
    }

    /** Fills the {@code @Autowired} fields of {@code target} from its intent or arguments. */
    public void inject(Object target) {
        getRouter().inject(target);
    }
}
