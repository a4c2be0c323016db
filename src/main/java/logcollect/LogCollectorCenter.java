package logcollect;

import android.util.Log;

import com.baidu.homework.common.utils.DirectoryManager;
import com.baidu.homework.livecommon.logcollector.abs.AbsLogCollector;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Writes the lines of submitted collectors to the log directory, one file per task
 * ({@code <taskName>.log}, appended), on a background thread in submission order.
 */
public final class LogCollectorCenter {
    private static final String TAG = "LogCollectorCenter";
    private static final ExecutorService writer = Executors.newSingleThreadExecutor();

    private LogCollectorCenter() {
    }

    /** Queues the collector's lines for its task's file; a disabled or empty collector is skipped. */
    public static void submit(final AbsLogCollector collector) {
        if (collector == null || !collector.isEnabled() || collector.getLines().isEmpty()) {
            return;
        }
        writer.execute(new Runnable() {
            @Override
            public void run() {
                write(collector);
            }
        });
    }

    /** The file the lines of {@code taskName} go to. */
    public static File logFile(String taskName) {
        String name = taskName == null ? "task" : taskName.replaceAll("[^A-Za-z0-9_.-]", "_");
        return new File(DirectoryManager.getDirectory(DirectoryManager.DIR.LOG), name + ".log");
    }

    static void write(AbsLogCollector collector) {
        File file = logFile(collector.getTaskName());
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
            out.write("== " + collector.getLogName() + "\n");
            for (String line : collector.getLines()) {
                out.write(line);
                out.write('\n');
            }
        } catch (IOException e) {
            Log.w(TAG, "cannot write " + file + ": " + e);
        }
    }
}
