/*
 * Keeps a list of IPermissionChange listeners. On each check it reads the camera and microphone
 * grants and tells every listener both states, then calls allPermissionOpen when both are granted.
 * lastAllGranted holds the previous combined result so that call's flag can mark a change from not
 * granted to granted. The two open methods each ask for one permission under its own request code.
 */
package com.dradenor.yike.mvp.plugin.permission.check;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import com.baidu.homework.permission.PermissionCheckServiceImpl;
import com.dradenor.yike.mvp.plugin.permission.util.PermissionCheckUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks the camera and microphone permissions for the permission page and asks for them: a
 * permission refused for good opens the app's system settings instead.
 */
public class PermissionCheckManger {
    /**
     * Request codes passed to requestPermissions so the activity can tell which request a result
     * answers.
     */
    public static final int REQUEST_CAMERA = 10301;
    public static final int REQUEST_MIC = 10302;

    private final List<IPermissionChange> listeners = new ArrayList<>();
    private Boolean lastAllGranted;

    public void registerListener(IPermissionChange listener) {
        // Null and repeated listeners are ignored.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterListener(IPermissionChange listener) {
        listeners.remove(listener);
    }

    /** Tells the listeners each permission's state, and allPermissionOpen once both are granted. */
    public void check(Activity activity) {
        boolean camera = PermissionCheckUtil.hasCameraPermissions(activity);
        boolean mic = PermissionCheckUtil.hasAudioPermissions(activity);
        // Iterates over a copy so a listener may register or unregister during its callback.
        for (IPermissionChange l : new ArrayList<>(listeners)) {
            l.cameraStatusChange(camera ? 1 : 0);
            l.audioStatusChange(mic ? 1 : 0);
        }
        boolean all = camera && mic;
        // Null before the first check, so that check never reports a change. A granted first check
        // gives false, a grant after a refused check gives true, and a repeated grant gives false.
        boolean justOpened = all && lastAllGranted != null && !lastAllGranted;
        lastAllGranted = all;
        if (all) {
            for (IPermissionChange l : new ArrayList<>(listeners)) {
                l.allPermissionOpen(justOpened);
            }
        }
    }

    public void openCameraPermission(Activity activity) {
        request(activity, Manifest.permission.CAMERA, REQUEST_CAMERA);
    }

    public void openMicPermission(Activity activity) {
        request(activity, Manifest.permission.RECORD_AUDIO, REQUEST_MIC);
    }

    private void request(Activity activity, String permission, int code) {
        if (activity == null) {
            return;
        }
        // Settings open only when both hold: the permission is recorded as always denied and the
        // system reports no rationale to show.
        if (new PermissionCheckServiceImpl().hasAlwaysDeniedPermission(new String[]{permission})
                && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivity(intent);
            return;
        }
        // Marks the permission as asked just before the system prompt.
        PermissionCheckServiceImpl.markRequested(permission);
        ActivityCompat.requestPermissions(activity, new String[]{permission}, code);
    }
}
