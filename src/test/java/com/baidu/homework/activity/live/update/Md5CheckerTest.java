/*
 * Checks that the update checker reports a downloaded package as good only when its MD5 digest
 * matches the one given, with letter case ignored. Each test writes a fresh temp file with known
 * content, and tearDown releases the checker and deletes the file. The check helper starts
 * checkApk and then runs the main looper until the callback delivers a result.
 */
package com.baidu.homework.activity.live.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

/** The update download is installed only when its MD5 matches the one the server gave. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Md5CheckerTest {
    /** MD5 of the ASCII text "airclass". */
    private static final String MD5_OF_CONTENT = "d3665dfe40fe3bf71f2b48c24fd0fb58";

    private File apk;
    private Md5Checker checker;

    @Before
    public void setUp() throws Exception {
        // Each test gets a new temp file, so a deletion in one test cannot affect another.
        apk = File.createTempFile("update", ".apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write("airclass".getBytes(StandardCharsets.US_ASCII));
        }
        checker = new Md5Checker();
    }

    @After
    public void tearDown() {
        checker.release();
        apk.delete();
    }

    /**
     * Returns null if no result arrives within 5 seconds. Passing that null to assertTrue or
     * assertFalse unboxes it, so the test fails with a NullPointerException rather than hanging.
     */
    private Boolean check(String md5) throws InterruptedException {
        AtomicReference<Boolean> result = new AtomicReference<>();
        checker.checkApk(apk, md5, result::set);
        long end = System.currentTimeMillis() + 5000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            // Runs the tasks posted to the main looper, so a callback posted there is delivered.
            // The sleep gives background hashing time to finish.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result.get();
    }

    @Test
    public void matchingMd5PassesWhateverItsCase() throws Exception {
        assertEquals(MD5_OF_CONTENT, Md5Util.fileMd5(apk));
        assertTrue(check(MD5_OF_CONTENT));
        // The upper-case form of the same digest must also pass, so the comparison cannot be a
        // plain case-sensitive equals.
        assertTrue(check(MD5_OF_CONTENT.toUpperCase()));
    }

    @Test
    public void damagedDownloadFails() throws Exception {
        assertFalse(check("00000000000000000000000000000000"));
    }

    @Test
    public void emptyMd5FailsAtOnceAndMissingFileFails() throws Exception {
        AtomicReference<Boolean> result = new AtomicReference<>();
        // The result is read straight after the call, without running the looper, so an empty
        // digest must be rejected synchronously.
        checker.checkApk(apk, "", result::set);
        assertFalse(result.get());
        apk.delete();
        // With the file gone, fileMd5 returns null, and a check against the real digest must then
        // report false.
        assertNull(Md5Util.fileMd5(apk));
        assertFalse(check(MD5_OF_CONTENT));
    }
}
