/*
 * Opens one system screen picked by the mode extra: image capture, gallery pick or video capture.
 * It finishes with RESULT_OK plus a uri, or with RESULT_CANCELED. Callers get the launching intent
 * from one of the three static factories, which also store a PhotoUtils.PhotoId name. When a
 * camera returns only a bitmap, save writes it as a JPEG into the cache's photo folder under that
 * id's file name, and the result carries that file's uri.
 */
package com.baidu.homework.common.camera;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.baidu.homework.common.photo.PhotoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes a picture or a video with the device's camera app, or picks a picture from the gallery,
 * and hands it back to the caller as the result's data (RESULT_CANCELED when there is none).
 */
public class SystemCameraActivity extends Activity {
    private static final String INPUT_MODE = "INPUT_MODE";
    private static final String INPUT_PHOTO_ID = "INPUT_PHOTO_ID";
    private static final int MODE_CAMERA = 0;
    private static final int MODE_GALLERY = 1;
    private static final int MODE_VIDEO = 2;
    /**
     * The only request this activity starts, so onActivityResult does not check it.
     */
    private static final int REQUEST_SYSTEM = 1;

    public static Intent startCameraIntent(Context context, PhotoUtils.PhotoId photoId) {
        return createIntent(context, MODE_CAMERA, photoId);
    }

    public static Intent startGalleryIntent(Context context, PhotoUtils.PhotoId photoId) {
        return createIntent(context, MODE_GALLERY, photoId);
    }

    public static Intent startCameraVideoIntent(Context context, PhotoUtils.PhotoId photoId) {
        return createIntent(context, MODE_VIDEO, photoId);
    }

    private static Intent createIntent(Context context, int mode, PhotoUtils.PhotoId photoId) {
        return new Intent(context, SystemCameraActivity.class)
                .putExtra(INPUT_MODE, mode)
                .putExtra(INPUT_PHOTO_ID, photoId.name());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // recreated while the system screen is open: its result still comes here
            return;
        }
        Intent system;
        // A missing or unknown mode opens the image camera.
        switch (getIntent().getIntExtra(INPUT_MODE, MODE_CAMERA)) {
            case MODE_GALLERY:
                system = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                break;
            case MODE_VIDEO:
                system = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                break;
            default:
                system = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                break;
        }
        try {
            startActivityForResult(system, REQUEST_SYSTEM);
        } catch (ActivityNotFoundException e) {
            // If no app handles the action, the activity finishes at once as cancelled.
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri = null;
        // A cancelled or empty reply leaves uri null and ends as RESULT_CANCELED.
        if (resultCode == RESULT_OK && data != null) {
            uri = data.getData();
            // a camera app asked for no output file hands back the picture itself
            Object picture = data.getExtras() == null ? null : data.getExtras().get("data");
            // A uri from the reply is kept over the bitmap; the bitmap is saved only when no uri
            // came back.
            if (uri == null && picture instanceof Bitmap) {
                uri = save((Bitmap) picture);
            }
        }
        if (uri == null) {
            setResult(RESULT_CANCELED);
        } else {
            // The read grant lets the caller open a content uri handed back by the gallery or
            // camera app.
            setResult(RESULT_OK, new Intent().setData(uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
        }
        finish();
    }

    private Uri save(Bitmap picture) {
        String photoId = getIntent().getStringExtra(INPUT_PHOTO_ID);
        File dir = new File(getCacheDir(), "photo");
        // Without a stored id, the file is named after PhotoId.WEBVIEW.
        File file = new File(dir, PhotoUtils.PhotoId.valueOf(photoId == null ? "WEBVIEW" : photoId).fileName());
        // If the folder cannot be made, null makes the result RESULT_CANCELED.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90 out of 100.
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            // A write failure also ends as RESULT_CANCELED.
            return null;
        }
        return Uri.fromFile(file);
    }
}
