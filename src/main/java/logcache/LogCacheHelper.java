package logcache;

import android.content.Context;

import com.baidu.homework.common.utils.DirectoryManager;
import com.baidu.homework.common.utils.FileUtils;

import java.io.File;

/**
 * The app's local caches and logs, for the "clear cache" row of the settings: the cache folder of
 * the app, the engines' log folders (files/log/&lt;engine&gt;) and the log directory of
 * {@link DirectoryManager}.
 */
public final class LogCacheHelper {

    private LogCacheHelper() {
    }

    /** Empties the app's cache folder and the engines' log folders. */
    public static void clear(Context context) {
        if (context == null) {
            return;
        }
        FileUtils.clearDir(context.getCacheDir());
        FileUtils.clearDir(new File(context.getFilesDir(), "log"));
    }

    /** The log directory (made when missing). */
    public static File getLogDir(Context context) {
        return DirectoryManager.getDirectory(DirectoryManager.DIR.LOG);
    }
}
