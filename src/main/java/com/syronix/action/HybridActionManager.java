package com.syronix.action;

import android.util.Log;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.dradenor.annotation.FeAction;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Modifier;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Finds the WebAction a page calls by its {@code @FeAction} name.
 * <p>
 * The name table is built once, at first use, from the classes of the app itself: every class
 * file that refers to the FeAction annotation is loaded (without running its static init) and
 * read. There is no hand-kept list: an annotated class that is in the build is found. On a
 * device the classes sit in dex files; they are read through the package's code path.
 * <p>
 * An action object is kept per web view, so a page talks to the same action object across calls
 * (actions keep pending callbacks between calls); without a web view each call gets a new one.
 */
public class HybridActionManager {

    private static final String TAG = "HybridActionManager";
    private static final byte[] ANNOTATION_DESCRIPTOR =
            ("L" + FeAction.class.getName().replace('.', '/') + ";").getBytes(StandardCharsets.UTF_8);
    /** Library code that never carries the annotation; not read. */
    private static final String[] SKIP_PREFIXES = {
            "android/", "androidx/", "kotlin/", "kotlinx/", "com/google/", "com/bumptech/", "okhttp3/", "okio/",
            "org/", "com/airbnb/", "com/android/", "com/tencent/mm/", "com/alibaba/", "org/greenrobot/",
            "com/tencent/mmkv/", "META-INF/"
    };

    private static volatile HybridActionManager instance;

    private volatile Map<String, Class<? extends WebAction>> actionClasses;
    private final Map<HybridWebView, Map<String, WebAction>> actionsByWebView = new WeakHashMap<>();

    public static HybridActionManager getInstance() {
        if (instance == null) {
            synchronized (HybridActionManager.class) {
                if (instance == null) {
                    instance = new HybridActionManager();
                }
            }
        }
        return instance;
    }

    /**
     * The action registered under {@code name}, or null when no {@code @FeAction} class has that
     * name (or it can't be created).
     */
    public WebAction getWebAction(HybridWebView webView, String name) {
        if (name == null) {
            return null;
        }
        Class<? extends WebAction> cls = getActionClasses().get(name);
        if (cls == null) {
            return null;
        }
        if (webView == null) {
            return newAction(cls);
        }
        synchronized (actionsByWebView) {
            Map<String, WebAction> actions = actionsByWebView.get(webView);
            if (actions == null) {
                actions = new HashMap<>();
                actionsByWebView.put(webView, actions);
            }
            WebAction action = actions.get(name);
            if (action == null) {
                action = newAction(cls);
                if (action != null) {
                    actions.put(name, action);
                }
            }
            return action;
        }
    }

    /** Drops the action objects kept for this web view. */
    public void release(HybridWebView webView) {
        synchronized (actionsByWebView) {
            actionsByWebView.remove(webView);
        }
    }

    /** Drops the action objects kept for web views that are no longer attached to a window. */
    public void releaseDetached() {
        synchronized (actionsByWebView) {
            actionsByWebView.keySet().removeIf(webView -> !webView.isAttachedToWindow());
        }
    }

    /** True when an {@code @FeAction} class carries this name. */
    public boolean hasAction(String name) {
        return name != null && getActionClasses().containsKey(name);
    }

    /** The class registered under the name, or null. */
    public Class<? extends WebAction> getActionClass(String name) {
        return name == null ? null : getActionClasses().get(name);
    }

    /** Every registered name with its class. */
    public Map<String, Class<? extends WebAction>> getActionClasses() {
        Map<String, Class<? extends WebAction>> table = actionClasses;
        if (table == null) {
            synchronized (this) {
                table = actionClasses;
                if (table == null) {
                    table = Collections.unmodifiableMap(scan());
                    actionClasses = table;
                }
            }
        }
        return table;
    }

    private static WebAction newAction(Class<? extends WebAction> cls) {
        try {
            return cls.getDeclaredConstructor().newInstance();
        } catch (Throwable e) {
            Log.e(TAG, "can't create " + cls.getName(), e);
            return null;
        }
    }

    // region scan

