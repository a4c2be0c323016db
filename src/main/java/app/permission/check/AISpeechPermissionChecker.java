/*
 * Gates an AI speech step on microphone access. execute asks the manager to check permissions, and
 * the manager's audio callback updates the view's mic indicator and the cached micGranted flag.
 * The view's buttons either open the mic setting, report a denial, or report a grant only once
 * that flag is true. Camera and all-permission callbacks are ignored.
 */
package app.permission.check;

import android.app.Activity;

import com.baidu.homework.livecommon.util.ToastUtil2;
import com.dradenor.yike.mvp.plugin.permission.check.AISpeechPermissionCheckView;
import com.dradenor.yike.mvp.plugin.permission.check.IPermissionChange;
import com.dradenor.yike.mvp.plugin.permission.check.PermissionCheckManger;

import app.permission.listener.PermissionListener;

public final class AISpeechPermissionChecker implements PermissionAction {

    private final Activity activity;
    private final AISpeechPermissionCheckView view;
    private PermissionCheckManger manager;
    /**
     * Tracks the latest mic status reported by the manager, so a later revoke blocks the jump.
     */
    private boolean micGranted;

    public AISpeechPermissionChecker(Activity activity, AISpeechPermissionCheckView view, final PermissionListener listener){
        this.activity = activity;
        this.view = view;
        this.manager = new PermissionCheckManger();
        if(view != null) {
            view.setPermissionListener(new AISpeechPermissionCheckView.IPermissionListener() {
                @Override
                public void onClickOpenMic() {
                    manager.openMicPermission(activity);
                }

                @Override
                public void onClickClose() {
                    if(listener != null){
                        listener.onDenied();
                    }
                }

                @Override
                public void onClickJump(){
                    // Before any audio callback arrives, micGranted is false, so a jump at that
                    // point shows the toast and never calls onGranted.
                    if(!micGranted){
                        ToastUtil2.showToast("请开启麦克风权限");
                    }else{
                        if(listener != null){
                            listener.onGranted();
                        }
                    }
                }
            });
        }
        // Registration happens in the constructor, so the callbacks triggered by execute reach
        // this view and flag.
        manager.registerListener(new IPermissionChange() {

            @Override
            public void cameraStatusChange(int status) {

            }

            // status 为 1 表示权限已开启
            @Override
            public void audioStatusChange(int status) {
                if (view != null) {
                    view.updateMic(status == 1);
                }
                // Any status other than 1 clears the flag. For example, 1 then 0 turns the
                // indicator off and makes the next jump show the toast.
                micGranted = status == 1;
            }

            @Override
            public void allPermissionOpen(boolean isAllGrant) {

            }
        });
    }

    @Override
    public void execute() {
        // Results come back only through the registered IPermissionChange callbacks, not as a
        // return value.
        manager.check(activity);
    }
}
