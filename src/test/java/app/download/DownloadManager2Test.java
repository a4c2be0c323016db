/*
 * Runs DownloadManager2 end to end against BackendStub's HTTP server and the app's files dir. Each
 * test starts a courseware zip task with a url list, and a Recorder callback collects progress,
 * CDN switches and the final outcome. The test thread drives the main looper until an outcome
 * arrives. The tests cover success after moving past a failing first url, repeated md5 failures
 * that delete the download, and DownloadPoolManager leaving a job queued when all pool threads are
 * taken. tearDown stops the download service so each test begins without a running one.
 */
package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.baidu.homework.common.net.backend.BackendStub;

import prefs.DebugPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import app.download.model.LiveDownloadInfo;
import app.download.model2.DownloadJob;
import app.download.model2.DownloadStatus;
import app.download.model2.DownloadTask;
import app.download.model2.TaskInfo;
import app.download.pool.DownloadPoolManager;
import app.download.pool.DownloadThreadPool;
import downloadcallback.DownloadCallback2;

/**
 * The courseware download before a room: real HTTP from the backend stand-in, a dead CDN host
 * first in the url list, md5 check and unzip.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadManager2Test {
    /**
     * The md5 the success and queue tests expect of the served lesson zip; the md5 test passes a
     * different value so the check fails.
     */
    private static final String ZIP_MD5 = "80f819af9e9b1c5d5a0603b83275daf2";

    private String host;
    private File root;

    /**
     * Stores what DownloadManager2 reports. progress is a synchronized list so it can be appended
     * from another thread while the test reads it; the other fields are read only after runUntil
     * returns.
     */
    static class Recorder extends DownloadCallback2 {
        final List<Integer> progress = Collections.synchronizedList(new ArrayList<>());
        final List<String> cdnSwitches = new ArrayList<>();
        TaskInfo success;
        Exception error;
        /**
         * Null until onComplete fires; runUntil stops on any non-null value here or a non-null
         * error.
         */
        Boolean completeNoData;

        @Override
        public void onDownProgress(TaskInfo taskInfo, int p) {
            progress.add(p);
        }

        @Override
        public void onCdnSwitch(String oldCdn, String newCdn) {
            cdnSwitches.add(oldCdn + "->" + newCdn);
        }

        @Override
        public void onDownSuccess(TaskInfo taskInfo) {
            success = taskInfo;
        }

        @Override
        public void onDownError(TaskInfo taskInfo, Exception e) {
            error = e;
        }

        @Override
        public void onComplete(Boolean isNoData) {
            completeNoData = isNoData;
        }
    }

    @Before
    public void setUp() {
        DebugPrefs.init(RuntimeEnvironment.getApplication());
        host = BackendStub.start();
        // Download and unzip targets both live under this folder; task() derives down/1001_ppt.zip
        // and unzip/1001_ppt from it.
        root = new File(RuntimeEnvironment.getApplication().getFilesDir(), "courseware");
    }

    @After
    public void tearDown() {
        DownloadManager2.stopDownloadService();
    }

    /**
     * Builds a task that downloads urls[0] into root/down/1001_ppt.zip and auto-unzips into
     * root/unzip/1001_ppt. The full url list is also set so later urls can take over after a
     * failure. At least one url is required, or urls[0] throws.
     */
    private TaskInfo task(String md5, String... urls) {
        TaskInfo info = new TaskInfo(urls[0], md5, new File(root, "down/1001_ppt.zip").getPath(),
                new File(root, "unzip/1001_ppt").getPath());
        info.setAutoUnzip(true);
        info.setUrlList(new ArrayList<>(Arrays.asList(urls)), true);
        return info;
    }

    /**
     * Advances the main looper in 50 ms steps and sleeps 20 ms of real time so download threads
     * progress. It stops once onComplete or onDownError has fired or 20 seconds pass, and the
     * final idle delivers anything posted last. A timeout returns silently and leaves the
     * assertions to fail.
     */
    private void runUntil(Recorder rec) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end && rec.completeNoData == null && rec.error == null) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void downloadRunsToItsFilesWithProgressAndSurvivesACdnRetry() throws Exception {
        TaskInfo info = task(ZIP_MD5,
                host + "/static/courseware/dead_cdn/lesson_1001_ppt.zip",
                host + "/static/courseware/lesson_1001_ppt.zip");
        Recorder rec = new Recorder();
        DownloadManager2.startDownload(new LiveDownloadInfo(1L, 1001L, Collections.singletonList(info), true, 57L), false);
        DownloadManager2.registerCallback(rec);

        runUntil(rec);

        assertNull("no error after the retry", rec.error);
        assertEquals(Boolean.FALSE, rec.completeNoData);
        // The first url fails once, so one retry and one recorded old->new CDN switch are expected
        // before success.
        assertEquals(1, info.getDownErrorRetryTimes());
        assertEquals(1, rec.cdnSwitches.size());
        assertEquals(DownloadStatus.COMPLETE, info.getStatus());
        assertNotNull(rec.success);
        // progress climbs to 100 through at least one step between
        assertFalse(rec.progress.isEmpty());
        assertEquals(100, (int) rec.progress.get(rec.progress.size() - 1));
        // Each progress value must be no lower than the one before it.
        for (int i = 1; i < rec.progress.size(); i++) {
            assertTrue(rec.progress.get(i) >= rec.progress.get(i - 1));
        }
        // The unzipped tree must hold pages/page1.txt, whose text begins with the expected page
        // header, and index.html.
        File page = new File(root, "unzip/1001_ppt/pages/page1.txt");
        assertTrue(page.isFile());
        assertTrue(new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8).startsWith("第1页"));
        assertTrue(new File(root, "unzip/1001_ppt/index.html").isFile());
    }

    @Test
    public void wrongMd5FailsAfterItsRetriesAndKeepsNoFile() throws Exception {
        TaskInfo info = task("00000000000000000000000000000000",
                host + "/static/courseware/lesson_1001_ppt.zip");
        Recorder rec = new Recorder();
        DownloadManager2.startDownload(new LiveDownloadInfo(1L, 1001L, Collections.singletonList(info), false, 57L), false);
        DownloadManager2.registerCallback(rec);

        runUntil(rec);

        assertNotNull(rec.error);
        assertTrue(rec.error.getMessage().contains("md5值校验失败"));
        // onDownError fired instead of onComplete, so completeNoData stays null.
        assertNull(rec.completeNoData);
        // three retries, then the error
        assertEquals(4, info.getDownErrorRetryTimes());
        // The failed download file must be deleted, not left behind.
        assertFalse(new File(root, "down/1001_ppt.zip").exists());
    }

    @Test
    public void aJobThatFindsNoIdleThreadStaysQueued() throws Exception {
        TaskInfo info = task(ZIP_MD5, host + "/static/courseware/lesson_1001_ppt.zip");
        CountDownLatch hold = new CountDownLatch(1);
        DownloadPoolManager.initThreadPool();
        DownloadThreadPool pool = DownloadThreadPool.getInstance();
        // another caller takes every idle thread between the idle count and the submit
        DownloadTask downloader = new DownloadTask(Collections.singletonList(info), null) {
            @Override
            public synchronized DownloadJob pollJob() {
                // Idle threads are core size minus active count; for example, with 3 core threads
                // and 1 active, 2 blockers are submitted and started must count down twice.
                int idle = pool.getCorePoolSize() - pool.getActiveCount();
                CountDownLatch started = new CountDownLatch(idle);
                for (int i = 0; i < idle; i++) {
                    pool.execute(() -> {
                        started.countDown();
                        try {
                            hold.await();
                        } catch (InterruptedException ignored) {
                        }
                    });
                }
                try {
                    started.await();
                } catch (InterruptedException ignored) {
                }
                return super.pollJob();
            }
        };
        try {
            // With no thread free, submitIdleTasks must hand the job back: the task is not empty
            // and its info is WAITING again.
            DownloadPoolManager.submitIdleTasks(downloader);
            assertFalse("the job is back in the queue", downloader.isEmpty());
            assertEquals(DownloadStatus.WAITING, info.getStatus());
        } finally {
            // Releasing hold frees the blocked threads and releaseService shuts the pool down,
            // even when an assertion failed.
            hold.countDown();
            DownloadPoolManager.releaseService();
        }
    }
}
