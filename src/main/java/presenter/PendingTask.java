package presenter;

import android.os.Handler;
import android.os.Looper;

/**
 * A piece of work to run on the main thread after a delay, unless it is cancelled first.
 */
public class PendingTask {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable work;
    private boolean cancelled;
    private boolean done;

    private final Runnable runner = new Runnable() {
        @Override
        public void run() {
            if (!cancelled) {
                done = true;
                work.run();
            }
        }
    };

    public PendingTask(Runnable work) {
        this.work = work;
    }

    /** Runs the work after delayMillis on the main thread. */
    public PendingTask schedule(long delayMillis) {
        cancelled = false;
        handler.removeCallbacks(runner);
        handler.postDelayed(runner, Math.max(0, delayMillis));
        return this;
    }

    public void cancel() {
        cancelled = true;
        handler.removeCallbacks(runner);
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isDone() {
        return done;
    }
}
