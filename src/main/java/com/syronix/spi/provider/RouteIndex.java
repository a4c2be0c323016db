/*
 * get builds the index once, on first call, from the class path of this class's loader. build
 * gathers candidate classes by name from every root, a raw byte search for the @Route descriptor
 * narrows them, and readRouteAnnotation parses each candidate's class file to read the
 * annotation's elements. addRoute then loads the class without initializing it, derives its group,
 * type, defaults and parameters, and files it under routes and, for providers, under providers by
 * interface. The routes, providers and generatedTables collections are written only inside build,
 * before the index is published, and only read afterwards.
 */
package com.syronix.spi.provider;

import android.app.Activity;
import android.app.Service;
import android.os.Parcelable;
import android.util.Log;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.enums.TypeKind;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProvider;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * The route table of the build. ARouter's annotation processor is not run here and its runtime looks
 * for generated tables in dex files, which a JVM does not have; so this index reads every class file
 * of the build (the folder or jar that holds the app's own classes), keeps those carrying
 * {@code @Route} (a class-retention annotation, read from the class file itself), and the generated
 * tables in {@code com.alibaba.android.arouter.routes} (those shipped with arouter-api). As the
 * processor does, each routed activity or fragment records its {@code @Autowired} fields (also
 * class-retention) with their types, so that ARouter puts a link's query values into the extras.
 */
final class RouteIndex {
    private static final String TAG = "RouteIndex";
    /**
     * Class file descriptor of the annotation type, the form it takes both in the constant pool
     * and in annotation attributes.
     */
    private static final String ROUTE_DESC = "Lcom/alibaba/android/arouter/facade/annotation/Route;";
    private static final String AUTOWIRED_DESC = "Lcom/alibaba/android/arouter/facade/annotation/Autowired;";
    private static final String TABLE_PACKAGE = "com/alibaba/android/arouter/routes/";
    /**
     * ROUTE_DESC is pure ASCII, and class files store strings in modified UTF-8, which is
     * byte-identical for ASCII, so consider can search the raw class bytes for these.
     */
    private static final byte[] ROUTE_BYTES = ROUTE_DESC.getBytes(StandardCharsets.UTF_8);

    /**
     * Assigned only after build returns and declared volatile, so the unlocked read in get never
     * sees a half-filled index.
     */
    private static volatile RouteIndex instance;

    /** path -> route, every @Route class of the build */
    final Map<String, RouteMeta> routes = new TreeMap<>();
    /** interface (or provider class) name -> provider route, as ARouter's providersIndex keys it */
    final Map<String, RouteMeta> providers = new TreeMap<>();
    /** generated ARouter tables found on the class path */
    final List<String> generatedTables = new ArrayList<>();

    /**
     * Used both for reading class files as resources and for loading route classes.
     */
    private final ClassLoader loader;

    private RouteIndex(ClassLoader loader) {
        this.loader = loader;
    }

    /**
     * Double-checked: build runs while holding the class lock, so callers racing on first use wait
     * for one build instead of starting their own.
     */
    static RouteIndex get() {
        if (instance == null) {
            synchronized (RouteIndex.class) {
                if (instance == null) {
                    RouteIndex index = new RouteIndex(RouteIndex.class.getClassLoader());
                    index.build();
                    instance = index;
                }
            }
        }
        return instance;
    }

    private void build() {
        long start = System.currentTimeMillis();
        // Keyed by dotted class name, so a class reached through several roots appears once, and
        // classes are handled in name order, which decides which class keeps a path declared twice
        // in addRoute.
        Map<String, byte[]> found = new TreeMap<>();
        for (URL root : roots()) {
            try {
                scanRoot(root, found);
            } catch (IOException e) {
                Log.w(TAG, "cannot read " + root + ": " + e);
            }
        }
        for (Map.Entry<String, byte[]> e : found.entrySet()) {
            String name = e.getKey();
            // Table classes arrive with an empty byte array as a marker; only their names are
            // kept.
            if (name.startsWith(TABLE_PACKAGE.replace('/', '.'))) {
                generatedTables.add(name);
                continue;
            }
            // Null skips @Autowired reading here; addRoute reads fields later, and only for
            // activities and fragments.
            Map<String, Object> route = readRouteAnnotation(e.getValue(), null);
            if (route != null) {
                addRoute(name, route);
            }
        }
        Log.i(TAG, "indexed " + routes.size() + " routes, " + providers.size() + " providers, "
                + generatedTables.size() + " generated tables in " + (System.currentTimeMillis() - start) + " ms");
    }

    /** The class path roots that hold the classes of the build (and arouter-api's own tables). */
    private List<URL> roots() {
        // Keyed by URL text so that a root found by several anchors, or again by the folder
        // listing, is scanned once, in discovery order.
        LinkedHashMap<String, URL> roots = new LinkedHashMap<>();
        // The folder or jar holding this class (the app's own classes) and arouter-api's tables.
        String[] anchors = {
                RouteIndex.class.getName().replace('.', '/') + ".class",
                TABLE_PACKAGE + "ARouter$$Root$$arouterapi.class",
        };
        for (String anchor : anchors) {
            try {
                Enumeration<URL> urls = loader.getResources(anchor);
                while (urls.hasMoreElements()) {
                    URL url = urls.nextElement();
                    String s = url.toString();
                    // The anchor is cut off the resource URL to leave its root, e.g.
                    // file:/app/build/classes/com/syronix/spi/provider/RouteIndex.class gives
                    // file:/app/build/classes/, and a jar gives jar:file:/libs/a.jar!/.
                    URL root = new URL(s.substring(0, s.length() - anchor.length()));
                    roots.put(root.toString(), root);
                }
            } catch (IOException e) {
                Log.w(TAG, "cannot resolve " + anchor + ": " + e);
            }
        }
        try {
            // Every class folder on the class path (the app's classes, and the tests' when they run).
            Enumeration<URL> dirs = loader.getResources("");
            while (dirs.hasMoreElements()) {
                URL dir = dirs.nextElement();
                // Results that are not file: URLs are ignored here.
                if ("file".equals(dir.getProtocol())) {
                    roots.put(dir.toString(), dir);
                }
            }
        } catch (IOException e) {
            Log.w(TAG, "cannot list class folders: " + e);
        }
        return new ArrayList<>(roots.values());
    }

    private void scanRoot(URL root, Map<String, byte[]> found) throws IOException {
        if ("file".equals(root.getProtocol())) {
            // The URL path is percent-encoded, so it is decoded before use as a file path; prefix
            // is the root's length plus one separator, so slicing a child's path leaves its
            // class-path-relative name.
            File dir = new File(URLDecoder.decode(root.getPath(), "UTF-8"));
            scanDir(dir, dir.getPath().length() + 1, found);
        } else if ("jar".equals(root.getProtocol())) {
            // Every .class entry of the jar is read in full, table classes included, whose bytes
            // consider then ignores.
            JarFile jar = ((JarURLConnection) root.openConnection()).getJarFile();
            Enumeration<JarEntry> entries = jar.entries();
            while (entries.hasMoreElements()) {
                JarEntry entry = entries.nextElement();
                if (entry.getName().endsWith(".class")) {
                    try (InputStream in = jar.getInputStream(entry)) {
                        consider(entry.getName(), readAll(in), found);
                    }
                }
            }
        }
    }

    private void scanDir(File dir, int prefix, Map<String, byte[]> found) throws IOException {
        File[] files = dir.listFiles();
        // An unreadable folder or a path that is not a folder lists as null and contributes
        // nothing.
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                scanDir(f, prefix, found);
            } else if (f.getName().endsWith(".class")) {
                String rel = f.getPath().substring(prefix).replace(File.separatorChar, '/');
                // Classes under a folder's table package are only named, never read, since
                // consider keeps just their names.
                if (rel.startsWith(TABLE_PACKAGE)) {
                    consider(rel, null, found);
                } else {
                    consider(rel, Files.readAllBytes(f.toPath()), found);
                }
            }
        }
    }

    private static void consider(String path, byte[] bytes, Map<String, byte[]> found) {
        // Example: com/x/Foo.class becomes com.x.Foo.
        String name = path.substring(0, path.length() - ".class".length()).replace('/', '.');
        if (path.startsWith(TABLE_PACKAGE)) {
            // Of the generated tables, only those whose names contain $$Root$$, $$Providers$$ or
            // $$Interceptors$$ are kept, marked with an empty array; others in that package are
            // dropped.
            if (name.contains("$$Root$$") || name.contains("$$Providers$$") || name.contains("$$Interceptors$$")) {
                found.put(name, new byte[0]);
            }
        } else if (bytes != null && contains(bytes, ROUTE_BYTES)) {
            found.put(name, bytes);
        }
    }

    private void addRoute(String className, Map<String, Object> route) {
        String path = (String) route.get("path");
        // A route path that is missing or lacks the leading slash is logged and the class is left
        // out.
        if (path == null || !path.startsWith("/")) {
            Log.w(TAG, className + ": route path must start with '/': " + path);
            return;
        }
        Class<?> cls;
        try {
            // Loaded without running static initializers; any failure to load is logged and the
            // class is skipped.
            cls = Class.forName(className, false, loader);
        } catch (Throwable e) {
            Log.w(TAG, "route class not loadable: " + className + " " + e);
            return;
        }
        String group = (String) route.get("group");
        if (group == null || group.isEmpty()) {
            // Without an explicit group the first path segment is used: /main/home gives end 5 and
            // group main, and /main, with no second slash, also gives main.
            int end = path.indexOf('/', 1);
            group = end > 0 ? path.substring(1, end) : path.substring(1);
        }
        // Elements left at their defaults are not written into the class file, so a missing
        // priority or extras takes -1 or Integer.MIN_VALUE here; present ones arrive as Integer
        // from readValue's pool lookup.
        Integer priority = (Integer) route.get("priority");
        Integer extras = (Integer) route.get("extras");
        RouteType type = typeOf(cls);
        Map<String, Integer> paramsType = null;
        // Only activities and fragments get a parameter map; other types are built with null.
        if (type == RouteType.ACTIVITY || type == RouteType.FRAGMENT) {
            paramsType = new HashMap<>();
            collectParams(cls, paramsType);
        }
        RouteMeta meta = RouteMeta.build(type, cls, path, group, paramsType,
                priority == null ? -1 : priority, extras == null ? Integer.MIN_VALUE : extras);
        RouteMeta old = routes.get(path);
        // A path already held by a different class keeps its first holder, the earlier in
        // class-name order, and this class is dropped entirely, provider keys included.
        if (old != null && old.getDestination() != cls) {
            Log.w(TAG, "route " + path + " is declared twice: " + old.getDestination().getName() + " and " + className);
            return;
        }
        routes.put(path, meta);
        if (type == RouteType.PROVIDER) {
            // Walks each class of the hierarchy and its directly declared interfaces: a class
            // declaring IProvider itself is keyed by the routed class's own name, and one
            // declaring a sub-interface such as MyService is keyed by MyService. The first route
            // to claim a key keeps it.
            for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Class<?> itf : c.getInterfaces()) {
                    String key;
                    if (itf == IProvider.class) {
                        key = cls.getName();
                    } else if (IProvider.class.isAssignableFrom(itf)) {
                        key = itf.getName();
                    } else {
                        continue;
                    }
                    if (!providers.containsKey(key)) {
                        providers.put(key, meta);
                    }
                }
            }
        }
    }

    /**
     * The {@code @Autowired} fields of {@code cls} and of its superclasses outside the framework,
     * keyed by the annotation's name (else the field's), with ARouter's TypeKind ordinal of their
     * type; provider fields are left out, as the annotation processor does.
     */
    private void collectParams(Class<?> cls, Map<String, Integer> paramsType) {
        // A LinkedHashMap keeps the fields in class file order.
        Map<String, String> autowired = new LinkedHashMap<>();
        try (InputStream in = loader.getResourceAsStream(cls.getName().replace('.', '/') + ".class")) {
            if (in != null) {
                // Only the autowired map is wanted here; the returned @Route elements are ignored.
                readRouteAnnotation(readAll(in), autowired);
            }
            for (Map.Entry<String, String> e : autowired.entrySet()) {
                // getDeclaredField looks at this class alone, matching the class file read above;
                // a missing field throws, ending this class's loop, and after the catch logs it
                // the walk still moves on to the superclass.
                Field field = cls.getDeclaredField(e.getKey());
                if (!IProvider.class.isAssignableFrom(field.getType())) {
                    // Keyed by the inject name, so @Autowired(name = "id") on a long lessonId is
                    // stored as id mapped to 4, the LONG kind.
                    paramsType.put(e.getValue(), typeKind(field.getType()));
                }
            }
        } catch (IOException | ReflectiveOperationException | LinkageError e) {
            Log.w(TAG, "cannot read the @Autowired fields of " + cls.getName() + ": " + e);
        }
        Class<?> parent = cls.getSuperclass();
        // The walk stops at the first superclass whose name starts with android, which covers
        // android. and androidx. classes. As the parent is read after the child, a superclass
        // field with the same inject name overwrites the child's entry.
        if (parent != null && !parent.getName().startsWith("android")) {
            collectParams(parent, paramsType);
        }
    }

    /** ARouter's TypeKind ordinal of a field type: primitives and their boxes, String, Parcelable, Serializable, else OBJECT. */
    private static int typeKind(Class<?> type) {
        // The arrays are parallel, so int and Integer both sit at index 3, and that index is
        // returned as their kind.
        Class<?>[] primitives = {boolean.class, byte.class, short.class, int.class, long.class, char.class, float.class, double.class};
        Class<?>[] boxes = {Boolean.class, Byte.class, Short.class, Integer.class, Long.class, Character.class, Float.class, Double.class};
        for (int i = 0; i < primitives.length; i++) {
            if (type == primitives[i] || type == boxes[i]) {
                return i; // TypeKind BOOLEAN … DOUBLE, in this order
            }
        }
        if (type == String.class) {
            return TypeKind.STRING.ordinal();
        }
        // Parcelable is tested before Serializable, so a type implementing both counts as
        // PARCELABLE; anything else falls to OBJECT.
        if (Parcelable.class.isAssignableFrom(type)) {
            return TypeKind.PARCELABLE.ordinal();
        }
        return Serializable.class.isAssignableFrom(type) ? TypeKind.SERIALIZABLE.ordinal() : TypeKind.OBJECT.ordinal();
    }

    private static RouteType typeOf(Class<?> cls) {
        // The order of tests decides for a class fitting several kinds: an Activity that also
        // implements IProvider counts as ACTIVITY.
        if (Activity.class.isAssignableFrom(cls)) {
            return RouteType.ACTIVITY;
        }
        if (IProvider.class.isAssignableFrom(cls)) {
            return RouteType.PROVIDER;
        }
        if (Service.class.isAssignableFrom(cls)) {
            return RouteType.SERVICE;
        }
        if (android.app.Fragment.class.isAssignableFrom(cls) || isAndroidxFragment(cls)) {
            return RouteType.FRAGMENT;
        }
        return RouteType.UNKNOWN;
    }

    /**
     * Compares class names up the superclass chain, so this code does not refer to the androidx
     * Fragment class itself.
     */
    private static boolean isAndroidxFragment(Class<?> cls) {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            if ("androidx.fragment.app.Fragment".equals(c.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Class ids of {@code @Route} as given in the class file, or null when the class has none. When
     * {@code autowired} is given, it receives each {@code @Autowired} field's name and inject name.
     */
    static Map<String, Object> readRouteAnnotation(byte[] bytes, Map<String, String> autowired) {
        try {
            DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(bytes));
            // Anything that does not start with the class file magic number counts as having no
            // route.
            if (in.readInt() != 0xCAFEBABE) {
                return null;
            }
            // Minor and major version are skipped.
            in.readUnsignedShort();
            in.readUnsignedShort();
            // The count is one more than the number of entries, since slot 0 is unused, so the
            // loop starts at 1.
            int count = in.readUnsignedShort();
            Object[] pool = new Object[count];
            for (int i = 1; i < count; i++) {
                int tag = in.readUnsignedByte();
                switch (tag) {
                    // Strings are kept, since names, descriptors and string element values all
                    // point to them; readUTF's two-byte length prefix matches the class file
                    // layout.
                    case 1: pool[i] = in.readUTF(); break;
                    // Integers are kept because int, byte, char, short and boolean element values
                    // all point to these entries.
                    case 3: pool[i] = in.readInt(); break;
                    case 4: in.readInt(); break;
                    // Longs and doubles occupy two pool slots, hence the extra increment.
                    case 5: case 6: in.readLong(); i++; break;
                    // Entries consisting of one two-byte index.
                    case 7: case 8: case 16: case 19: case 20: in.readUnsignedShort(); break;
                    // Entries consisting of two two-byte indexes, or one four-byte value.
                    case 9: case 10: case 11: case 12: case 17: case 18: in.readInt(); break;
                    case 15: in.readUnsignedByte(); in.readUnsignedShort(); break;
                    // An unknown tag leaves the length of the rest unknown, so the class is
                    // treated as having no route.
                    default: return null;
                }
            }
            // Access flags, this class and super class.
            in.readUnsignedShort();
            in.readUnsignedShort();
            in.readUnsignedShort();
            int interfaces = in.readUnsignedShort();
            for (int i = 0; i < interfaces; i++) {
                in.readUnsignedShort();
            }
            // Pass 0 walks the fields and pass 1 the methods; both share the layout of access
            // flags, name index, descriptor index and attributes.
            for (int k = 0; k < 2; k++) {
                int members = in.readUnsignedShort();
                for (int i = 0; i < members; i++) {
                    in.readUnsignedShort();
                    String member = (String) pool[in.readUnsignedShort()];
                    in.readUnsignedShort();
                    // Only field attributes are parsed, and only when autowired is given;
                    // everything else is skipped by length.
                    if (k == 0 && autowired != null) {
                        readAutowired(in, pool, member, autowired);
                    } else {
                        skipAttributes(in);
                    }
                }
            }
            // Class attributes follow fields and methods, so when @Route is returned early below,
            // the autowired map is already complete.
            int attrs = in.readUnsignedShort();
            for (int i = 0; i < attrs; i++) {
                String name = (String) pool[in.readUnsignedShort()];
                int len = in.readInt();
                // Both visibility forms are read, because a class-retention annotation such as
                // @Route is stored in RuntimeInvisibleAnnotations. Every annotation's elements are
                // read in full, since that is the only way past it.
                if ("RuntimeInvisibleAnnotations".equals(name) || "RuntimeVisibleAnnotations".equals(name)) {
                    int n = in.readUnsignedShort();
                    for (int a = 0; a < n; a++) {
                        String type = (String) pool[in.readUnsignedShort()];
                        Map<String, Object> values = readElements(in, pool);
                        if (ROUTE_DESC.equals(type)) {
                            return values;
                        }
                    }
                } else {
                    in.skipBytes(len);
                }
            }
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "unreadable class file: " + e);
        }
        return null;
    }

    /**
     * Each attribute is a two-byte name index and a four-byte length, followed by that many bytes.
     */
    private static void skipAttributes(DataInputStream in) throws IOException {
        int n = in.readUnsignedShort();
        for (int i = 0; i < n; i++) {
            in.readUnsignedShort();
            in.skipBytes(in.readInt());
        }
    }

    private static void readAutowired(DataInputStream in, Object[] pool, String field, Map<String, String> autowired) throws IOException {
        int n = in.readUnsignedShort();
        for (int i = 0; i < n; i++) {
            String name = (String) pool[in.readUnsignedShort()];
            int len = in.readInt();
            if (!"RuntimeInvisibleAnnotations".equals(name) && !"RuntimeVisibleAnnotations".equals(name)) {
                in.skipBytes(len);
                continue;
            }
            int count = in.readUnsignedShort();
            for (int a = 0; a < count; a++) {
                String type = (String) pool[in.readUnsignedShort()];
                // Elements are read for every annotation on the field, not just @Autowired, to
                // advance the stream past it.
                Object inject = readElements(in, pool).get("name");
                if (AUTOWIRED_DESC.equals(type)) {
                    autowired.put(field, inject == null || "".equals(inject) ? field : (String) inject);
                }
            }
        }
    }

    private static Map<String, Object> readElements(DataInputStream in, Object[] pool) throws IOException {
        // Element names map to values in class file order.
        Map<String, Object> values = new LinkedHashMap<>();
        int pairs = in.readUnsignedShort();
        for (int p = 0; p < pairs; p++) {
            String name = (String) pool[in.readUnsignedShort()];
            values.put(name, readValue(in, pool));
        }
        return values;
    }

    private static Object readValue(DataInputStream in, Object[] pool) throws IOException {
        int tag = in.readUnsignedByte();
        switch (tag) {
            case 's':
            case 'I':
            case 'B':
            case 'C':
            case 'S':
            case 'Z':
                // String and int-like values come straight from the pool, so a boolean element
                // arrives as Integer 0 or 1.
                return pool[in.readUnsignedShort()];
            case 'e':
                // For an enum, the type descriptor index is skipped and the constant's simple name
                // is returned.
                in.readUnsignedShort();
                return pool[in.readUnsignedShort()];
            case 'c':
            case 'J':
            case 'D':
            case 'F':
                // Class, long, double and float values return null without being looked up.
                in.readUnsignedShort();
                return null;
            case '@':
                // A nested annotation's type index is skipped and its elements come back as a map.
                in.readUnsignedShort();
                return readElements(in, pool);
            case '[':
                int n = in.readUnsignedShort();
                List<Object> list = new ArrayList<>();
                for (int i = 0; i < n; i++) {
                    list.add(readValue(in, pool));
                }
                return Collections.unmodifiableList(list);
            default:
                // Thrown up to readRouteAnnotation, which logs it and returns null.
                throw new IOException("bad element tag " + tag);
        }
    }

    private static boolean contains(byte[] hay, byte[] needle) {
        outer:
        for (int i = 0, last = hay.length - needle.length; i <= last; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return true;
        }
        return false;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        // Reads to the end without closing the stream; the callers' try-with-resources blocks
        // close it.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
