/*
 * Adapts AlbumUtil to the CallBack interface. It forwards the newest-image lookup, and it starts
 * the image picker with a slide-in animation while reporting whether the launch threw.
 */
package com.baidu.homework.common.camera.utils

import android.app.Activity
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.zhilinzhixue.R
import com.dradenor.permission.CallBack

object GalleryUtil {

    @JvmStatic
    fun getFirstImage(activity: FragmentActivity, back: CallBack<Uri>) {

        AlbumUtil.getFirstImage(activity) {
            // it is null when no image was found, so the CallBack receives null in that case.
            back.call(it)
        }
    }

    @JvmStatic
    fun startSelectedImagesActivity(
        activity: Activity,
        selectionLimit: Int,
        requestCode: Int,
        back: CallBack<Boolean>
    ) {

            try {
                AlbumUtil
                    .selectedImagesActivity(activity, selectionLimit, requestCode);

                // Applied right after starting the picker, so the new screen enters with this
                // animation and the current one exits with none (0).
                activity.overridePendingTransition(R.anim.fuse_gallery_anim_in, 0)

                // true only means the picker started without throwing; the chosen images arrive
                // later in the activity's result handler.
                back.call(true)

            } catch (e: Exception) {
                back.call(false)
            }

    }

}
