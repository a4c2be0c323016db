package com.zhilinzhixue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.baidu.homework.common.net.backend.BackendStub;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Steps a user takes at start, shared by the start command and the start tests. */
final class StartSupport {

    private StartSupport() {
    }

    static String startBackend() {
        return BackendStub.start();
    }

    static void agree(Dialog consent) {
        ((AlertDialog) consent).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
    }

    static void decline(Dialog consent) {
        ((AlertDialog) consent).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @SuppressWarnings("unchecked")
    static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        idle(0);
        return controller.get();
    }
}
