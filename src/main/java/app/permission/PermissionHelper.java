/*
 * Shows a permission tip dialog, unless the requested permissions are already granted, and reports
 * the outcome through PermissionCallback. Both entry points return silently for an invalid
 * activity. Both look up the permission check service and call hasPermissions() and return early
 * when it reports the permissions as granted. Otherwise each shows a dialog titled "提示" with "取消"
 * (Cancel) and "允许" (Allow) buttons, where Cancel calls cancel(). In checkAndGrantPermission,
 * Allow hands off to a PermissionRequest that performs the request; in showPermissionTips, Allow
 * only calls confirm(). The callback may be null at every call site, and EmptyPermissionCallback
 * is a do-nothing implementation.
 */
package app.permission;

import android.app.Activity;

import com.baidu.homework.common.ui.dialog.DialogUtil;
import com.baidu.homework.livecommon.util.ActivityUtils;
import com.baidu.homework.permission.api.IPermissionCheckService;
import com.dradenor.router.ServiceFactory;
import com.dradenor.yike.mvp.util.L;

public class PermissionHelper {

    /**
     * Uses strictCheck rather than hasPermissions. If the service lookup returns null, no check is
     * made and the dialog still appears.
     */
    public static void checkAndGrantPermission(Activity activity, String[] p,
                                                String message, PermissionCallback callback) {
        // No callback fires on this early return, so the caller is told neither cancel nor
        // confirm.
        if (ActivityUtils.isActivityInvalid(activity)) {
            return;
        }

        IPermissionCheckService service = ServiceFactory.getService(IPermissionCheckService.class);
        if (service != null) {
            final boolean hasPermissions = service.strictCheck(p);
            if (hasPermissions) {
                if (callback != null) {
                    callback.hasPermissions();
                }
                return;
            } else {
                L.e("checkAndGrantPermissionTips", "hasPermissions:" + hasPermissions);
            }
        } else {
            L.e("checkAndGrantPermissionTips", "service == null");
        }


        // Built before the dialog so the Allow click can use it; it may carry a null service,
        // which later sends any denial straight to cancel().
        final PermissionRequest request = new PermissionRequest(callback, service, p, activity);
        // The dialog is built with cancelable(false) and canceledOnTouchOutside(false).
        new DialogUtil().messageDialog(activity)
                .title("提示")
                .message(message)
                .leftButton("取消")
                .rightButton("允许")
                .clickListener(new DialogUtil.ButtonClickListener() {
                    @Override
                    public void OnLeftButtonClick() {
                        if (callback != null) {
                            callback.cancel();
                        }
                    }

                    @Override
                    public void OnRightButtonClick() {

                        // confirm() is not called here; it arrives later from PermissionRequest,
                        // and only if the apply service reports a grant.
                        request.requestPermission();
                    }
                })
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .show();
    }


    /**
     * Shows the tip dialog unless the permissions are already granted;
     * the caller handles the request in confirm().
     */
    public static void showPermissionTips(final Activity activity, String[] p,
                                           String message, final PermissionCallback callback) {
        if (ActivityUtils.isActivityInvalid(activity)) {
            return;
        }
        // Unlike checkAndGrantPermission, a missing service or a denied check is not logged before
        // the dialog is shown.
        IPermissionCheckService service = ServiceFactory.getService(IPermissionCheckService.class);
        if (service != null){
            boolean hasPermissions = service.hasPermissions(p);
            if (hasPermissions){
                if (callback != null) {
                    callback.hasPermissions();
                }
                return;
            }
        }
        new DialogUtil().messageDialog(activity)
                .title("提示")
                .message(message)
                .leftButton("取消")
                .rightButton("允许")
                .clickListener(new DialogUtil.ButtonClickListener() {
                    @Override
                    public void OnLeftButtonClick() {
                        if (callback != null) {
                            callback.cancel();
                        }
                    }

                    @Override
                    public void OnRightButtonClick() {
                        // This only signals the user's consent; the caller must request the
                        // permissions itself.
                        if (callback != null) {
                            callback.confirm();
                        }
                    }
                })
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .show();

    }

    /**
     * hasPermissions() fires when the permissions are already granted, cancel() fires on Cancel or
     * a non-permanent denial, and confirm() fires on Allow or on a grant.
     */
    public interface PermissionCallback {
        void confirm();

        void cancel();

        /**
         * 动态权限申请时，权限已授权回调
         */
        void hasPermissions();
    }

    /**
     * For callers that need none of the three events.
     */
    public static class EmptyPermissionCallback implements PermissionCallback {

        @Override
        public void confirm() {

        }

        @Override
        public void cancel() {

        }

        @Override
        public void hasPermissions() {

        }
    }
}