    private Map<String, Class<? extends WebAction>> scan() {
        ClassLoader loader = WebAction.class.getClassLoader();
        List<String> candidates = new ArrayList<>();
        try {
            // The root that holds the app's classes: found from a class of the app.
            String probe = WebAction.class.getName().replace('.', '/') + ".class";
            Enumeration<URL> roots = loader.getResources(probe);
            while (roots.hasMoreElements()) {
                collectCandidates(roots.nextElement(), probe, candidates);
            }
        } catch (IOException e) {
            Log.e(TAG, "class path scan failed", e);
        }
        if (candidates.isEmpty()) {
            collectFromDex(candidates);
        }
        Map<String, Class<? extends WebAction>> table = new HashMap<>();
        for (String className : candidates) {
            register(loader, className, table);
        }
        Log.i(TAG, "found " + table.size() + " FeAction classes");
        return table;
    }

    @SuppressWarnings("unchecked")
    private static void register(ClassLoader loader, String className, Map<String, Class<? extends WebAction>> table) {
        try {
            Class<?> cls = Class.forName(className, false, loader);
            FeAction feAction = cls.getAnnotation(FeAction.class);
            if (feAction == null || !WebAction.class.isAssignableFrom(cls)
                    || Modifier.isAbstract(cls.getModifiers())) {
                return;
            }
            Class<? extends WebAction> previous = table.put(feAction.name(), (Class<? extends WebAction>) cls);
            if (previous != null && previous != cls) {
                Log.w(TAG, "action " + feAction.name() + " is declared by " + previous.getName()
                        + " and " + cls.getName() + "; " + cls.getName() + " is used");
            }
        } catch (Throwable e) {
            // A class whose dependencies are not in the build can't be loaded: it is not callable.
            Log.w(TAG, "skip " + className + ": " + e);
        }
    }

    private static void collectCandidates(URL probeUrl, String probe, List<String> out) throws IOException {
        String protocol = probeUrl.getProtocol();
        if ("file".equals(protocol)) {
            String path = URLDecoder.decode(probeUrl.getPath(), "UTF-8");
            File root = new File(path.substring(0, path.length() - probe.length()));
            walk(root, root.getAbsolutePath().length() + 1, out);
        } else if ("jar".equals(protocol)) {
            JarFile jar = ((JarURLConnection) probeUrl.openConnection()).getJarFile();
            Enumeration<JarEntry> entries = jar.entries();
            while (entries.hasMoreElements()) {
                JarEntry entry = entries.nextElement();
                String name = entry.getName();
                if (name.endsWith(".class") && !skipped(name)) {
                    try (InputStream in = jar.getInputStream(entry)) {
                        if (refersToAnnotation(readAll(in))) {
                            out.add(toClassName(name));
                        }
                    }
                }
            }
        }
    }

    private static void walk(File dir, int rootLength, List<String> out) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String relative = file.getAbsolutePath().substring(rootLength).replace(File.separatorChar, '/');
            if (file.isDirectory()) {
                if (!skipped(relative + "/")) {
                    walk(file, rootLength, out);
                }
            } else if (relative.endsWith(".class")) {
                try (InputStream in = new java.io.FileInputStream(file)) {
                    if (refersToAnnotation(readAll(in))) {
                        out.add(toClassName(relative));
                    }
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** On a device: every class name of the app's dex files, read through DexFile. */
    @SuppressWarnings("deprecation")
    private static void collectFromDex(List<String> out) {
        try {
            android.app.Application app = (android.app.Application) Class.forName("android.app.AppGlobals")
                    .getMethod("getInitialApplication").invoke(null);
            if (app == null) {
                return;
            }
            dalvik.system.DexFile dex = new dalvik.system.DexFile(app.getPackageCodePath());
            try {
                Enumeration<String> names = dex.entries();
                while (names.hasMoreElements()) {
                    String name = names.nextElement();
                    if (!skipped(name.replace('.', '/'))) {
                        out.add(name);
                    }
                }
            } finally {
                dex.close();
            }
        } catch (Throwable e) {
            Log.e(TAG, "dex scan failed", e);
        }
    }

    private static boolean skipped(String path) {
        for (String prefix : SKIP_PREFIXES) {
            if (path.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    private static String toClassName(String path) {
        return path.substring(0, path.length() - ".class".length()).replace('/', '.');
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** The class file's constant pool names the annotation type. */
    private static boolean refersToAnnotation(byte[] bytes) {
        byte[] pattern = ANNOTATION_DESCRIPTOR;
        outer:
        for (int i = 0; i <= bytes.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (bytes[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return true;
        }
        return false;
    }

    // endregion
}
