package upload;

import android.app.Activity;

import com.baidu.homework.base.Callback2;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.Picture;

/**
 * Uploads a picture (as the multipart part "image") and hands back the stored picture, or null
 * when the upload failed.
 */
public class PictureUploader {

    public void upload(Activity activity, byte[] picture, final Callback2<Picture> callback) {
        Net.post(activity, Picture.Input.buildInput(), "image", picture, new Net.SuccessListener<Picture>() {
            @Override
            public void onResponse(Picture response) {
                if (callback != null) {
                    callback.callback(response);
                }
            }
        }, new Net.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                if (callback != null) {
                    callback.callback(null);
                }
            }
        });
    }
}
