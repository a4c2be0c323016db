package com.dradenor.yike.senior.reward.download;

import android.content.Context;

import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;

import java.io.File;

/**
 * One picture or animation a reward dialog needs, fetched into the download cache before the
 * dialog shows.
 */
public class ResDownloadTask {
    public interface Listener {
        void onFinish(ResDownloadTask task, File file);

        void onFail(ResDownloadTask task);
    }

    private final Context context;
    private final String url;
    private File file;

    public ResDownloadTask(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /** The downloaded file, null until the download finished. */
    public File getFile() {
        return file;
    }

    /** Fetches the url; a file already in the cache counts as finished at once. */
    public void start(final Listener listener) {
        File cached = Net.getDownloadFile(url);
        if (cached != null && cached.exists() && cached.length() > 0) {
            file = cached;
            listener.onFinish(this, cached);
            return;
        }
        Net.download(context, url, new Net.SuccessListener<File>() {
            @Override
            public void onResponse(File response) {
                file = response;
                listener.onFinish(ResDownloadTask.this, response);
            }
        }, new Net.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                listener.onFail(ResDownloadTask.this);
            }
        });
    }
}
