// Stand-in for the photo-camera library's preview view (com.dradenor.yk.view) over the device camera: a JVM has no camera sensor, so this "camera" sees the picture file named by the setting camera.picture, or a test card when none is set.
package com.dradenor.yk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dradenor.yk.camera.CameraInterface;
import com.dradenor.yk.camera.PhotoId;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows what the camera sees and takes a JPEG of it at the photo path. The camera opens on
 * onResume and resetCamera, and closes on onPause and closeCamera. The scene is the image file
 * named by the system property {@value #SCENE_PROPERTY}; without one it is a test card (a white
 * sheet with dark lines on a gray table), 3:4, {@link #PICTURE_WIDTH} pixels wide.
 */
public class CameraPreview extends FrameLayout {
    public static final String SCENE_PROPERTY = "camera.picture";
    public static final int PICTURE_WIDTH = 1200;
    private static final int JPEG_QUALITY = 95;

    private final PhotoId photoId;
    private final ImageView sceneView;
    private final Handler main = new Handler(Looper.getMainLooper());
    private CameraInterface.TakePictureCallback pictureCallback;
    private CameraInterface.CameraStatusCallback statusCallback;
    private String photoPath;
    private boolean preserveOuterAspect;
    private boolean open;

    public CameraPreview(Context context, PhotoId photoId) {
        super(context);
        this.photoId = photoId;
        sceneView = new ImageView(context);
        sceneView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(sceneView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public PhotoId getPhotoId() {
        return photoId;
    }

    /** Keep the preview's outer aspect ratio (crop rather than letterbox). */
    public void setPreserveOuterPreviewAspect(boolean preserve) {
        this.preserveOuterAspect = preserve;
        sceneView.setScaleType(preserve ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
    }

    public void setPictreTakenCallback(CameraInterface.TakePictureCallback callback) {
        this.pictureCallback = callback;
    }

    public void setCameraStatusCallback(CameraInterface.CameraStatusCallback callback) {
        this.statusCallback = callback;
    }

    public void setPhotoPath(String path) {
        this.photoPath = path;
    }

    /** The area the preview may fill, in pixels. */
    public void setPreviewSize(Point size) {
        if (size == null || size.x <= 0 || size.y <= 0) {
            return;
        }
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null && (lp.width != size.x || lp.height != size.y)) {
            lp.width = size.x;
            lp.height = size.y;
            setLayoutParams(lp);
        }
    }

    public boolean isOpen() {
        return open;
    }

    public void onResume() {
        openCamera();
    }

    public void onPause() {
        closeCamera();
    }

    /** Closes and opens the camera again (after a size change or a taken picture). */
    public void resetCamera() {
        closeCamera();
        openCamera();
    }

    public void closeCamera() {
        if (!open) {
            return;
        }
        open = false;
        if (statusCallback != null) {
            statusCallback.CameraClosed();
        }
    }

    private void openCamera() {
        if (open) {
            return;
        }
        open = true;
        sceneView.setImageBitmap(see());
        main.post(() -> {
            if (open && statusCallback != null) {
                statusCallback.CameraOpened(true);
                statusCallback.StartFrameCamera();
            }
        });
    }

    /**
     * onShutter, then the JPEG written to the photo path and its path reported; a closed camera
     * reports no picture (null), an unwritable path onSDCardError.
     */
    public void takePicture(boolean playSound) {
        if (pictureCallback == null) {
            return;
        }
        if (!open) {
            pictureCallback.onPictureTaken(null);
            return;
        }
        if (statusCallback != null) {
            statusCallback.StartTakeCamera();
        }
        pictureCallback.onShutter();
        if (photoPath == null) {
            pictureCallback.onPictureTaken(null);
            return;
        }
        try (FileOutputStream out = new FileOutputStream(new File(photoPath))) {
            if (!see().compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out)) {
                pictureCallback.onSDCardError();
                return;
            }
        } catch (IOException e) {
            pictureCallback.onSDCardError();
            return;
        }
        pictureCallback.onPictureTaken(photoPath);
    }

    private Bitmap see() {
        String scenePath = System.getProperty(SCENE_PROPERTY, "");
        if (!scenePath.isEmpty() && new File(scenePath).isFile()) {
            Bitmap scene = BitmapFactory.decodeFile(scenePath);
            if (scene != null) {
                return scene;
            }
        }
        int width = PICTURE_WIDTH;
        int height = PICTURE_WIDTH * 4 / 3;
        Bitmap card = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(card);
        canvas.drawColor(Color.rgb(120, 120, 120));
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        float left = width * 0.1f, top = height * 0.08f, right = width * 0.9f, bottom = height * 0.92f;
        canvas.drawRect(left, top, right, bottom, paint);
        paint.setColor(Color.rgb(40, 40, 40));
        paint.setStrokeWidth(Math.max(2f, height / 300f));
        for (int i = 1; i <= 12; i++) {
            float y = top + (bottom - top) * i / 13f;
            canvas.drawLine(left + width * 0.05f, y, right - width * 0.05f, y, paint);
        }
        return card;
    }
}
