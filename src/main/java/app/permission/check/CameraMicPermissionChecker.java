/*
 * Drives a combined camera-and-microphone permission view. execute asks the manager to check, its
 * status callbacks toggle the view's camera and mic indicators, and its all-permission callback
 * reports a grant to the listener. Closing the view reports a grant when both permissions are held
 * or when all is false, and a denial otherwise. The view may be null, in which case only the
 * manager callbacks reach the listener.
 */
package app.permission.check;

import android.app.Activity;

import com.baidu.homework.livecommon.util.ActivityUtils;
import com.baidu.homework.livecommon.util.ToastUtil2;
import com.dradenor.yike.mvp.plugin.permission.check.IPermissionChange;
import com.dradenor.yike.mvp.plugin.permission.check.PermissionCheckManger;
import com.dradenor.yike.mvp.plugin.permission.check.PermissionCheckView;
import com.dradenor.yike.mvp.plugin.permission.util.PermissionCheckUtil;

import app.permission.listener.PermissionListener;

public final class CameraMicPermissionChecker implements PermissionAction {

    private final Activity activity;
    private final PermissionCheckView view;
    private PermissionCheckManger manager;


    public CameraMicPermissionChecker(Activity activity, PermissionCheckView view, final boolean all, final PermissionListener listener) {
        this.activity = activity;
        this.view = view;
        this.manager = new PermissionCheckManger();
        if (view != null) {
            view.setPermissionListener(new PermissionCheckView.IPermissionListener() {
                @Override
                public void onClickOpenCamera() {
                    manager.openCameraPermission(activity);
                }

                @Override
                public void onClickOpenMic() {
                    manager.openMicPermission(activity);
                }

                @Override
                public void onClickClose() {
                    // Permissions are queried directly at close time rather than taken from
                    // earlier callbacks. With all false, close counts as granted even if neither
                    // permission is held; with all true, both must be held.
                    if ((PermissionCheckUtil.hasAudioPermissions(activity) && PermissionCheckUtil.hasCameraPermissions(activity))
                            || !all) {
                        if (listener != null) {
                            listener.onGranted();
                        }
                    } else {
                        if (listener != null) {
                            listener.onDenied();
                        }
                    }
                }
            });
        }
        manager.registerListener(new IPermissionChange() {

            // status 为 1 表示权限已开启
            @Override
            public void cameraStatusChange(int status) {
                if (view != null) {
                    view.updateCamera(status == 1);
                }
            }

            @Override
            public void audioStatusChange(int status) {
                if (view != null) {
                    view.updateMic(status == 1);
                }
            }

            @Override
            public void allPermissionOpen(boolean isAllGrant) {
                // The success toast needs both a full grant and an activity that is still valid.
                if (isAllGrant && !ActivityUtils.isActivityInvalid(CameraMicPermissionChecker.this.activity)) {
                    ToastUtil2.showToast("权限开启成功");
                }
                // onGranted runs whatever isAllGrant is, so a partial result also reaches the
                // listener as granted, and the listener can get onGranted here and again from
                // close.
                if (listener != null) {
                    listener.onGranted();
                }
            }
        });
    }

    @Override
    public void execute(){
        // Like the speech checker, this only starts the check; the outcome arrives through the
        // callbacks above.
        manager.check(activity);
    }
}
