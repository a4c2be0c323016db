/*
 * Opens the system image picker and reads the chosen images back. startSelectedImagesActivity
 * launches a picker intent for a result and then sets the enter animation. When the result
 * arrives, getUrisForResult collects every returned image URI from the Intent. Each method checks
 * PatchProxy first and returns early, or returns the patch result, when a patch handles the call.
 */
package com.dradenor.yk.camera.wrapper.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.dradenor.yk.camera.lib_camera_wrapper.R

object GalleryUtil {
    var changeQuickRedirect: ChangeQuickRedirect? = null
    const val REQUEST_CODE_GALLERY = 101

    @JvmStatic
    fun getUrisForResult(data: Intent): List<Uri> {
        val patch = PatchProxy.proxy(arrayOf<Any>(data), null, changeQuickRedirect, true, 58121, arrayOf<Class<*>>(Intent::class.java), List::class.java) as PatchProxyResult
        if (patch.isSupported) {
            return patch.result as List<Uri>
        }
        // Single-pick results put the URI in data and multi-pick results put them in clipData;
        // both are read so that either picker branch below works. Returns an empty list when
        // neither is set.
        val uris = mutableListOf<Uri>()
        data.data?.let {
            uris.add(it)
        }
        data.clipData?.let { clipData ->
            for (index in 0 until clipData.itemCount) {
                clipData.getItemAt(index)?.uri?.let {
                    uris.add(it)
                }
            }
        }
        // toList hands back a read-only copy, so callers cannot change the list built here.
        return uris.toList()
    }

    @JvmStatic
    fun startSelectedImagesActivity(activity: Activity, maxNum: Int, requestCode: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(activity, maxNum, requestCode), null, changeQuickRedirect, true, 58119, arrayOf<Class<*>>(Activity::class.java, Integer.TYPE, Integer.TYPE), Void.TYPE).isSupported) {
            return
        }
        selectedImagesActivity(activity, maxNum, requestCode)
        // Called right after launching so the animation applies to the picker's entry; the exit
        // animation is left as 0.
        @Suppress("DEPRECATION")
        activity.overridePendingTransition(R.anim.fuse_gallery_anim_in, 0)
    }

    @JvmStatic
    private fun selectedImagesActivity(activity: Activity, maxNum: Int, requestCode: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(activity, maxNum, requestCode), null, changeQuickRedirect, true, 58120, arrayOf<Class<*>>(Activity::class.java, Integer.TYPE, Integer.TYPE), Void.TYPE).isSupported) {
            return
        }
        // maxNum only chooses between the two intents; above 1, the document picker allows
        // multiple selection.
        val intent = if (maxNum > 1) {
            Intent(Intent.ACTION_GET_CONTENT).apply {
                addCategory(Intent.CATEGORY_OPENABLE)
                type = "image/*"
                putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            }
        } else {
            // 1 or less, including zero or negative, falls back to a single pick from the
            // user's images.
            Intent(Intent.ACTION_PICK).apply {
                setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
            }
        }
        activity.startActivityForResult(intent, requestCode)
    }

}
