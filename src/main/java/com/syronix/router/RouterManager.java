/*
 * queryRouteBy turns a zyb route into a file URI under the app's hybrid_packages folder when the
 * page exists there, else into an online address, and memoizes each answer in routeCache.
 * downloadAtOnce queues download on one background thread, which unpacks the zip into a temporary
 * folder and swaps it in for the module's folder. A successful swap clears the memoized routes so
 * that later lookups see the new files. A generation counter keeps a lookup that overlapped such a
 * clear from caching its outdated answer. clearAllCaches drops both the memoized routes and every
 * package on disk.
 */
package com.syronix.router;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.dradenor.privacy.ContextHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import webview.WebViewConfig;

/**
 * Resolves app routes of hybrid pages ({@code zyb://<module>/<page>?query}) to the address that
 * shows them: the page inside the module's offline package when it was downloaded, else the same
 * page online ({@code <base>static/hy/<module>/<page>}). Offline packages are zip files of a
 * module's pages, fetched from {@code <base>static/hy/<module>.zip} into the app's files.
 */
public class RouterManager {

    private static final String TAG = "RouterManager";
    public static final String ROUTE_SCHEME = "zyb";
    /**
     * Folder under the app's files directory holding one subfolder per unpacked module, plus a
     * module.tmp folder while a download runs.
     */
    private static final String PACKAGE_DIR = "hybrid_packages";
    /**
     * Appended directly to the base URL when building addresses; getModuleName also looks for it,
     * with a leading slash, inside online paths.
     */
    private static final String ONLINE_PATH = "static/hy/";

    private static final RouterManager INSTANCE = new RouterManager();

