package com.baidu.homework.permission;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.baidu.homework.permission.api.IPermissionCheckService;
import com.dradenor.privacy.ContextHolder;
import com.dradenor.router.annotation.ServiceImpl;

import java.util.HashSet;
import java.util.Set;

/**
 * The permission check service over the system's permission state. Permissions the app has asked
 * for are remembered ({@link #markRequested}), so one still refused after asking counts as always
 * denied.
 */
@ServiceImpl(IPermissionCheckService.class)
public class PermissionCheckServiceImpl implements IPermissionCheckService {
    private static final String PREFS = "permission_check";
    private static final String KEY_REQUESTED = "requested";

    private static Context context() {
        return ContextHolder.getAppContext();
    }

    @Override
    public boolean hasPermissions(String[] permissions) {
        if (permissions == null) {
            return true;
        }
        Context context = context();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean strictCheck(String[] permissions) {
        return hasPermissions(permissions);
    }

    @Override
    public boolean hasAlwaysDeniedPermission(String[] permissions) {
        if (permissions == null) {
            return false;
        }
        Set<String> requested = prefs().getStringSet(KEY_REQUESTED, new HashSet<String>());
        Context context = context();
        for (String p : permissions) {
            if (requested.contains(p)
                    && ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    /** Remembers that the app asked the user for these permissions. */
    public static void markRequested(String... permissions) {
        SharedPreferences prefs = prefs();
        Set<String> requested = new HashSet<>(prefs.getStringSet(KEY_REQUESTED, new HashSet<String>()));
        for (String p : permissions) {
            requested.add(p);
        }
        prefs.edit().putStringSet(KEY_REQUESTED, requested).apply();
    }

    private static SharedPreferences prefs() {
        return context().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
