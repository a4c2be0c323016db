package app.callback2;

import android.graphics.Bitmap;

/**
 * 播放器回调
 */
public interface PlayerListener {

    // 提示消息
    void onMessage(String message);

    // 进度
    void onProgress(int progress, int duration);

    // 状态
    void onStatusChanged(LivePlayerWrapper.PlayStatus status);

    // 截屏
    void onScreenshot(Bitmap bitmap);
}
