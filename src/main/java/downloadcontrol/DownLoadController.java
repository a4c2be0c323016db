package downloadcontrol;

import android.app.Activity;

import live.download.DownloadViewManager;

/**
 * What a resource download runs with: the page, its download views and the lesson's class time;
 * compressed marks resources that come as compressed packs.
 */
public class DownLoadController {
    public boolean compressed;
    private Activity activity;
    private DownloadViewManager viewManager;
    private final long startTime;
    private final long endTime;

    public DownLoadController(Activity activity, DownloadViewManager viewManager, long startTime, long endTime) {
        this.activity = activity;
        this.viewManager = viewManager;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public void release() {
        activity = null;
        viewManager = null;
    }
}
