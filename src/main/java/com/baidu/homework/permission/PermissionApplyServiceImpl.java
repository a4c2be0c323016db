package com.baidu.homework.permission;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.permission.api.IPermissionApplyService;
import com.dradenor.router.annotation.ServiceImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import permission.core.ActionCallback;

/**
 * Asks for permissions on the activity in front through a small fragment without a view that
 * receives the system's answer. With no screen in front to ask on, the permissions count as
 * refused.
 */
@ServiceImpl(IPermissionApplyService.class)
public class PermissionApplyServiceImpl implements IPermissionApplyService {
    static final String FRAGMENT_TAG = "permission_apply_fragment";
    static final int REQUEST_CODE = 0x3A12;

    @Override
    public void checkPermission(ActionCallback<List<String>> onGranted, ActionCallback<List<String>> onDenied, String... permissions) {
        List<String> all = permissions == null ? Collections.<String>emptyList() : Arrays.asList(permissions);
        Activity top = BaseApplication.getTopActivity();
        List<String> missing = new ArrayList<>();
        for (String p : all) {
            if (top == null ? true : ContextCompat.checkSelfPermission(top, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            if (onGranted != null) {
                onGranted.onAction(all);
            }
            return;
        }
        if (!(top instanceof FragmentActivity) || top.isFinishing()) {
            if (onDenied != null) {
                onDenied.onAction(missing);
            }
            return;
        }
        PermissionCheckServiceImpl.markRequested(missing.toArray(new String[0]));
        FragmentManager fm = ((FragmentActivity) top).getSupportFragmentManager();
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = all;
        fragment.missing = missing;
        fragment.onGranted = onGranted;
        fragment.onDenied = onDenied;
        fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
        fragment.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
    }

    @Override
    public void startSystemSettingPageForResult(Activity activity, int requestCode) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            activity.startActivityForResult(new Intent(Settings.ACTION_SETTINGS), requestCode);
        }
    }

    /** Receives the system's answer and hands it on once; then removes itself. */
    public static class RequestFragment extends Fragment {
        List<String> permissions = Collections.emptyList();
        List<String> missing = Collections.emptyList();
        ActionCallback<List<String>> onGranted;
        ActionCallback<List<String>> onDenied;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (savedInstanceState != null) {
                // recreated without its callbacks: nobody waits for it any more
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] results) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            List<String> refused = new ArrayList<>();
            for (String p : missing) {
                int index = Arrays.asList(names).indexOf(p);
                if (index < 0 || index >= results.length || results[index] != PackageManager.PERMISSION_GRANTED) {
                    refused.add(p);
                }
            }
            if (isAdded()) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            if (refused.isEmpty()) {
                if (onGranted != null) {
                    onGranted.onAction(permissions);
                }
            } else if (onDenied != null) {
                onDenied.onAction(refused);
            }
        }
    }
}
