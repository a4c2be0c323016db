/*
 * Declares a static camera-launch method taking a camera service, host activity, paper and work
 * flags, an image limit, a source tag, a pre-correct value and a return callback.
 */
package app.camera;

import android.app.Activity;

import com.baidu.homework.router.service.common.ICameraServiceCommon;

/**
 * 相机启动辅助类
 */
public final class CameraLauncher {

    public static void launch(ICameraServiceCommon service,
                              android.app.Activity activity,
                              boolean forPaper,
                              int maxImages,
                              String source,
                              boolean forWork,
                              int forPreCorrect,
                              ICameraServiceCommon.ReturnCallback listener) {
    }
}
