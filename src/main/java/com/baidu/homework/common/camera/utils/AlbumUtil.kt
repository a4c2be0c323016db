/*
 * Works with the system gallery. It finds the newest image in MediaStore, builds picker intents
 * launched from an Activity or a Fragment, and collects the picked Uris from the result Intent.
 * Callers start a picker with a request code, then hand the returned Intent to getUrisForResult in
 * their result handler. First access to the object also registers the Pictures directory with
 * DirectoryManager.
 */
package com.baidu.homework.common.camera.utils

import android.app.Activity
import android.content.ContentUris
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.baidu.homework.common.utils.DirectoryManager

/**
 * 操作系统相册的辅助类。
 */
object AlbumUtil {
    /**
     * The callback runs exactly once. It gets the content Uri of the newest image, or null when
     * the cursor is null or empty, the ID column is absent, or anything throws.
     */
    @JvmStatic
    fun getFirstImage(activity: FragmentActivity, callbacks: (Uri?) -> Unit) {
            try {
                // 获取最新相册第一张图片
                val projection = arrayOf(MediaStore.Images.Media._ID)
                // LIMIT is appended to the sort order, so the provider is asked only for the
                // single row with the latest DATE_ADDED.
                val sortOrder = "${MediaStore.Images.Media.DATE_ADDED} DESC LIMIT 1"
                val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI

                activity.contentResolver.query(uri, projection, null, null, sortOrder)
                    ?.use { cursor ->
                        if (cursor.moveToFirst()) {
                            val idColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID)
                            if (idColumn >= 0) {
                                val id = cursor.getLong(idColumn)
                                // The Uri is the collection Uri with the row ID appended, so ID 42
                                // gives the images collection Uri ending in /42.
                                callbacks(ContentUris.withAppendedId(uri, id))
                                // use is inline, so this return leaves getFirstImage itself and
                                // skips the null callback below; use still closes the cursor
                                // first.
                                return
                            }
                        }
                    }
                callbacks(null)
            } catch (tr: Exception) {
                callbacks(null)
            }
    }
    /** 图片文件夹，注册到 DirectoryManager。 */
    private val DIRECTORY_PICTURES = DirectoryManager.DIR(
        Environment.DIRECTORY_PICTURES,
        -1
    )

    /**
     * Property initialisers and init blocks run in declaration order, so DIRECTORY_PICTURES
     * already exists when it is registered.
     */
    init {
        DirectoryManager.appendDir(DIRECTORY_PICTURES)
    }

    /**
     * A single pick arrives in data and multiple picks arrive in clipData. A Uri already collected
     * is skipped, so one present in both appears once, and the order is kept.
     */
    @JvmStatic
    fun getUrisForResult(intent: Intent) = mutableListOf<Uri>().also { uris ->
        intent.data?.also { uris.add(it) }
        intent.clipData?.also { clipData ->
            for (index in 0 until clipData.itemCount) {
                clipData.getItemAt(index)?.uri?.also { uri ->
                    if (!uris.contains(uri)) uris.add(uri)
                }
            }
        }
    }

    @JvmStatic
    fun selectedImagesActivity(activity: Activity, selectionLimit: Int, requestCode: Int) {
        startImagePicker(
            activity,
            createImagePickerIntent(selectionLimit),
            requestCode
        )
    }

    @JvmStatic
    fun selectedImagesFragment(fragment: Fragment, selectionLimit: Int, requestCode: Int) {
        startImagePicker(
            fragment,
            createImagePickerIntent(selectionLimit),
            requestCode
        )
    }


    @JvmStatic
    fun getPathsForResult(intent: Intent): MutableList<String>? {
        return null
    }

    private fun createImagePickerIntent(selectionLimit: Int): Intent {
        // A limit above 1 opens GET_CONTENT with multiple selection, so results come back in
        // clipData. A limit of 1, 0 or below opens ACTION_PICK on external images. The limit only
        // chooses the mode and is not passed to the picker.
        return if (selectionLimit > 1) {
            // 多选
            Intent(Intent.ACTION_GET_CONTENT).apply {
                addCategory(Intent.CATEGORY_OPENABLE)
                type = "image/*"
                putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            }
        } else {
            Intent(Intent.ACTION_PICK).apply {
                setDataAndType(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    "image/*"
                )
            }
        }
    }




    private fun startImagePicker(
        activity: Activity,
        intent: Intent,
        requestCode: Int

    ) {

            activity.startActivityForResult(intent, requestCode)


    }

    /**
     * The Fragment overload delivers the result to the fragment's onActivityResult with the same
     * requestCode.
     */
    private fun startImagePicker(
        fragment: Fragment,
        intent: Intent,
        requestCode: Int

    ) {

            fragment.startActivityForResult(intent, requestCode)


    }
}
