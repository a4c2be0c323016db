package com.zhilinzhixue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.homework.activity.init.InitActivity;
import com.baidu.homework.activity.user.newpassport.LoginVerifyCodeNewActivity;
import com.baidu.homework.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): launches the launcher activity with the real Application,
 * accepts the privacy consent as a user would, follows the screens that start-up opens, prints
 * what each shows and saves a screenshot of each under target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StartSupport.startBackend();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(InitActivity.class).setup();
        Activity activity = controller.get();
        Dialog consent = ShadowDialog.getLatestDialog();
        if (consent != null && consent.isShowing()) {
            report("privacy consent", consent.getWindow().getDecorView());
            StartSupport.agree(consent);
            Dialog minorStep = ShadowDialog.getLatestDialog();
            if (minorStep != consent && minorStep.isShowing()) {
                report("minor-protection step", minorStep.getWindow().getDecorView());
                minorStep.findViewById(R.id.iknow_alert_dialog_button2).performClick();
            }
        }
        // The splash waits up to 5 s for its ad before going on, so each screen gets 6 s.
        List<Activity> opened = new ArrayList<>();
        opened.add(activity);
        for (int step = 0; step < 8; step++) {
            StartSupport.idle(6000);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && dialog != consent
                    && dialog.findViewById(R.id.iknow_alert_dialog_button2) == null) {
                report("dialog on " + activity.getClass().getSimpleName(), dialog.getWindow().getDecorView());
            }
            if (activity instanceof LoginVerifyCodeNewActivity) {
                // Nobody is signed in: sign in by phone and the code the passport sends, as a user would.
                StartSupport.signIn((LoginVerifyCodeNewActivity) activity, "13800000000");
            }
            // The next screen may come from one further back (the login's splash goes home).
            Intent next = null;
            for (int i = opened.size() - 1; i >= 0 && next == null; i--) {
                next = shadowOf(opened.get(i)).getNextStartedActivity();
            }
            if (next == null) {
                break;
            }
            // The screen below goes to the background, as it does when another opens on top.
            if (!activity.isFinishing()) {
                controller.pause().stop();
            }
            controller = StartSupport.launch(next);
            activity = controller.get();
            opened.add(activity);
            report(activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
        }
        // A later start, in a new process (which sets the cold-boot time): past the minors' step, the
        // splash shows the backend's ad picture.
        BaseApplication.mColdBootStartTime = SystemClock.elapsedRealtime();
        Activity again = Robolectric.buildActivity(InitActivity.class).setup().get();
        ImageView splash = again.findViewById(R.id.tv_init_splash);
        StartSupport.waitFor(() -> splash != null && splash.getDrawable() != null);
        report("splash on a later start", again.getWindow().getDecorView());
    }

    static void report(String name, View root) throws Exception {
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("=== " + name + " ===\n" + texts);
        int w = root.getWidth() > 0 ? root.getWidth() : 1080;
        int h = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/start");
        dir.mkdirs();
        File file = new File(dir, name.replaceAll("[^A-Za-z0-9]+", "_") + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getPath());
    }

    static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
