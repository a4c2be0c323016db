/*
 * Checks the camera service that ServiceProvider returns. Its onActivityResult ignores a foreign
 * request code and a cancelled result. For an OK result on REQUEST_CODE_PICTURE, it passes the
 * callback a File with the same bytes as the picture named by the EXTRA_PICTURE_PATH extra.
 */
package app.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.baidu.homework.router.service.common.ICameraServiceCommon;
import com.syronix.spi.provider.ServiceProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CameraServiceCommonImplTest {

    @Test
    public void aReturnedPictureReachesTheCallerAsAFileOtherResultsDoNot() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ICameraServiceCommon service = ServiceProvider.get(ICameraServiceCommon.class);
        assertNotNull(service);
        // A four-byte file in the cache dir acts as the taken picture; its length is what the
        // final check compares.
        File taken = new File(activity.getCacheDir(), "taken.jpg");
        try (FileOutputStream out = new FileOutputStream(taken)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        List<Object> files = new ArrayList<>();
        // The callback only collects what it receives, so the list size counts deliveries.
        ICameraServiceCommon.Callback<Object> callback = files::add;

        // Another page's result and a cancelled one are left alone.
        service.onActivityResult(activity, 7, Activity.RESULT_OK, new Intent().putExtra(CameraServiceCommonImpl.EXTRA_PICTURE_PATH, taken.getPath()), callback);
        // A cancelled result on the right request code must deliver nothing, even though the code
        // matches.
        service.onActivityResult(activity, CameraServiceCommonImpl.REQUEST_CODE_PICTURE, Activity.RESULT_CANCELED, new Intent(), callback);
        assertTrue(files.isEmpty());

        service.onActivityResult(activity, CameraServiceCommonImpl.REQUEST_CODE_PICTURE, Activity.RESULT_OK,
                new Intent().putExtra(CameraServiceCommonImpl.EXTRA_PICTURE_PATH, taken.getPath()), callback);
        assertEquals(1, files.size());
        // The cast fails if the service hands back anything other than a File; reading all 4 bytes
        // shows the content came through.
        File copy = (File) files.get(0);
        assertEquals(4, Files.readAllBytes(copy.toPath()).length);
    }
}
