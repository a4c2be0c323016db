/*
 * Runs the OCR camera screens in portrait and in landscape through one shot each. Once the camera
 * has opened the shutter is enabled; a click takes a picture, the crop is written to a capture
 * file, and the text the backend recognized comes back as a ScanInfo extra in the activity's
 * result. awaitResult is shared by both tests and waits for that result. BackendStub is started
 * and reset around each test so recorded state does not carry over.
 */
package com.baidu.homework.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;

import com.baidu.homework.bean.TextIdentify;
import com.baidu.homework.common.net.backend.BackendStub;
import com.baidu.homework.lib_book_bag.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import camera.UploadScene;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OCRCameraActivityTest {

    @Before
    public void setUp() {
        // start() comes before reset() so that the backend exists before it is cleared.
        BackendStub.start();
        BackendStub.reset();
    }

    @After
    public void tearDown() {
        BackendStub.reset();
    }

    @Test
    public void shotIsCroppedToTheFrameAndItsTextReturned() throws Exception {
        Intent intent = OCRCameraActivity.getStartIntent(RuntimeEnvironment.getApplication(), true);
        ActivityController<OCRCameraActivity> controller = Robolectric.buildActivity(OCRCameraActivity.class, intent).setup();
        OCRCameraActivity activity = controller.get();
        // Idling lets the camera open, which is what enables the shutter checked next.
        shadowOf(Looper.getMainLooper()).idle();
        // The shutter works once the camera has opened.
        assertTrue(activity.findViewById(R.id.take_photo).isEnabled());

        activity.findViewById(R.id.take_photo).performClick();

        // The capture file holds the crop of the viewfinder frame, not the whole picture.
        File capture = OCRCameraActivity.getCaptureFile(UploadScene.WEBVIEW);
        // inJustDecodeBounds reads only the image size from the file, so no bitmap is allocated.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(capture.getAbsolutePath(), bounds);
        assertTrue(bounds.outWidth > 0);
        // The size must be non-zero but under 1200 wide and 1600 high, which the test takes as a
        // crop of the frame rather than the full picture.
        assertTrue(bounds.outWidth < 1200 && bounds.outHeight < 1600);

        TextIdentify.ScanInfo info = (TextIdentify.ScanInfo) awaitResult(activity).getSerializableExtra(OCRCameraActivity.scanResultKey);
        // account holds the text the backend recognized from the shot.
        assertEquals("ZL2026-0001", info.account);
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeCameraShotReturnsItsText() throws Exception {
        // The "land" qualifier runs this test in a landscape configuration.
        Intent intent = OCRCameraLandActivity.createIntent(RuntimeEnvironment.getApplication(), true);
        OCRCameraLandActivity activity = Robolectric.buildActivity(OCRCameraLandActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.findViewById(R.id.take_photo).isEnabled());

        activity.findViewById(R.id.take_photo).performClick();

        // The landscape screen puts its result under scanResultExtra rather than scanResultKey.
        TextIdentify.ScanInfo info = (TextIdentify.ScanInfo) awaitResult(activity).getSerializableExtra(OCRCameraLandActivity.scanResultExtra);
        assertEquals("ZL2026-0001", info.account);
    }

    /**
     * Polls for up to 10 s, idling the main looper every 10 ms so posted work runs, until the
     * activity has set a result intent. The result must then be present and carry RESULT_OK.
     */
    private static Intent awaitResult(Activity activity) throws InterruptedException {
        ShadowActivity shadow = shadowOf(activity);
        long end = System.currentTimeMillis() + 10_000;
        while (shadow.getResultIntent() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(shadow.getResultIntent());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        return shadow.getResultIntent();
    }
}
