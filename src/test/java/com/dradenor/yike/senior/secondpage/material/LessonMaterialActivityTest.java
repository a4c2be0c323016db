/*
 * Drives a lesson material from a web action to an opened file. The registered "openResource"
 * action starts the material page, which downloads the file from the local stub backend. Once the
 * download finishes, the page's open button sends a view intent for the cached copy. Because the
 * download runs off the main thread, the test polls with waitFor and asserts only after the button
 * shows.
 */
package com.dradenor.yike.senior.secondpage.material;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.base.ZybApplication;
import com.baidu.homework.common.net.backend.BackendStub;
import com.dradenor.privacy.ContextHolder;
import com.syronix.action.HybridActionManager;
import com.syronix.airclass.sale.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** A web page opens a lesson material: the page downloads it and then offers to open it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LessonMaterialActivityTest {
    /**
     * Base URL of the stub backend, used to build the material's download address.
     */
    private String host;

    @Before
    public void setUp() {
        host = BackendStub.start();
    }

    /**
     * Polls the condition for up to 10 s, idling the main looper between checks so posted
     * callbacks can run; it returns quietly on timeout, which leaves the failure to the asserts
     * that follow.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    @Config(application = ZybApplication.class)
    public void materialDownloadsAndOpens() throws Exception {
        // this run's files folder: earlier tests leave their own in the context holder and the provider's path cache
        ContextHolder.installAppContext(RuntimeEnvironment.getApplication());
        // Clearing the provider's static path map makes it rebuild its roots from this run's
        // application rather than reuse stale ones.
        Field paths = FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
        Activity web = Robolectric.buildActivity(Activity.class).setup().get();
        // The action is found by its registered name and a fresh instance is made for this call.
        WebAction action = HybridActionManager.getInstance().getActionClass("openResource").newInstance();
        String url = host + "/static/material/lesson1.pdf";
        action.onAction(web, new JSONObject().put("title", "第1讲资料").put("type", "pdf").put("name", "第1讲讲义")
                .put("size", "1KB").put("url", url), null);
        // The action opens the material page rather than downloading anything itself; the started
        // intent carries the name, type, size and URL.
        Intent started = shadowOf(web).getNextStartedActivity();
        assertNotNull(started);

        LessonMaterialActivity page = Robolectric.buildActivity(LessonMaterialActivity.class, started).setup().get();
        assertEquals("第1讲讲义", ((TextView) page.findViewById(R.id.lesson_material_name)).getText().toString());
        View open = page.findViewById(R.id.lesson_material_open_btn);
        // The open button turns visible only when the download has finished, so it serves as the
        // completion signal.
        waitFor(() -> open.getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, open.getVisibility());
        assertEquals("已下载 100%", ((TextView) page.findViewById(R.id.lesson_material_current_size)).getText().toString());
        // The cached file's path is derived from the URL and the type, so the same pair locates it
        // here.
        assertTrue(new File(DownloadMaterialTask.getInstance().getCacheDir(url, "pdf")).length() > 0);

        open.performClick();
        Intent view = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // A content scheme means the file is handed out through the file provider rather than as a
        // raw file path.
        assertEquals("content", view.getData().getScheme());
    }
}
