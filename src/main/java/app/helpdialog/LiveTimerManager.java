package app.helpdialog;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

import com.baidu.homework.common.utils.DateUtils;

import java.util.Locale;

/**
 * The class clock on the room's bar: how long the lesson has been on (from its start, in seconds
 * since the epoch), beside the lesson's length when it is known; it ticks each second while the
 * bar shows.
 */
public class LiveTimerManager {

    private final Activity activity;
    private final TextView timerView;
    private final long start;
    private final String totalLength;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            update();
            if (running) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public LiveTimerManager(Activity activity, TextView timerView, long start, String totalLength) {
        this.activity = activity;
        this.timerView = timerView;
        this.start = start;
        this.totalLength = totalLength;
        update();
    }

    /** The time since the lesson began, "HH:mm:ss" (00:00:00 before it begins). */
    public String getElapsedText() {
        long now = DateUtils.getApproximateServerTimeMillis() / 1000;
        long seconds = start > 0 ? Math.max(0, now - start) : 0;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    private void update() {
        if (timerView == null || activity == null || activity.isFinishing()) {
            return;
        }
        String text = getElapsedText();
        if (!TextUtils.isEmpty(totalLength)) {
            text = text + "/" + totalLength;
        }
        timerView.setText(text);
    }

    public void resume() {
        if (running) {
            return;
        }
        running = true;
        handler.post(tick);
    }

    public void pause() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public void release() {
        pause();
    }
}
