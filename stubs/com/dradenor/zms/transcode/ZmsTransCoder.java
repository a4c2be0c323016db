// Stand-in for the ZMS media engine's transcoder (com.dradenor.zms.transcode.ZmsTransCoder): its encoders are native code that a JVM cannot load, so the "transcoded" video is the input copied as it is, on a worker thread, with progress and the result reported on the main looper as the engine does.
package com.dradenor.zms.transcode;

import android.os.Handler;
import android.os.Looper;

import com.dradenor.zms.callback.ITransCodeProgress;
import com.dradenor.zms.callback.InvokeResult;
import com.dradenor.zms.constants.TransCodeOptions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ZmsTransCoder {
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean stopped;

    /** 0 when the job started; -1 for missing options. */
    public int start(TransCodeOptions options, InvokeResult result, ITransCodeProgress progress) {
        if (options == null || options.inputPath == null || options.outputPath == null) {
            return -1;
        }
        stopped = false;
        Thread worker = new Thread(() -> run(options, result, progress), "zms-transcode");
        worker.setDaemon(true);
        worker.start();
        return 0;
    }

    public void stop() {
        stopped = true;
    }

    private void run(TransCodeOptions options, InvokeResult result, ITransCodeProgress progress) {
        File in = new File(options.inputPath);
        File out = new File(options.outputPath);
        long total = Math.max(1, in.length());
        long done = 0;
        int last = -1;
        try (InputStream input = new FileInputStream(in); OutputStream output = new FileOutputStream(out)) {
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = input.read(buffer)) != -1) {
                if (stopped) {
                    out.delete();
                    return;
                }
                output.write(buffer, 0, n);
                done += n;
                int percent = (int) (done * 100 / total);
                if (percent != last && progress != null) {
                    last = percent;
                    main.post(() -> progress.onProgress(percent));
                }
            }
        } catch (Exception e) {
            out.delete();
            if (!stopped && result != null) {
                main.post(() -> result.onResult(-1, String.valueOf(e.getMessage())));
            }
            return;
        }
        if (!stopped && result != null) {
            main.post(() -> result.onResult(0, ""));
        }
    }
}
