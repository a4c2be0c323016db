// Stand-in for the camera preview over the device camera (android.hardware.Camera): a JVM has no camera sensor (Robolectric's camera returns empty pictures), so this "camera" sees the picture file named by the setting camera.picture, or a test card when none is set.
package com.baidu.homework.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import camera.CameraCallback;
import camera.FocusCallback;
import camera.ShutterCallback;
import camera.UploadScene;

/**
 * Shows what the camera sees and takes a picture of it as a JPEG at the photo path.
 *
 * The camera opens on onResume (the view then takes the screen's size in pixels as explicit layout
 * size, which the pages use to map the viewfinder onto the picture) and closes on onPause,
 * surfaceDestroyed or reAttachWithCamera. The scene is the image file named by the system property
 * {@value #SCENE_PROPERTY}; without one it is a test card (a white card with dark lines on a gray
 * table) of {@link #TEST_CARD_WIDTH} x {@link #TEST_CARD_HEIGHT} pixels.
 */
public class CameraPreview extends FrameLayout {
    public static final String SCENE_PROPERTY = "camera.picture";
    public static final int TEST_CARD_WIDTH = 1200;
    public static final int TEST_CARD_HEIGHT = 1600;
    private static final int JPEG_QUALITY = 95;

    private final UploadScene scene;
    private final ImageView sceneView;
    private final Handler main = new Handler(Looper.getMainLooper());
    private FocusCallback focusCallback;
    private ShutterCallback shutterCallback;
    private CameraCallback statusCallback;
    private String photoPath;
    private boolean open;
    private int orientation;

    public CameraPreview(Context context, UploadScene scene) {
        super(context);
        this.scene = scene;
        sceneView = new ImageView(context);
        sceneView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(sceneView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public UploadScene getUploadScene() {
        return scene;
    }

    public void setFocusCallback(FocusCallback callback) {
        this.focusCallback = callback;
    }

    public void setPictreTakenCallback(ShutterCallback callback) {
        this.shutterCallback = callback;
    }

    public void setCameraStatusCallback(CameraCallback callback) {
        this.statusCallback = callback;
    }

    public void setPhotoPath(String path) {
        this.photoPath = path;
    }

    public boolean isOpen() {
        return open;
    }

    /** Opens the camera; the status callback hears of it once the view is sized. */
    public void onResume() {
        if (open) {
            return;
        }
        open = true;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            lp = new LayoutParams(dm.widthPixels, dm.heightPixels);
        } else {
            lp.width = dm.widthPixels;
            lp.height = dm.heightPixels;
        }
        setLayoutParams(lp);
        sceneView.setImageBitmap(see(dm.widthPixels, dm.heightPixels));
        main.post(() -> {
            if (open && statusCallback != null) {
                statusCallback.onCameraOpenComplete();
            }
        });
    }

    public void onPause() {
        open = false;
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        open = false;
    }

    public void reAttachWithCamera() {
        open = false;
        onResume();
    }

    public void onOrientationChanged(int orientation) {
        this.orientation = orientation;
    }

    public int getOrientation() {
        return orientation;
    }

    /** The stand-in has no flash. */
    public String getCurrentFlashMode() {
        return null;
    }

    public boolean isDeviceSupportAutoFocus() {
        return true;
    }

    public boolean isDeviceSupportManulFocus() {
        return false;
    }

    /** Not known without a hardware camera. */
    public Camera.Size getPictureSize() {
        return null;
    }

    /**
     * Focuses, then takes the picture: onShutter, the JPEG written to the photo path, then
     * onPictureTaken. A closed camera takes nothing; a photo path that cannot be written reports
     * onSDCardError.
     */
    public void takePicture(boolean playSound) {
        if (!open) {
            return;
        }
        if (focusCallback != null) {
            focusCallback.onFocusStart(false, getWidth() / 2f, getHeight() / 2f);
            focusCallback.onFocusEnd(getWidth() / 2f, getHeight() / 2f, true);
        }
        if (shutterCallback != null) {
            shutterCallback.onShutter();
        }
        Bitmap picture = see(TEST_CARD_WIDTH, TEST_CARD_HEIGHT);
        boolean written = false;
        if (photoPath != null) {
            try (FileOutputStream out = new FileOutputStream(new File(photoPath))) {
                written = picture.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
            } catch (IOException e) {
                written = false;
            }
        }
        if (shutterCallback != null) {
            if (written) {
                shutterCallback.onPictureTaken();
            } else {
                shutterCallback.onSDCardError();
            }
        }
    }

    /** What the camera sees: the scene file, else the test card at the given size. */
    private Bitmap see(int width, int height) {
        String scenePath = System.getProperty(SCENE_PROPERTY, "");
        if (!scenePath.isEmpty() && new File(scenePath).isFile()) {
            Bitmap scenePicture = BitmapFactory.decodeFile(scenePath);
            if (scenePicture != null) {
                return scenePicture;
            }
        }
        Bitmap card = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(card);
        canvas.drawColor(Color.rgb(120, 120, 120));
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        float left = width * 0.1f, top = height * 0.3f, right = width * 0.9f, bottom = height * 0.6f;
        canvas.drawRect(left, top, right, bottom, paint);
        paint.setColor(Color.rgb(40, 40, 40));
        paint.setStrokeWidth(Math.max(2f, height / 200f));
        for (int i = 1; i <= 4; i++) {
            float y = top + (bottom - top) * i / 5f;
            canvas.drawLine(left + width * 0.05f, y, right - width * 0.05f, y, paint);
        }
        return card;
    }
}
