/*
 * Runs one permission request started from the helper's Allow button and maps its result onto the
 * shared callback. requestPermission passes the apply service a grant callback, which calls
 * confirm(), and a DeniedCallback. On denial, the check service decides the next step: if any
 * permission is always denied, the system settings page is opened for a result; otherwise cancel()
 * is called. When the apply service is absent, no callback fires at all.
 */
package app.permission;

import android.app.Activity;

import com.baidu.homework.permission.api.IPermissionApplyService;
import com.baidu.homework.permission.api.IPermissionCheckService;
import com.dradenor.router.ServiceFactory;

import java.util.List;

import permission.core.ActionCallback;

public class PermissionRequest {
    /**
     * Both callback and service may be null; every use below checks them first.
     */
    final PermissionHelper.PermissionCallback callback;
    final IPermissionCheckService service;
    final String[] permissions;
    final Activity activity;

    PermissionRequest(
            PermissionHelper.PermissionCallback callback,
            IPermissionCheckService service,
            String[] permissions,
            Activity activity) {
        this.callback = callback;
        this.service = service;
        this.permissions = permissions;
        this.activity = activity;
    }

    void requestPermission() {
        IPermissionApplyService checkService = ServiceFactory.getService(IPermissionApplyService.class);
        if (checkService != null) {
            checkService.checkPermission(new ActionCallback() {
                public void handleConfirm(List<String> data) {
                    if (callback != null) {
                        callback.confirm();
                    }
                }

                @Override
                public void onAction(Object o) {
                    // The payload is cast to a list of permission names, which handleConfirm does
                    // not read.
                    handleConfirm((List<String>) o);
                }
            }, new DeniedCallback(this), permissions);
        }
    }

    class DeniedCallback implements ActionCallback{
        final PermissionRequest request;


        DeniedCallback(PermissionRequest request){
            this.request = request;
        }

        public void onDenied(List<String> data) {
            // A null service skips the always-denied check and reports cancel().
            if (request.service != null && request.service.hasAlwaysDeniedPermission(request.permissions)) {
                IPermissionApplyService settingService = null;
                try {
                    settingService = ServiceFactory.getService(IPermissionApplyService.class);
                    if (settingService != null) {
                        // On this path no callback fires, and the activity receives the settings
                        // result under request code 11111.
                        settingService.startSystemSettingPageForResult(request.activity, 11111);
                    }
                } catch (Exception e) {
                    // Failures in the lookup or the launch are printed and swallowed, again with
                    // no callback.
                    e.printStackTrace();
                }

            } else {
                if (callback != null) {
                    callback.cancel();
                }
            }
        }

        @Override
        public void onAction(Object o) {
            onDenied((List<String>) o);
        }
    }
}
