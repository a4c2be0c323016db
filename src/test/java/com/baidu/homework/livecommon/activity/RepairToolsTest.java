/*
 * Drives the repair-tools screens under Robolectric against a local backend stub: clearing the
 * page-package cache, resolving a host's addresses, and uploading the collected diagnosis logs.
 * Each test builds its activity, acts through real view clicks, and polls with the shared await
 * helper until the background work shows on screen, on disk or in the recorded requests. Setup
 * initialises the debug prefs, the app context holder and the app manager before any page is
 * built. The stub is reset before and after each test so recorded requests do not carry over.
 */
package com.baidu.homework.livecommon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.activity.UserMoreSettingActivityTest;
import com.baidu.homework.activity.live.base.SingleFragmentContainerActivity;
import com.baidu.homework.belvozo.activity.RepairToolsActivity;
import com.baidu.homework.belvozo.activity.net.DnsFragment;
import com.baidu.homework.belvozo.activity.net.SimpleRecyclerViewBinder;
import com.baidu.homework.common.net.backend.BackendStub;
import com.baidu.homework.common.ui.dialog.core.AlertDialog;
import com.baidu.homework_belvozo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import app.context.BelvoZoManager;
import app.evrovia.NetDiagnosisLog;
import prefs.DebugPrefs;
import ws.dyt.adapter.adapter.SuperAdapter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RepairToolsTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        DebugPrefs.init(app);
        com.dradenor.privacy.ContextHolder.installAppContext(app);
        // What start-up sets up: the app context the repair page asks which app it is.
        BelvoZoManager.getInstance().init(app, app.getPackageName(), app.getPackageName(), false, false, false);
        // Started before the reset so each test begins with an empty request record.
        BackendStub.start();
        BackendStub.reset();
    }

    @After
    public void tearDown() {
        BackendStub.reset();
    }

    @Test
    public void clearCacheShowsTheSizeAndEmptiesThePagePackages() throws Exception {
        // A 3 × 1024 = 3072 byte file under files/hybrid_packages/course is what the page should
        // size as "3K". The mkdirs assertion requires that the folder does not exist yet.
        File packages = new File(RuntimeEnvironment.getApplication().getFilesDir(), "hybrid_packages/course");
        assertTrue(packages.mkdirs());
        try (FileOutputStream out = new FileOutputStream(new File(packages, "index.html"))) {
            out.write(new byte[3 * 1024]);
        }
        NewRepairToolsActivity page = Robolectric.buildActivity(NewRepairToolsActivity.class).setup().get();
        TextView size = page.findViewById(R.id.repair_cache_size);
        // The size is computed off the main thread, so the label is polled before it is checked.
        UserMoreSettingActivityTest.await(() -> "3K".contentEquals(size.getText()));
        assertEquals("3K", size.getText().toString());

        page.findViewById(R.id.repair_clear_cache).performClick();
        // Clearing first asks for confirmation, so the latest shown dialog is that prompt, and its
        // second button confirms.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.iknow_alert_dialog_button2).performClick();
        // The label reads "0K" right after the click, while removal of the folder is only awaited
        // afterwards.
        assertEquals("0K", size.getText().toString());
        UserMoreSettingActivityTest.await(() -> !packages.exists());
        assertFalse(packages.exists());
    }

    @Test
    public void netCheckListsTheAddressesOfAHost() throws Exception {
        Bundle args = new Bundle();
        // The fragment reads the host to resolve and its page title from these argument keys, and
        // localhost resolves without a network.
        args.putString("key_host", "localhost");
        args.putString("key_page_title", "DNS");
        Intent intent = SingleFragmentContainerActivity.createIntent(RuntimeEnvironment.getApplication(), DnsFragment.class, args);
        SingleFragmentContainerActivity page = Robolectric.buildActivity(SingleFragmentContainerActivity.class, intent).setup().get();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        @SuppressWarnings("unchecked")
        SuperAdapter<SimpleRecyclerViewBinder.RecyclerItem> adapter = (SuperAdapter<SimpleRecyclerViewBinder.RecyclerItem>) list.getAdapter();
        // More than one item means the header row plus at least one address has arrived.
        UserMoreSettingActivityTest.await(() -> adapter.getItemCount() > 1);
        List<SimpleRecyclerViewBinder.RecyclerItem> rows = adapter.getRealAdapterData();
        assertEquals("DNS to localhost", rows.get(0).text);
        boolean loopback = false;
        for (SimpleRecyclerViewBinder.RecyclerItem row : rows) {
            // Loopback may come back as IPv4 or in the full IPv6 form, so either one counts.
            loopback |= "127.0.0.1".equals(row.text) || "0:0:0:0:0:0:0:1".equals(row.text);
        }
        assertTrue(loopback);
    }

    @Test
    public void uploadLogSendsTheCollectedLogs() throws Exception {
        // Seeds one diagnosis entry so there is a log file to upload.
        NetDiagnosisLog.startDiagnosis("DNS", "DNS to localhost\n127.0.0.1");
        RepairToolsActivity page = Robolectric.buildActivity(RepairToolsActivity.class).setup().get();
        // The log line is written in the background; wait for its file.
        UserMoreSettingActivityTest.await(() -> logupload.LogTaskManagerAccess.fileCount() > 0);

        page.findViewById(R.id.upload_btn).performClick();
        // Polls the recorded requests until one to the upload path appears.
        UserMoreSettingActivityTest.await(() -> {
            for (BackendStub.Recorded r : BackendStub.requests()) {
                if (r.path.equals("/mcourse/app/logupload")) {
                    return true;
                }
            }
            return false;
        });
        boolean sent = false;
        for (BackendStub.Recorded r : BackendStub.requests()) {
            sent |= r.path.equals("/mcourse/app/logupload");
        }
        assertTrue(sent);
        // The page shows done once its progress has run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals("上传日志完成", ((TextView) page.findViewById(R.id.upload_status_tv)).getText().toString());
    }
}
