package com.baidu.homework.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.homework.common.net.backend.BackendStub;
import com.baidu.homework.common.utils.DirectoryManager;
import com.baidu.homework.livecommon.baseroom.model.LectureZipsItem;
import com.baidu.homework.livecommon.baseroom.model.RoomDownInfoList;
import com.dradenor.yike.mvp.resourcedown.core.download.path.LecturePathManager;

import prefs.DebugPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.download.DownloadManager2;
import app.download.service.DownloadService;
import app.download.util.FileUtil;

/**
 * The courseware download page a room opens before it enters: free-space check, download from the
 * backend stand-in, then the room.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w820dp-h400dp-land")
public class LiveCoursewareDownloadActivityTest {
    private static final long COURSE = 77L;
    private static final long LESSON = 1001L;

    private String host;

    @Before
    public void setUp() {
        DebugPrefs.init(RuntimeEnvironment.getApplication());
        host = BackendStub.start();
        shadowOf((Application) RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        FileUtil.delete(new File(LecturePathManager.BASE_PATH));
    }

    @After
    public void tearDown() {
        DownloadManager2.stopDownloadService();
        ShadowStatFs.reset();
    }

    private static void freeSpaceMb(long mb) {
        String data = DirectoryManager.getDirectory(DirectoryManager.DIR.DATA).getAbsolutePath();
        int blocks = (int) (mb * 256); // 4 KB blocks
        ShadowStatFs.registerStats(data, blocks * 4, blocks, blocks);
    }

    private RoomDownInfoList downList() {
        RoomDownInfoList list = new RoomDownInfoList();
        RoomDownInfoList.RoomDownInfo info = new RoomDownInfoList.RoomDownInfo();
        info.fileId = "ppt1001";
        LectureZipsItem zip = new LectureZipsItem();
        zip.url = host + "/static/courseware/lesson_1001_ppt.zip";
        zip.md5 = "80f819af9e9b1c5d5a0603b83275daf2";
        zip.filename = "第1讲 课件";
        info.lectureZips.add(zip);
        list.downInfoList.add(info);
        return list;
    }

    private static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    private static List<TextView> texts(View view, List<TextView> out) {
        if (view instanceof TextView) {
            out.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                texts(g.getChildAt(i), out);
            }
        }
        return out;
    }

    private static TextView find(View root, String text) {
        for (TextView t : texts(root, new ArrayList<>())) {
            if (text.contentEquals(t.getText()) && t.getVisibility() == View.VISIBLE) {
                return t;
            }
        }
        return null;
    }

    private static File findFile(File dir, String name) {
        File[] children = dir.listFiles();
        if (children == null) {
            return null;
        }
        for (File f : children) {
            if (f.isFile() && f.getName().equals(name)) {
                return f;
            }
            File inner = f.isDirectory() ? findFile(f, name) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    @Test
    public void downloadsTheCoursewareThenOpensTheRoom() throws Exception {
        freeSpaceMb(2048);
        Intent room = new Intent().setComponent(new ComponentName("com.example.room", "com.example.room.LiveRoomActivity"));
        Intent intent = LiveCoursewareDownloadActivity.createIntent(RuntimeEnvironment.getApplication(),
                COURSE, LESSON, downList(), room);
        ActivityController<LiveCoursewareDownloadActivity> controller =
                Robolectric.buildActivity(LiveCoursewareDownloadActivity.class, intent).setup();
        LiveCoursewareDownloadActivity activity = controller.get();

        assertTrue("room opened after the download", waitFor(activity::isFinishing));

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("com.example.room.LiveRoomActivity", started.getComponent().getClassName());
        View root = activity.getWindow().getDecorView();
        assertNotNull("progress shows 100%", find(root, "100%"));
        File page = findFile(new File(LecturePathManager.getParentPPTUnzipPath()), "page1.txt");
        assertNotNull("courseware unpacked under the lesson's PPT folder", page);
        assertTrue(page.getPath().contains(File.separator + LESSON + File.separator));
    }

    @Test
    public void permissionPageComesFirstWhenCameraAndMicAreOff() throws Exception {
        shadowOf((Application) RuntimeEnvironment.getApplication())
                .denyPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        freeSpaceMb(2048);
        Intent intent = LiveCoursewareDownloadActivity.createIntent(RuntimeEnvironment.getApplication(),
                COURSE, 2002L, downList(), null);
        LiveCoursewareDownloadActivity activity =
                Robolectric.buildActivity(LiveCoursewareDownloadActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        assertTrue(activity.getPermissionPageShow());
        assertNotNull("camera button", find(root, "开启摄像头权限"));
        assertNotNull("mic button", find(root, "开启麦克风权限"));

        // the check is not forced: leaving the panel with the permissions still off goes on to the download
        find(root, "进入课堂").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.getPermissionPageShow());
        assertTrue("download ran to the end", waitFor(activity::isFinishing));
    }

    @Test
    public void grantedPermissionsLeadOnToTheDownload() throws Exception {
        shadowOf((Application) RuntimeEnvironment.getApplication())
                .denyPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        freeSpaceMb(2048);
        Intent intent = LiveCoursewareDownloadActivity.createIntent(RuntimeEnvironment.getApplication(),
                COURSE, 2003L, downList(), null);
        ActivityController<LiveCoursewareDownloadActivity> controller =
                Robolectric.buildActivity(LiveCoursewareDownloadActivity.class, intent).setup();
        LiveCoursewareDownloadActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getPermissionPageShow());

        // the user turns both on in the system dialog and comes back
        shadowOf((Application) RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.getPermissionPageShow());
        assertTrue("download ran to the end", waitFor(activity::isFinishing));
    }

    @Test
    public void spaceCheckRefusesWhenSpaceIsShort() throws Exception {
        freeSpaceMb(120);
        Intent intent = LiveCoursewareDownloadActivity.createIntent(RuntimeEnvironment.getApplication(),
                COURSE, LESSON, downList(), null);
        ActivityController<LiveCoursewareDownloadActivity> controller =
                Robolectric.buildActivity(LiveCoursewareDownloadActivity.class, intent).setup();
        LiveCoursewareDownloadActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("space dialog shown", dialog);
        View content = dialog.getWindow().getDecorView();
        assertNotNull(find(content, "手机空间不足"));
        assertFalse("no download started", DownloadService.getInstance().isRunning());

        TextView ok = find(content, "我知道了");
        assertTrue(ok instanceof Button);
        ok.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(dialog.isShowing());
        assertFalse("still no download", DownloadService.getInstance().isRunning());
        assertTrue(findFile(new File(LecturePathManager.BASE_PATH), "page1.txt") == null);
        assertFalse(activity.isFinishing());
    }
}
