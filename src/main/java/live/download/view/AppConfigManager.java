/*
 * Loading view of the download flow: it inflates its layout once, reports the LOADING state, and
 * shows a percent that only rises and caps at 100, plus an optional speed label. The manager
 * passed in stays as the callback until release drops it.
 */
package live.download.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syronix.airclass.lib_teaching_ui.R;

import java.util.Locale;

import live.download.DownloadState;
import live.download.DownloadView;
import live.download.DownloadViewManager;

/**
 * The loading screen of the courseware download: a progress bar with its percent and the
 * download speed.
 */
public class AppConfigManager implements DownloadView {
    private final ViewGroup rootView;
    private final ProgressBar progressBar;
    private final TextView progressText;
    private final TextView speedText;
    protected DownloadViewManager callback;
    private int progress;

    public AppConfigManager(Activity activity, DownloadViewManager callback) {
        this.callback = callback;
        // Inflated with a null parent, so the layout's root params wait until the manager adds the
        // view.
        rootView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.deer_live_down_loading_layout, null);
        progressBar = rootView.findViewById(R.id.hx_live_down_progress_bar);
        progressText = rootView.findViewById(R.id.hx_live_down_progress_tv);
        speedText = rootView.findViewById(R.id.hx_live_down_speed_tv);
        // progress starts at 0, so this call passes the guard and draws 0% before any update.
        setProgress(0);
    }

    @Override
    public DownloadState getDownType() {
        return DownloadState.LOADING;
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void release() {
        callback = null;
    }

    /** Shows the percent; progress never goes back. */
    @Override
    public void setProgress(int percent) {
        // A lower value is dropped: 40 after 55 leaves 55 shown. Negative input is always dropped,
        // since progress is never below 0, and an equal value redraws.
        if (percent < progress) {
            return;
        }
        // Values over 100 are capped: 130 shows 100%, and any later call below 100 is then
        // ignored.
        progress = Math.min(100, percent);
        progressBar.setProgress(progress);
        progressText.setText(String.format(Locale.CHINA, "%d%%", progress));
    }

    /** Shows the speed text, e.g. "(1.20MB/s)". */
    public void setSpeed(String speed) {
        // Null or empty clears the label; "1.20MB" becomes "(1.20MB/s)".
        speedText.setText(speed == null || speed.isEmpty() ? "" : String.format(Locale.CHINA, "(%s/s)", speed));
    }

    public int getProgress() {
        return progress;
    }
}
