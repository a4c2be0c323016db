package com.baidu.homework.common.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import com.baidu.homework.common.work.TaskUtils;
import com.baidu.homework.livecommon.util.ToastUtil2;
import com.dradenor.privacy.ContextHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Saves pictures from the network into the app's photo folder, telling the user how it went.
 */
public class DownloadPhotoUtil {

    /** Kind of photo: 1 is a picture the user saves (the pictures folder). */
    public static final int TYPE_SAVED_PICTURE = 1;

    /** How a download went; called on the main thread. */
    public interface OnDownloadStatusListener {
        void onDownloadSuccess(File downloadFile);

        /** The folder could not be prepared; nothing was downloaded. */
        void onDownloadInitError();

        void onDownloadError();
    }


    /** The folder photos of the kind go to, created if missing; null when it cannot be. */
    static File folder(int type) {
        if (type != TYPE_SAVED_PICTURE) {
            return DirectoryManager.getDirectory(DirectoryManager.DIR.IMAGE);
        }
        Context context = ContextHolder.getAppContext();
        File dir = context == null ? null : context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null && context != null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            return null;
        }
        return dir;
    }

    /** Whether a photo of this name and kind was saved already. */
    public static boolean isExistPhoto(String fileName, int type) {
        File dir = folder(type);
        if (dir == null || TextUtil.isEmpty(fileName)) {
            return false;
        }
        File file = new File(dir, fileName);
        return file.isFile() && file.length() > 0;
    }

    /** Downloads {@code url} into the folder of the kind under {@code fileName}. */
    public static void downloadPhoto(Activity activity, final String url, final String fileName, int type,
                                     final OnDownloadStatusListener listener) {
        final File dir = folder(type);
        if (dir == null || TextUtil.isEmpty(url) || TextUtil.isEmpty(fileName)) {
            ToastUtil2.showToast("图片保存失败");
            if (listener != null) {
                listener.onDownloadInitError();
            }
            return;
        }
        TaskUtils.doRapidWork(new TaskUtils.AsyncWorker<File>() {
            @Override
            public File work() {
                File target = new File(dir, fileName);
                File part = new File(dir, fileName + ".part");
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(30000);
                    if (connection.getResponseCode() / 100 != 2) {
                        return null;
                    }
                    try (InputStream in = connection.getInputStream();
                         OutputStream out = new FileOutputStream(part)) {
                        FileUtils.copyStream(in, out);
                    }
                    return part.length() > 0 && part.renameTo(target) ? target : null;
                } catch (Exception e) {
                    return null;
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                    if (part.exists()) {
                        //noinspection ResultOfMethodCallIgnored
                        part.delete();
                    }
                }
            }

            @Override
            public void post(File file) {
                if (file != null) {
                    ToastUtil2.showToast("图片已保存到相册");
                    if (listener != null) {
                        listener.onDownloadSuccess(file);
                    }
                } else {
                    ToastUtil2.showToast("图片保存失败");
                    if (listener != null) {
                        listener.onDownloadError();
                    }
                }
            }
        });
    }
}
