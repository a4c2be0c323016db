package com.android.volley;

import com.android.volley.toolbox.HttpHeaderParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The Volley fork's file downloader: fetches a URL with GET and writes the body to a path, then
 * hands the file to a {@link Listener} on the main thread.
 */
public class FileDownloader {
    private final RequestQueue queue;

    /** Listener of one download; both methods may be overridden, and both may be called as super. */
    public static class Listener<T> {
        public void onResponse(File file) {
            VolleyLog.d("download done: %s", file);
        }

        public void onError(VolleyError error) {
            VolleyLog.d("download failed: %s", error);
        }
    }

    public FileDownloader(RequestQueue queue) {
        this.queue = queue;
    }

    /** Downloads {@code url} into {@code path}; the listener gets the file or the error. */
    public Request<File> download(String path, String url, Listener<?> listener) {
        FileRequest request = new FileRequest(path, url, listener);
        queue.add(request);
        return request;
    }

    static class FileRequest extends Request<File> {
        private final File target;
        private Listener<?> listener;

        FileRequest(String path, String url, Listener<?> listener) {
            super(Method.GET, url, null);
            this.target = new File(path);
            this.listener = listener;
            setShouldCache(false);
        }

        @Override
        protected Response<File> parseNetworkResponse(NetworkResponse response) {
            File parent = target.getAbsoluteFile().getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            // Written next to the target first, so a broken download never leaves a partial file
            // under the final name.
            File tmp = new File(target.getPath() + ".tmp");
            try (FileOutputStream out = new FileOutputStream(tmp)) {
                out.write(response.data);
            } catch (IOException e) {
                tmp.delete();
                return Response.error(new VolleyError(e));
            }
            if (target.exists()) {
                target.delete();
            }
            if (!tmp.renameTo(target)) {
                tmp.delete();
                return Response.error(new VolleyError("cannot write " + target));
            }
            return Response.success(target, HttpHeaderParser.parseCacheHeaders(response));
        }

        @Override
        protected void deliverResponse(File response) {
            Listener<?> l = listener;
            if (l != null) {
                l.onResponse(response);
            }
        }

        @Override
        public void deliverError(VolleyError error) {
            Listener<?> l = listener;
            if (l != null) {
                l.onError(error);
            }
        }

        @Override
        public void cancel() {
            super.cancel();
            listener = null;
        }
    }
}
