/*
 * Finds service implementations by reading the class files beside this class, from a directory or
 * a jar, and keeping those whose bytes contain the ServiceImpl type descriptor. index() loads each
 * match without initialising it and maps the annotated interface name to the class name.
 * getService looks an interface up in that map, creates the implementation with its no-argument
 * constructor under the class lock, initialises IService ones with a context, and caches the
 * result. The map is built once and reused; a failed creation is not cached, so a later call tries
 * again.
 */
package com.dradenor.router;

import android.app.Application;
import android.util.Log;

import com.dradenor.privacy.ContextHolder;
import com.dradenor.router.annotation.ServiceImpl;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Creates services by their interface. The implementation is the class of the build annotated
 * {@code @ServiceImpl(TheInterface.class)}; the classes are found by reading the build's class
 * files (no hand-kept list), once, on first use. Each service is made once and shared; one that
 * implements {@link IService} is initialised with the application context.
 */
public class ServiceFactory {

    private static final String TAG = "ServiceFactory";
    /**
     * A class file names an annotation type in descriptor form, so a class com.x.A appears as the
     * bytes "Lcom/x/A;". Matching these bytes is only a cheap first filter; index() confirms each
     * match with getAnnotation.
     */
    private static final byte[] ANNOTATION = ("L" + ServiceImpl.class.getName().replace('.', '/') + ";")
            .getBytes(StandardCharsets.UTF_8);

    /**
     * Keyed by the requested interface class; it only ever holds services that were created
     * successfully.
     */
    private static final Map<Class<?>, Object> INSTANCES = new ConcurrentHashMap<>();
    private static volatile Map<String, String> index;

    /** The service for {@code type}, or null when the build has no implementation of it. */
    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> type) {
        if (type == null) {
            return null;
        }
        Object existing = INSTANCES.get(type);
        if (existing != null) {
            return (T) existing;
        }
        // The first lookup avoids the lock. The second one, inside the lock, returns a service
        // another thread made while this one waited, so no service is constructed twice.
        synchronized (ServiceFactory.class) {
            existing = INSTANCES.get(type);
            if (existing != null) {
                return (T) existing;
            }
            // index() is only called here, inside the lock, so just one thread builds the map.
            String implName = index().get(type.getName());
            if (implName == null) {
                return null;
            }
            try {
                // Initialised with true so static initialisers run before construction; index()
                // loaded the class with false and only read its annotation.
                Class<?> impl = Class.forName(implName, true, ServiceFactory.class.getClassLoader());
                Object service = impl.getDeclaredConstructor().newInstance();
                if (service instanceof IService) {
                    // The application from Config comes first; ContextHolder's context is used
                    // only when none was set.
                    Application app = Config.getApplication();
                    ((IService) service).init(app != null ? app : ContextHolder.getAppContext());
                }
                INSTANCES.put(type, service);
                return (T) service;
            } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
                Log.w(TAG, "cannot create " + implName + " for " + type.getName() + ": " + e);
                return null;
            }
        }
    }

    /** interface name -> implementation class name, from the annotated classes of the build. */
    private static Map<String, String> index() {
        Map<String, String> result = index;
        if (result != null) {
            return result;
        }
        result = new HashMap<>();
        ClassLoader loader = ServiceFactory.class.getClassLoader();
        for (String className : annotatedClasses()) {
            try {
                Class<?> cls = Class.forName(className, false, loader);
                ServiceImpl annotation = cls.getAnnotation(ServiceImpl.class);
                if (annotation != null) {
                    // When two classes name the same interface, the class the scan meets last
                    // wins, and the warning lists both.
                    String previous = result.put(annotation.value().getName(), className);
                    if (previous != null && !previous.equals(className)) {
                        Log.w(TAG, annotation.value().getName() + " has two implementations: "
                                + previous + " and " + className);
                    }
                }
            } catch (ClassNotFoundException | LinkageError e) {
                Log.w(TAG, "service class not loadable: " + className + " " + e);
            }
        }
        index = result;
        return result;
    }

    /** Names of the classes whose class file mentions the annotation. */
    private static List<String> annotatedClasses() {
        List<String> names = new ArrayList<>();
        String self = ServiceFactory.class.getName().replace('.', '/') + ".class";
        URL url = ServiceFactory.class.getClassLoader().getResource(self);
        if (url == null) {
            return names;
        }
        try {
            if ("file".equals(url.getProtocol())) {
                File file = new File(url.toURI());
                File root = file;
                // Climbs one parent per segment of the resource path.
                // com/dradenor/router/ServiceFactory.class has 4 segments, so the file climbs 4
                // levels to the classpath root.
                for (int i = 0; i < self.split("/").length; i++) {
                    root = root.getParentFile();
                }
                // The prefix is the root path plus one separator, so cutting it off leaves a
                // relative name such as com/x/Y.class.
                scanDir(root, root.getPath().length() + 1, names);
            } else if ("jar".equals(url.getProtocol())) {
                String path = url.getPath();
                // A jar URL path looks like file:/a/b.jar!/com/x/Y.class; the text between "file:"
                // and "!/" is the jar's own path.
                String jarPath = path.substring("file:".length(), path.indexOf("!/"));
                try (JarFile jar = new JarFile(new File(new URL("file:" + jarPath).toURI()))) {
                    Enumeration<JarEntry> entries = jar.entries();
                    while (entries.hasMoreElements()) {
                        JarEntry entry = entries.nextElement();
                        if (entry.getName().endsWith(".class")) {
                            try (InputStream in = jar.getInputStream(entry)) {
                                consider(entry.getName(), read(in), names);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure ends the scan here, and the names found before it are still returned.
            Log.w(TAG, "cannot read the build's classes: " + e);
        }
        return names;
    }

    private static void scanDir(File dir, int prefix, List<String> names) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                scanDir(f, prefix, names);
            } else if (f.getName().endsWith(".class")) {
                try (InputStream in = new java.io.FileInputStream(f)) {
                    consider(f.getPath().substring(prefix).replace(File.separatorChar, '/'), read(in), names);
                }
            }
        }
    }

    private static void consider(String path, byte[] bytes, List<String> names) {
        if (contains(bytes, ANNOTATION)) {
            // Drops ".class" and turns slashes into dots, so com/x/Y.class gives com.x.Y; a nested
            // class keeps its $.
            names.add(path.substring(0, path.length() - ".class".length()).replace('/', '.'));
        }
    }

    private static boolean contains(byte[] haystack, byte[] needle) {
        // A plain byte search that tries each start offset. A haystack shorter than the needle
        // makes the loop bound negative, so the result is false.
        outer:
        for (int i = 0; i <= haystack.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (haystack[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return true;
        }
        return false;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        // read gives -1 at the end of the stream, which ends the loop.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
