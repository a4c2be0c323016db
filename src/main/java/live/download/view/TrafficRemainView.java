/*
 * Warns that courseware is loading over mobile data and offers a continue button that also fires
 * on its own when a countdown ends. The static trafficAllowed flag is shared by all instances:
 * creating a view resets it to false, and continuing, by click or by timeout, sets it to true
 * before asking the manager to show loading.
 */
package live.download.view;

import android.app.Activity;

import com.dradenor.yike.mvp.plugin.common.util.ClockCountDownHelper;

import live.download.DownloadState;
import live.download.DownloadViewManager;
import live.log.DebugLog;

public class TrafficRemainView extends ErrorStateView {

    private ClockCountDownHelper countDownHelper;

    /**
     * Static, so the choice outlives this view and other code can read it through
     * isTrafficAllowed.
     */
    private static boolean trafficAllowed = false;

    public static boolean isTrafficAllowed() {
        return trafficAllowed;
    }

    public static void setTrafficAllowed(boolean trafficAllowed) {
        TrafficRemainView.trafficAllowed = trafficAllowed;
    }

    public TrafficRemainView(Activity activity, DownloadViewManager callback) {
        super(activity, callback);
        startCountDown();
    }

    @Override
    public String getErrorMessage() {
        return "你正在使用移动网络加载课件";
    }

    @Override
    public void onRetry() {
        setTrafficAllowed(true);
        callback.showLoadingView(true);
    }

    public void startCountDown() {
        setTrafficAllowed(false);
        countDownHelper = new ClockCountDownHelper();
        countDownHelper.setClockAdapter(new ClockCountDownHelper.ClockAdapter() {
            @Override
            public void countDownTime(long time, String timeText) {
                // Replaces the button's "重试" label with the remaining count; for example, time 3
                // shows "继续加载(3)".
                actionButton.setText("继续加载(" + time + ")");
            }

            @Override
            public void countDownFinish() {
                DebugLog.e("LiveDown 4G提示view，隐藏...");
                onRetry();
            }
        });
        countDownHelper.start(6000L);
    }

    @Override
    public DownloadState getDownType() {
        return DownloadState.TRAFFIC_REMAIND;
    }

    @Override
    public void release() {
        super.release();
        DebugLog.e("LiveDown 4G提示view，资源释放...");
        if(countDownHelper != null) {
            countDownHelper.release();
            countDownHelper = null;
        }
        callback = null;
    }
}
