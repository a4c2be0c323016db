/*
 * Gathers the user steps that the start-up run shares: starting the backend, answering the consent
 * dialog, signing in, waiting, and launching activities from recorded intents under Robolectric.
 * Every step pumps the main looper afterwards, either with idle for a simulated span or with
 * waitFor against a wall-clock limit, so posted work runs before the caller looks at the screen.
 */
package com.zhilinzhixue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.homework.activity.user.newpassport.LoginVerifyCodeNewActivity;
import com.baidu.homework.common.net.backend.BackendStub;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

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
        // idle(0) runs only work already due on the main looper and does not move its clock.
        idle(0);
    }

    /** Types the phone, asks for a code, types the one the backend stand-in sends, agrees, logs in. */
    static void signIn(LoginVerifyCodeNewActivity page, String phone) throws InterruptedException {
        ((EditText) page.findViewById(R.id.et_new_login_phone_number)).setText(phone);
        // The button turning disabled is taken as the sign that the code request went out.
        TextView getCode = page.findViewById(R.id.tv_get_code);
        getCode.performClick();
        waitFor(() -> !getCode.isEnabled());
        ((EditText) page.findViewById(R.id.widget_pinCode).findViewById(R.id.et_input)).setText("1234");
        ((CheckBox) page.findViewById(R.id.act_login_agreement_tg)).setChecked(true);
        page.findViewById(R.id.btn_verify_code_login).performClick();
        // Login is judged done once the page finishes itself. waitFor gives up after 10 s without
        // failing.
        waitFor(page::isFinishing);
    }

    /** Lets the main looper and the network run until done, for at most 10 s. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The limit is wall-clock time, while each round runs only tasks already due, so delayed
        // looper tasks do not fire here; idle(millis) is needed for those.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    static void decline(Dialog consent) {
        ((AlertDialog) consent).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
    }

    static void idle(long millis) {
        // Advances the looper's clock by millis and runs everything due by then, so delayed
        // messages within that span fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @SuppressWarnings("unchecked")
    static ActivityController<? extends Activity> launch(Intent intent) throws ClassNotFoundException {
        // The activity class comes from the intent's component name, so an intent without a
        // component fails here.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        idle(0);
        return controller;
    }
}
