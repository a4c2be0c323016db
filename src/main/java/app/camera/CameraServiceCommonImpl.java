package app.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.homework.common.utils.DirectoryManager;
import com.baidu.homework.router.service.common.ICameraServiceCommon;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The camera and picture service. Its pages are started under {@link #REQUEST_CODE_PICTURE} and
 * return the picture either as the result's data URI (a picker) or as a file path under
 * {@link #EXTRA_PICTURE_PATH} (a camera page); the service copies it to a file of its own and
 * hands that file to the callback. Results under other request codes, cancelled results and
 * results without a picture are left alone.
 */
@Route(path = "/app/camera/cameraservicecommonimpl")
public class CameraServiceCommonImpl implements ICameraServiceCommon {
    public static final int REQUEST_CODE_PICTURE = 0x0CA1;
    public static final String EXTRA_PICTURE_PATH = "picture_path";

    @Override
    public void init(Context context) {
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, Callback callback) {
        if (requestCode != REQUEST_CODE_PICTURE || resultCode != Activity.RESULT_OK || data == null || activity == null) {
            return;
        }
        File picture = copyPicture(activity, data);
        if (picture != null && callback != null) {
            callback.callback(picture);
        }
    }

    private static File copyPicture(Activity activity, Intent data) {
        File target = new File(DirectoryManager.getDirectory(DirectoryManager.DIR.IMAGE), "service_picture_" + System.currentTimeMillis() + ".jpg");
        String path = data.getStringExtra(EXTRA_PICTURE_PATH);
        Uri uri = path != null ? Uri.fromFile(new File(path)) : data.getData();
        if (uri == null) {
            return null;
        }
        try (InputStream in = activity.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(target)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            return null;
        }
        return target.length() > 0 ? target : null;
    }
}
