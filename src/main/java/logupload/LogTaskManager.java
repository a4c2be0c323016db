package logupload;

import android.content.Context;
import android.util.Log;

import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.LiveUserInfo;
import com.baidu.homework.common.net.model.v1.LogUpload;
import com.baidu.homework.common.utils.DirectoryManager;
import com.dradenor.privacy.ContextHolder;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.user.UserService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The upload of the app's log files (the "upload log" of the repair tools). Setting the state to
 * {@link #STATE_UPLOAD} sends every file of the log directory at once; the state then follows the
 * upload: {@link #STATE_DONE} when the server took them, {@link #STATE_FAILED} when not.
 */
public class LogTaskManager {
    private static final String TAG = "LogTaskManager";

    public static final int STATE_IDLE = 0;
    public static final int STATE_UPLOADING = 1;
    /** Asked for by the user: upload now. */
    public static final int STATE_UPLOAD = 2;
    public static final int STATE_DONE = 3;
    public static final int STATE_FAILED = 4;

    private static final LogTaskManager INSTANCE = new LogTaskManager();

    private volatile int uploadState = STATE_IDLE;
    /** Named log tasks that are running (a player's, for example), with their tags. */
    private final java.util.Map<String, java.util.Map<String, String>> tasks = new java.util.HashMap<>();

    public static LogTaskManager getInstance() {
        return INSTANCE;
    }

    public int getUploadState() {
        return uploadState;
    }

    /** {@link #STATE_UPLOAD} starts an upload unless one is running; other states are just kept. */
    public void setUploadState(int state) {
        if (state != STATE_UPLOAD) {
            uploadState = state;
            return;
        }
        if (uploadState == STATE_UPLOADING) {
            return;
        }
        upload();
    }

    /**
     * Starts a named log task that tags its lines with the given key/value pairs (uid, roomId, ...);
     * dir and extra may be null for the default log directory.
     */
    public synchronized void startTask(String name, String dir, boolean append, String extra, String... tags) {
        java.util.Map<String, String> values = new java.util.LinkedHashMap<>();
        for (int i = 0; tags != null && i + 1 < tags.length; i += 2) {
            values.put(tags[i], tags[i + 1]);
        }
        tasks.put(name, values);
        Log.i(TAG, "task " + name + " started " + values);
    }

    public synchronized void stopTask(String name) {
        if (tasks.remove(name) != null) {
            Log.i(TAG, "task " + name + " stopped");
        }
    }

    /** The log files to send: every non-empty file of the log directory. */
    static List<File> logFiles() {
        List<File> files = new ArrayList<>();
        File[] children = DirectoryManager.getDirectory(DirectoryManager.DIR.LOG).listFiles();
        if (children != null) {
            for (File f : children) {
                if (f.isFile() && f.length() > 0) {
                    files.add(f);
                }
            }
        }
        return files;
    }

    private void upload() {
        Context context = ContextHolder.getAppContext();
        List<File> files = logFiles();
        if (context == null || files.isEmpty()) {
            // Nothing to send counts as sent.
            uploadState = STATE_DONE;
            return;
        }
        uploadState = STATE_UPLOADING;
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            keys.add("file" + i);
        }
        UserService userService = ServiceProvider.get(UserService.class);
        LiveUserInfo user = userService == null ? null : userService.getUser();
        Net.postFileList(context, LogUpload.Input.buildInput(user == null ? 0 : user.uid, "repair_tools"), keys, files,
                new Net.SuccessListener<LogUpload>() {
                    @Override
                    public void onResponse(LogUpload response) {
                        uploadState = STATE_DONE;
                    }
                }, new Net.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetError error) {
                        Log.w(TAG, "log upload failed: " + error);
                        uploadState = STATE_FAILED;
                    }
                });
    }
}
