package com.baidu.homework.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A screen with nothing on it that shows the system's permission prompt for the permissions it was
 * started with, hands the refused ones to the waiting {@link Result} and closes. Closed without an
 * answer, every permission counts as refused.
 */
public class PermissionApplyActivity extends Activity {

    /** Hears the permissions refused; empty when all were granted. */
    public interface Result {
        void onResult(List<String> refused);
    }

    private static final String EXTRA_ID = "permission_request_id";
    private static final String EXTRA_PERMISSIONS = "permission_request_permissions";
    private static final int REQUEST_CODE = 4201;
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private static final Map<Integer, Result> WAITING = new ConcurrentHashMap<>();

    private int id;
    private String[] permissions;

    static void request(Context context, List<String> permissions, Result result) {
        int id = NEXT_ID.getAndIncrement();
        WAITING.put(id, result);
        Intent intent = new Intent(context, PermissionApplyActivity.class)
                .putExtra(EXTRA_ID, id)
                .putExtra(EXTRA_PERMISSIONS, permissions.toArray(new String[0]));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = getIntent().getIntExtra(EXTRA_ID, 0);
        permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        if (permissions == null || permissions.length == 0) {
            answer(new ArrayList<String>());
            return;
        }
        if (savedInstanceState == null) {
            requestPermissions(permissions, REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] asked, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, asked, grantResults);
        if (requestCode != REQUEST_CODE) {
            return;
        }
        List<String> refused = new ArrayList<>();
        for (int i = 0; i < asked.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                refused.add(asked[i]);
            }
        }
        answer(refused);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing() && WAITING.containsKey(id)) {
            List<String> refused = new ArrayList<>();
            if (permissions != null) {
                for (String p : permissions) {
                    refused.add(p);
                }
            }
            answer(refused);
        }
    }

    private void answer(List<String> refused) {
        Result result = WAITING.remove(id);
        if (result != null) {
            result.onResult(refused);
        }
        if (!isFinishing()) {
            finish();
        }
    }
}
