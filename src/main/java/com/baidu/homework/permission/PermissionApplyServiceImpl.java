package com.baidu.homework.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.baidu.homework.permission.api.IPermissionApplyService;
import com.dradenor.privacy.ContextHolder;
import com.dradenor.router.annotation.ServiceImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import permission.core.ActionCallback;

/**
 * The permission request service: permissions already granted answer at once; the others are
 * asked for through {@link PermissionApplyActivity}, the system's permission prompt.
 */
@ServiceImpl(IPermissionApplyService.class)
public class PermissionApplyServiceImpl implements IPermissionApplyService {

    @Override
    public void checkPermission(final ActionCallback<List<String>> onGranted,
                                final ActionCallback<List<String>> onDenied, String... permissions) {
        final List<String> all = permissions == null ? new ArrayList<String>() : Arrays.asList(permissions);
        Context context = ContextHolder.getAppContext();
        List<String> missing = new ArrayList<>();
        for (String p : all) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            if (onGranted != null) {
                onGranted.onAction(all);
            }
            return;
        }
        PermissionCheckServiceImpl.markRequested(missing.toArray(new String[0]));
        PermissionApplyActivity.request(context, missing, new PermissionApplyActivity.Result() {
            @Override
            public void onResult(List<String> refused) {
                if (refused.isEmpty()) {
                    if (onGranted != null) {
                        onGranted.onAction(all);
                    }
                } else if (onDenied != null) {
                    onDenied.onAction(refused);
                }
            }
        });
    }

    @Override
    public void startSystemSettingPageForResult(Activity activity, int requestCode) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, requestCode);
    }
}
