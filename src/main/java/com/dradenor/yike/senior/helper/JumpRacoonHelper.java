package com.dradenor.yike.senior.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.baidu.homework.livecommon.util.ToastUtil2;

import app.callback.ThirdPartyJumpDialog;

/**
 * Courses of brand 2 are held in the partner app: this opens it, after the user allows the jump.
 */
public final class JumpRacoonHelper {
    /** The partner app's link. */
    public static final String RACOON_SCHEME = "racoon://open";

    private JumpRacoonHelper() {
    }

    public static void jumpRacoonApp(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ThirdPartyJumpDialog.Launcher.launch(activity, RACOON_SCHEME, () -> {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(RACOON_SCHEME));
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                ToastUtil2.showToast("请先安装上课App");
            }
        });
    }
}
