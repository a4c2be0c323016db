package live.playback;

import com.baidu.homework.livecommon.base.LiveBaseActivity;

import java.lang.ref.WeakReference;

/**
 * Base of the playback presenters: holds the page weakly, so a presenter outliving its page does
 * not keep it alive.
 */
public class LiveBasePresenter2 {
    private final WeakReference<LiveBaseActivity> activityRef;

    public LiveBasePresenter2(LiveBaseActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    /** The page, or null once it is gone. */
    public LiveBaseActivity getActivity() {
        return activityRef.get();
    }
}