    /**
     * Full route string as passed in, query included, mapped to its resolved address; entries are
     * only ever dropped all together by clearRoutes.
     */
    private final Map<String, String> routeCache = new ConcurrentHashMap<>();
    /**
     * Bumped by each clearRoutes under the routeCache lock; queryRouteBy compares it before and
     * after resolving, so an answer computed across a clear is still returned but not cached.
     */
    private volatile int cacheGeneration;
    /**
     * A single daemon thread, so downloads run one after another, never share a tmp folder at the
     * same time, and do not keep the JVM from exiting.
     */
    private final ExecutorService downloader = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "hybrid-package");
        t.setDaemon(true);
        return t;
    });

    /** Outcome of a package download. */
    public interface DownloadListener {
        /**
         * Runs on the download thread after a fetch, or at once on the caller's thread when
         * downloadAtOnce rejects the module name.
         */
        void onResult(String moduleName, boolean success);
    }

    public static RouterManager instance() {
        return INSTANCE;
    }

    /** The module a route or online page belongs to, or null for other addresses. */
    public static String getModuleName(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        if (ROUTE_SCHEME.equals(uri.getScheme())) {
            return TextUtils.isEmpty(uri.getHost()) ? null : uri.getHost();
        }
        String path = uri.getPath();
        if (path != null) {
            // Example: for /static/hy/math/index.html, at is 0 and rest starts at 0 + 10 + 1 = 11,
            // giving math/index.html; slash is 4, so the module is math. For /static/hy/math.zip
            // there is no slash after the name and the result is null.
            int at = path.indexOf("/" + ONLINE_PATH);
            if (at >= 0) {
                String rest = path.substring(at + ONLINE_PATH.length() + 1);
                int slash = rest.indexOf('/');
                return slash > 0 ? rest.substring(0, slash) : null;
            }
        }
        return null;
    }

    /** The address that shows the route now; addresses that are no route come back unchanged. */
    public String queryRouteBy(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        // Other schemes, and zyb addresses without a host, are handed back as given.
        if (!ROUTE_SCHEME.equals(uri.getScheme()) || TextUtils.isEmpty(uri.getHost())) {
            return url;
        }
        String cached = routeCache.get(url);
        if (cached != null) {
            return cached;
        }
        String module = uri.getHost();
        String page = uri.getPath() == null ? "" : uri.getPath();
        while (page.startsWith("/")) {
            page = page.substring(1);
        }
        if (page.isEmpty()) {
            page = "index.html";
        }
        String query = uri.getEncodedQuery();
        String resolved;
        // Read before the disk check: if a download finishes and clears the routes while this
        // lookup runs, the mismatch below keeps this possibly outdated answer out of the cache.
        int generation = cacheGeneration;
        File local = new File(packageDir(module), page);
        // A page whose path climbs out of the module folder, for example through .., fails
        // isInside and goes online instead of to disk; a missing file also goes online.
        if (isInside(local, packageDir(module)) && local.isFile()) {
            resolved = Uri.fromFile(local).toString();
        } else {
            resolved = WebViewConfig.getBaseUrl() + ONLINE_PATH + module + "/" + page;
        }
        if (!TextUtils.isEmpty(query)) {
            resolved = resolved + "?" + query;
        }
        // The generation check and the put share the lock with clearRoutes, so no clear can happen
        // between them.
        synchronized (routeCache) {
            if (generation == cacheGeneration) {
                routeCache.put(url, resolved);
            }
        }
        return resolved;
    }

    /** Forgets resolved routes and deletes the downloaded packages; pages load online again. */
    public void clearAllCaches() {
        // Routes are dropped first so that new lookups stop handing out file addresses; the delete
        // then removes every module folder and any leftover tmp folder.
        clearRoutes();
        deleteTree(packagesRoot());
    }

    /** Fetches the module's offline package now (in the background) and uses it from then on. */
    public void downloadAtOnce(String moduleName, DownloadListener listener) {
        // The name becomes both a folder under hybrid_packages and part of the zip address, so
        // names with a slash or .. are refused and the listener hears failure at once.
        if (TextUtils.isEmpty(moduleName) || moduleName.contains("/") || moduleName.contains("..")) {
            if (listener != null) {
                listener.onResult(moduleName, false);
            }
            return;
        }
        downloader.execute(() -> {
            boolean ok = download(moduleName);
            // Only a successful swap clears the memoized routes, so pages that were resolved
            // online before the download resolve again to the new files.
            if (ok) {
                clearRoutes();
            }
            if (listener != null) {
                listener.onResult(moduleName, ok);
            }
        });
    }

    private boolean download(String module) {
        File target = packageDir(module);
        // Unpacking goes into a sibling module.tmp folder so that a half-written package never
        // appears under the module's own name; leftovers of an earlier run are removed before
        // starting.
        File temp = new File(packagesRoot(), module + ".tmp");
        deleteTree(temp);
        HttpURLConnection connection = null;
        try {
            // Example: module math is fetched from the base URL followed by static/hy/math.zip,
            // with a 10 second connect and 20 second read timeout.
            connection = (HttpURLConnection) new URL(WebViewConfig.getBaseUrl() + ONLINE_PATH + module + ".zip").openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            // Any status other than 200 fails before anything is written; the finally block still
            // disconnects.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            try (ZipInputStream zip = new ZipInputStream(connection.getInputStream())) {
                ZipEntry entry;
                while ((entry = zip.getNextEntry()) != null) {
                    File out = new File(temp, entry.getName());
                    // An entry whose name resolves outside the tmp folder, such as ../x, aborts
                    // the whole download, and the catch below deletes whatever was already
                    // written.
                    if (!isInside(out, temp)) {
                        throw new IOException("bad entry " + entry.getName());
                    }
                    if (entry.isDirectory()) {
                        out.mkdirs();
                        continue;
                    }
                    // A zip need not list folder entries before their files, so each file's parent
                    // folders are created here.
                    out.getParentFile().mkdirs();
                    copy(zip, out);
                }
            }
            // The old package is deleted only once the new one is fully unpacked; between this
            // delete and the rename, lookups fall back online. The rename's result becomes the
            // download's result.
            deleteTree(target);
            return temp.renameTo(target);
        } catch (IOException e) {
            Log.w(TAG, "package " + module + " not downloaded: " + e);
            deleteTree(temp);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Bumping the generation together with the clear is what lets queryRouteBy tell that a clear
     * happened during its lookup.
     */
    private void clearRoutes() {
        synchronized (routeCache) {
            cacheGeneration++;
            routeCache.clear();
        }
    }

    /**
     * Reads until the current entry ends, as ZipInputStream reports the end of each entry as -1;
     * the stream is left open so the caller can move on to the next entry.
     */
    private static void copy(InputStream in, File out) throws IOException {
        try (OutputStream os = new FileOutputStream(out)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                os.write(buffer, 0, n);
            }
        }
    }

    private static File packagesRoot() {
        // Resolved anew on each call from the application context's files directory.
        Context context = ContextHolder.getAppContext();
        return new File(context.getFilesDir(), PACKAGE_DIR);
    }

    private static File packageDir(String module) {
        return new File(packagesRoot(), module);
    }

    /**
     * Canonical paths resolve .. and symbolic links before the prefix test; the separator added
     * after dir keeps a sibling like math2 from counting as inside math and dir itself from
     * counting as inside. An IOException counts as outside.
     */
    private static boolean isInside(File file, File dir) {
        try {
            return file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Depth first, because File.delete fails on a folder that still has children; a plain file or
     * a missing path lists no children and is just deleted.
     */
    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }
}
