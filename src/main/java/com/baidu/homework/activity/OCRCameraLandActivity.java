/*
 * Runs a full-screen landscape camera screen that captures a page photo, crops it to the on-screen
 * viewfinder frame, uploads it for text recognition and hands the recognized info back.
 * CameraPreview drives the camera and reports back through the focus, shutter and camera-status
 * interfaces. A shot flows onPictureTaken → showThumbnail → crop → handleCapturedFile →
 * uploadImage. A gallery pick joins at handleCapturedFile from onActivityResult after being copied
 * into the same capture file. Guide dialogs, with a video or an image, appear after first layout
 * and from the sample button. Lifecycle methods pause and resume the preview and the orientation
 * listener, and restore the ring volume that the volume keys lower.
 */
package com.baidu.homework.activity;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Outline;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.baidu.homework.action.OCRReadResultAction;
import com.baidu.homework.activity.base.ZybBaseActivity;
import com.baidu.homework.base.BaseAppContext;
import com.baidu.homework.bean.OCRGuideInfo;
import com.baidu.homework.bean.TextIdentify;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.img.GlideApp;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.common.ui.dialog.DialogUtil;
import com.baidu.homework.common.ui.dialog.core.AlertController;
import com.baidu.homework.common.ui.dialog.core.BaseDialogModifier;
import com.baidu.homework.common.ui.util.ScreenUtil;
import com.baidu.homework.common.utils.BitmapUtil;
import com.baidu.homework.common.utils.DirectoryManager;
import com.baidu.homework.common.utils.FileUtils;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.baidu.homework.guide.AudioPlayer;
import com.baidu.homework.guide.ActivateGuideConfigProvider;
import com.baidu.homework.guide.GuideManager;
import com.baidu.homework.lib_book_bag.R;
import com.baidu.homework.utils.BookBagPreference;
import com.baidu.homework.utils.GalleryPicker;
import com.baidu.homework.utils.FileUtils2;
import com.baidu.homework.utils.HallLogger;
import com.baidu.homework.utils.ImageStorage;
import com.baidu.homework.utils.RegisterPageHelper;
import com.baidu.homework.utils.OcrStatEvent;
import com.baidu.homework.view.CameraPreview;
import com.baidu.homework.view.OCRViewfinderView;
import com.bumptech.glide.request.target.Target;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.airbnb.lottie.LottieAnimationView;
import com.dradenor.nlog.statistics.StatTracker;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import camera.CameraCallback;
import camera.CameraSettings;
import camera.FocusCallback;
import camera.ShutterCallback;
import camera.UploadScene;

import app.upload.dialog.Toaster;

import app.log.AppLog;

/**
 * Implements the three camera interfaces so the CameraPreview built in onCreate can report focus,
 * shutter, picture-taken and open status straight to this activity.
 */
public class OCRCameraLandActivity extends ZybBaseActivity implements FocusCallback, ShutterCallback, CameraCallback {
    /**
     * Static hook that every PatchProxy.proxy call in this class receives; when a call reports
     * isSupported, its result is used and the rest of that method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private String logTag = OCRCameraLandActivity.class.getSimpleName();
    /**
     * Intent extra key under which uploadImage puts the recognized info next to RESULT_OK.
     */
    public static String scanResultExtra = "scan_result";

    /**
     * Bundle key used by onSaveInstanceState and onCreate to carry activityAction across
     * recreation.
     */
    private static final String STATE_ACTIVITY_ACTION = "STATE_ACTIVITY_ACTION";
    /**
     * Starts at 0 and changes only when restored from saved state; isSystemCamera treats 1 as the
     * mode in which onPause and onResume leave the preview and orientation listener alone.
     */
    private int activityAction = 0;
    private ImageView takePhotoButton, flashButton;
    private ImageView takePhotoTips;
    CameraPreview cameraPreview = null;
    private OCRViewfinderView viewfinderView;
    private OrientationEventListener orientationListener = null;
    /**
     * Scene passed to CameraPreview and getCaptureFile; it is never reassigned here, so shots and
     * gallery copies all use the one file.
     */
    private UploadScene captureSource = UploadScene.WEBVIEW;
    private ImageView takenPictureView;
    private LottieAnimationView loadingAnimation;
    /**
     * Holds the downscaled image from showThumbnail, then, when cropping succeeds, the cropped
     * region decoded from the full file, which is what gets written back.
     */
    private Bitmap thumbnailBitmap;
    /**
     * Created on first use by either guide dialog and reused afterwards, so showing a new guide
     * first dismisses any dialog still on screen.
     */
    private DialogUtil dialogUtil;//弹窗工具
    /**
     * Player of the video guide currently open; either guide button releases it and clears this
     * field, and onDestroy releases it if the dialog is still up.
     */
    private AudioPlayer guideAudioPlayer;
    /**
     * -1 means nothing is saved; onKeyDown stores the ring volume only while this is negative, and
     * restoreRingVolume writes it back and resets the field to -1.
     */
    private int savedRingVolume = -1;


    /**
     * Builds the launch intent with the flag stored under "CROP_IMG"; onCreate reads it into
     * cropImage with true as the default, so passing false makes every shot upload uncropped.
     */
    public static Intent createIntent(Context context, boolean needRotate) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context,
                new Byte(needRotate ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 153,
                new Class[]{Context.class, Boolean.TYPE}, Intent.class);
        if (result.isSupported) {
            return (Intent) result.result;
        }
        Intent intent = new Intent(context, OCRCameraLandActivity.class);
        intent.putExtra("CROP_IMG", needRotate);
        return intent;
    }

    /**
     * Returns the fixed file for a scene, named from the enum name plus "_capture_photo.jpg" in
     * the image directory, e.g. WEBVIEW gives WEBVIEW_capture_photo.jpg. Creation is tried twice;
     * if both attempts fail the trace is printed and the File is still returned, so callers check
     * existence themselves, as handleCapturedFile does.
     */
    public static File getCaptureFile(UploadScene source) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{source}, null, changeQuickRedirect, true, 182,
                new Class[]{UploadScene.class}, File.class);
        if (result.isSupported) {
            return (File) result.result;
        }
        File file = new File(DirectoryManager.getDirectory(DirectoryManager.DIR.IMAGE),
                source.name() + "_capture_photo.jpg");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                try {
                    file.createNewFile();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return file;
    }

    /**
     * Sets up the window, preview and listeners. Callbacks and the photo path are set on
     * CameraPreview before initView. The orientation listener is only created here; onResume
     * enables it.
     */
    @Override
    public void onCreate(Bundle state) {
        if (PatchProxy.proxy(new Object[]{state}, this, changeQuickRedirect, false, 155,
                new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(state);
        Intent intent = getIntent();
        // Without a launch intent there is no crop flag to read, so the screen closes at once.
        if (intent == null) {
            finish();
            return;
        }

        // Hides the status bar and keeps the display awake for as long as this window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // A fresh start has no saved state and keeps activityAction at 0.
        if (state != null) {
            activityAction = state.getInt(STATE_ACTIVITY_ACTION);
        }

        cropImage = intent.getBooleanExtra("CROP_IMG", true);


        // With mode 1, onConfigurationChanged reacts only to configuration orientation 2, the
        // landscape value.
        CameraSettings.setMode(1);

        setContentView(R.layout.ocr_activity_camera_layout_pad);


        // The preview is created in code and placed in the layout's preview container;
        // onPictureTaken later reads its layout params as the base for the crop ratios.
        cameraPreview = new CameraPreview(this, captureSource);
        FrameLayout preView = (FrameLayout) findViewById(R.id.preview);
        preView.addView(cameraPreview);

        // Routes focus events, shutter and picture-taken events, and open success or failure back
        // to this activity.
        cameraPreview.setFocusCallback(this);
        cameraPreview.setPictreTakenCallback(this);
        cameraPreview.setCameraStatusCallback(this);//相机启动报错的回调


        // The preview writes each shot to the same file that onPictureTaken, the crop step and the
        // gallery copy use.
        cameraPreview.setPhotoPath(getCaptureFile(captureSource).getAbsolutePath());

        // initView must run after cameraPreview is assigned, because its posted runnable reads the
        // preview's width and height.
        initView();


        //横竖屏监听
        orientationListener = new OrientationEventListener(OCRCameraLandActivity.this) {

            @Override
            public void onOrientationChanged(int orientation) {
                if (PatchProxy.proxy(new Object[]{orientation}, this, changeQuickRedirect, false, 190,
                        new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                OCRCameraLandActivity.this.onOrientationChanged(orientation);
            }
        };

        StatisticsBase.onNlogStatEvent("SHOW_BOOK_OCR_CAMERA");

    }

    private boolean isFocusing = false;

    /**
     * Binds views and click handlers; the viewfinder sizing and the first guide are posted so they
     * run after the first layout pass, when view sizes are known.
     */
    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 159, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        takePhotoButton = (ImageView) findViewById(R.id.take_photo);
        flashButton = (ImageView) findViewById(R.id.flash);
        viewfinderView = (OCRViewfinderView) findViewById(R.id.viewfinder_content);
        takenPictureView = (ImageView) findViewById(R.id.taked_picture_iv);
        loadingAnimation = (LottieAnimationView) findViewById(R.id.ocr_loading_la);
        takePhotoTips = (ImageView) findViewById(R.id.ocr_take_photo_tips);
        // Deferred until after layout so cameraPreview has real dimensions; the viewfinder uses
        // them to place the framing rect that onPictureTaken maps onto the photo.
        viewfinderView.post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 200,
                        new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                viewfinderView.setSurfaceViewSize(cameraPreview.getWidth(), cameraPreview.getHeight());
            }
        });


        findViewById(R.id.sample_icon_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 201,
                        new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Manual entry into the same guide flow that runs after layout, logged as a
                // sample-icon click.
                StatisticsBase.onNlogStatEvent(OcrStatEvent.SAMPLE_ICON_CLICK.eventId);
                showGuideIfNeeded();
            }
        });

        findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 202,
                        new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                sendStat("CAMERA_CLICK_CANCLE");
                // Hands a null holder to the preview's surface teardown before going back, so the
                // camera side is shut down by the preview itself.
                cameraPreview.surfaceDestroyed(null);

                onBackPressed();
            }
        });

        findViewById(R.id.gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 203,
                        new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                StatisticsBase.onNlogStatEvent(OcrStatEvent.GALLERY_CLICK.eventId);
                GalleryPicker galleryPicker = new GalleryPicker();
                // Request code 101 is the one onActivityResult handles; a false return from
                // pickImage only records CAMERA_NO_GALLERY.
                if (!galleryPicker.pickImage(OCRCameraLandActivity.this, 101)) {
                    sendStat("CAMERA_NO_GALLERY");
                }
            }
        });

        takePhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 204,
                        new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                takePicture();
            }
        });

        flashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 205,
                        new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A tap on this button logs JUMP_BOOK_REGISTER_FE and opens the register page; it
                // does not change any flash setting.
                StatisticsBase.onNlogStatEvent("JUMP_BOOK_REGISTER_FE");
                RegisterPageHelper.openRegisterPage(OCRCameraLandActivity.this);
            }
        });

        // Shows the guide once the shutter button has been laid out, right after the screen first
        // appears.
        takePhotoButton.post(() -> showGuideIfNeeded());
    }

    private final int DECODE_ATTEMPT_LIMIT = 8;
    /**
     * JPEG quality passed to BitmapUtil.writeToFile when the cropped image replaces the capture
     * file.
     */
    int bitmapQuality = 90;
    /**
     * Set in onCreate from the CROP_IMG extra; when false, onPictureTaken skips cropping.
     */
    private boolean cropImage = true;

    /**
     * True when activityAction is 1; onPause and onResume then skip preview and
     * orientation-listener handling.
     */
    private boolean isSystemCamera() {
        return activityAction == 1;

    }

    /**
     * Disables the shutter so no shot is requested on a failed camera, logs the error and closes
     * the screen. It then still sends the one-time device info and a CAMERA_OPEN_FAIL event with
     * the error text. finish() only schedules the close, so the lines after it run.
     */
    @Override
    public void onCameraOpenFailed(String error) {
        if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 174,
                new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (takePhotoButton != null) {
            takePhotoButton.setEnabled(false);
        }
        Log.d(logTag, "onCameraOpenFailed:"+error);
        HallLogger.logWarn(logTag, "onCameraOpenFailed: error=" + error);
        finish();

        sendDeviceInfo();
        StatisticsBase.onNlogStatEvent("CAMERA_OPEN_FAIL", new String[]{
                "err", error
        });
    }

    /**
     * Used as "1" for a capability that is present and "0" for one that is absent in the
     * device-info event.
     */
    private static final String DEVICE_INFO_STAT_FIRST = "1";
    private static final String DEVICE_INFO_STAT_NOT_FIRST = "0";

    /**
     * Reports camera capabilities only while the preference flag is unset; the flag is set after
     * the event is sent, so onCameraOpenComplete and onCameraOpenFailed can both call this without
     * sending twice.
     */
    private void sendDeviceInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 180, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!PreferenceUtils.getBoolean(BookBagPreference.KEY_CAMERA_DEVICE_INFO_SENDED)) {
            // getMemoryClass is in megabytes; multiplying by 1024 gives kilobytes, e.g. 256
            // becomes 262144.
            int memery = ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getMemoryClass() * 1024;
            // Flash counts as supported when the preview reports any current flash mode at all.
            boolean supportFlashMode = (cameraPreview.getCurrentFlashMode() != null);
            boolean supporAutoFocus = cameraPreview.isDeviceSupportAutoFocus();
            boolean supportManulFocus = cameraPreview.isDeviceSupportManulFocus();
            Camera.Size bestPreviewSize = cameraPreview.getPictureSize();
            // Picture size is sent as width-height, e.g. 4000-3000, or left as the empty default
            // when the preview has none.
            String bestPreviewSizeStr = "";
            if (bestPreviewSize != null) {
                bestPreviewSizeStr = bestPreviewSize.width + "-" + bestPreviewSize.height;
            }
            StatisticsBase.onNlogStatEvent("CAMERA_DEVICE_INFO", new String[]{
                    "memory", String.valueOf(memery),
                    "flash", String.valueOf(supportFlashMode ? DEVICE_INFO_STAT_FIRST : DEVICE_INFO_STAT_NOT_FIRST),
                    "autofocus", String.valueOf(supporAutoFocus ? DEVICE_INFO_STAT_FIRST : DEVICE_INFO_STAT_NOT_FIRST),
                    "manulfocus", String.valueOf(supportManulFocus ? DEVICE_INFO_STAT_FIRST : DEVICE_INFO_STAT_NOT_FIRST),
                    "picsize", bestPreviewSizeStr
            });
            PreferenceUtils.setBoolean(BookBagPreference.KEY_CAMERA_DEVICE_INFO_SENDED, true);
        }
    }

    /**
     * Shared by the shutter button and the volume keys; logs the click with state 1 and asks the
     * preview for a shot. The outcome returns through onShutter and onPictureTaken.
     */
    private void takePicture() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 164, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        StatisticsBase.onNlogStatEvent(OcrStatEvent.TAKE_PICTURE_CLICK.eventId, new String[]{
                "state", "1"
        });//OCR扫描的拍照快门按钮点击
        if (cameraPreview != null) {
            cameraPreview.takePicture(false);
        }
    }

    /**
     * Flashes the shutter cover. The cover is made visible with a fade-out animation. When that
     * ends, a fade-in animation is attached, and its end hides the cover again.
     */
    @Override
    public void onShutter() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 169, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        final FrameLayout formFocus = (FrameLayout) findViewById(R.id.shutter_cover);
        if (formFocus != null) {
            Animation animaFadeOut = AnimationUtils.loadAnimation(this, R.anim.camera_shutter_fade_out);
            animaFadeOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 194,
                            new Class[]{Animation.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    Animation animView = AnimationUtils.loadAnimation(OCRCameraLandActivity.this, R.anim.camera_shutter_fade_in);
                    animView.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 195,
                                    new Class[]{Animation.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            formFocus.setVisibility(View.GONE);
                        }
                    });

                    // Drops the finished fade-out before attaching the fade-in, so the cover
                    // carries one animation at a time.
                    formFocus.clearAnimation();
                    formFocus.setAnimation(animView);
                }
            });
            // Visibility is set before the animation is attached so the cover is on screen when it
            // starts.
            formFocus.setVisibility(View.VISIBLE);
            formFocus.setAnimation(animaFadeOut);
        }
    }

    /**
     * Undoes the capture state after a failed scan. The preview resumes so the user can shoot
     * again, and the loading animation stops and hides. A SCAN_RESULT event with state -1 carries
     * the message, and the failure layout is handed to AppLog.show.
     */
    private void showScanFailure(String errorMsg) {//展示扫描失败的提示
        if (PatchProxy.proxy(new Object[]{errorMsg}, this, changeQuickRedirect, false, 179,
                new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (cameraPreview != null) {
            cameraPreview.onResume();
        }
        if (loadingAnimation != null) {
            loadingAnimation.setVisibility(View.GONE);
            loadingAnimation.cancelAnimation();
            loadingAnimation.clearAnimation();
        }
        StatisticsBase.onNlogStatEvent(OcrStatEvent.SCAN_RESULT.eventId, new String[]{
                "state", "-1",
                "error_msg", errorMsg
        });

        View failureView = View.inflate(this, R.layout.ocr_scan_fail_layout, null);

        AppLog.show(failureView);
        if (takePhotoButton != null) {
            // postDelayed runs on the UI thread; if takePhotoButton is null no hide is scheduled
            // and the thumbnail stays visible.
            takePhotoButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 199,
                            new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    if (takenPictureView != null){
                        takenPictureView.setVisibility(View.GONE);
                    }

                }
            }, 2000);//扫描失败2s隐藏


        }
    }

    /**
     * Shows the video guide stored at the given path in a dialog that neither back nor outside
     * taps can close, so only its two buttons dismiss it. Each button releases the player, clears
     * guideAudioPlayer, shows the shutter tips again and logs its own event.
     */
    private void showNewGuideDialog(String scene) {
        if (PatchProxy.proxy(new Object[]{scene}, this, changeQuickRedirect, false, 161,
                new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isFinishing()) {
            return;
        }

        // A dialog still shown from an earlier guide is dismissed first, and the same DialogUtil
        // instance is reused for the new one.
        if (dialogUtil != null && dialogUtil.isShowDialog()) {
            dialogUtil.dismissViewDialog();
        }
        if (dialogUtil == null) {
            dialogUtil = new DialogUtil();
        }

        View viewDialog = View.inflate(this, R.layout.dialog_ocr_new_guide_layout, null);

        // A fresh player for each dialog; keeping it in guideAudioPlayer lets onDestroy release it
        // if the screen closes while the dialog is open.
        AudioPlayer audioPlayer = new AudioPlayer();
        audioPlayer.create();
        guideAudioPlayer = audioPlayer;

        viewDialog.findViewById(R.id.ocr_guide_close).setOnClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{audioPlayer, v}, this, changeQuickRedirect, false, 185,
                    new Class[]{AudioPlayer.class, View.class}, Void.TYPE).isSupported) {
                return;
            }
            if (dialogUtil != null) {
                dialogUtil.dismissViewDialog();
            }
            audioPlayer.release();
            guideAudioPlayer = null;
            takePhotoTips.setVisibility(View.VISIBLE);
            StatisticsBase.onNlogStatEvent(OcrStatEvent.GUIDE_CLOSE.eventId);
        });
        TextView ocrGuideTitle = viewDialog.findViewById(R.id.ocr_guide_title);
        TextView ocrGuideSubTitle = viewDialog.findViewById(R.id.ocr_guide_sub_title);
        TextView ocrGuideFind = viewDialog.findViewById(R.id.ocr_guide_find);

        // Titles and button text come from the provider's config; when it returns null the
        // layout's own texts stay.
        OCRGuideInfo.ActivateGuideConfig activateGuideConfig = ActivateGuideConfigProvider.INSTANCE.getActivateGuideConfig();
        if (activateGuideConfig != null) {
            ocrGuideFind.setText(activateGuideConfig.finishBtnText);
            ocrGuideTitle.setText(activateGuideConfig.title);
            ocrGuideSubTitle.setText(activateGuideConfig.subTitle);
        }
        ocrGuideFind.setOnClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{audioPlayer, v}, this, changeQuickRedirect, false, 184,
                    new Class[]{AudioPlayer.class, View.class}, Void.TYPE).isSupported) {
                return;
            }
            if (dialogUtil != null) {
                dialogUtil.dismissViewDialog();
            }
            audioPlayer.release();
            guideAudioPlayer = null;
            takePhotoTips.setVisibility(View.VISIBLE);
            StatisticsBase.onNlogStatEvent(OcrStatEvent.GUIDE_FIND_CLICK.eventId);
        });

        // The player needs a live surface, so loading and playback start in surfaceCreated rather
        // than here; any failure there is printed and the dialog stays up without video.
        SurfaceView videoView = viewDialog.findViewById(R.id.ocr_guide_surface);
        // Clips the video surface to 12 dp rounded corners through its outline.
        setRoundedCorners(videoView, ScreenUtil.dp2px(12));
        videoView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(@NonNull SurfaceHolder holder) {
                if (PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 206,
                        new Class[]{SurfaceHolder.class}, Void.TYPE).isSupported) {
                    return;
                }
                try {
                    audioPlayer.setSurface(holder.getSurface());
                    audioPlayer.load(scene); // 初始化视频
                    audioPlayer.play();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
            }
        });

        dialogUtil
                .viewDialog(this)//布局弹窗
                .view(viewDialog)
                .modifier(new BaseDialogModifier() {
                    @Override
                    public void customModify(AlertController controller, View root) {
                        if (PatchProxy.proxy(new Object[]{controller, root}, this, changeQuickRedirect, false, 207,
                                new Class[]{AlertController.class, View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Makes the dialog background transparent, stretches the panel wrapper to
                        // full width with no side margins and removes the content padding, so the
                        // custom layout fills the dialog edge to edge.
                        root.setBackgroundColor(0x00000000);
                        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) root.findViewById(R.id.iknow_alert_dialog_panel_wrapper).getLayoutParams();
                        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        lp.rightMargin = 0;
                        lp.leftMargin = 0;
                        View container = root.findViewById(R.id.iknow_alert_dialog_custom_content);
                        container.setPadding(0, 0, 0, 0);
                    }
                })
                .canceledOnTouchOutside(false)
                .cancelable(false)
                .show();
    }

    /**
     * Clips the view to a rounded rectangle. The outline size comes from the view's global visible
     * rect, moved to the origin, so it matches the part on screen when getOutline runs.
     * setClipToOutline makes drawing follow that outline.
     */
    private void setRoundedCorners(View view, float cornerRadius) {
        if (PatchProxy.proxy(new Object[]{view, cornerRadius}, this, changeQuickRedirect, false, 162,
                new Class[]{View.class, float.class}, Void.TYPE).isSupported) {
            return;
        }
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                if (PatchProxy.proxy(new Object[]{view, outline}, this, changeQuickRedirect, false, 191,
                        new Class[]{View.class, Outline.class}, Void.TYPE).isSupported) {
                    return;
                }
                Rect bounds = new Rect();
                view.getGlobalVisibleRect(bounds);
                Rect rect = new Rect(0, 0, bounds.right - bounds.left, bounds.bottom - bounds.top);
                outline.setRoundRect(rect, cornerRadius);
            }
        });
        view.setClipToOutline(true);
    }

    /**
     * The scene check chooses between the new video guide and the old image guide. The old path
     * also asks GuideManager to prepare the video guide.
     */
    private void showGuideIfNeeded() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 160,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        GuideManager guideManager = GuideManager.INSTANCE;
        String currentScene = guideManager.getGuidePath();
        // Whether a file exists at the guide path is the only test that picks the video guide over
        // the image guide.
        if (FileUtils2.FileHelper.fileExists(currentScene)) {
            StatisticsBase.onNlogStatEvent(OcrStatEvent.GUIDE_DIALOG_SHOW.eventId);
            showNewGuideDialog(currentScene);
        } else {
            guideManager.prepareGuide(this);
            StatisticsBase.onNlogStatEvent(OcrStatEvent.SAMPLE_DIALOG_SHOW.eventId);
            showGuideDialog();
        }
        // The shutter tips stay hidden while a guide is up; the video guide's buttons bring them
        // back.
        takePhotoTips.setVisibility(View.GONE);
    }

    /**
     * Shows the image guide in the same dialog style that cannot be cancelled by back or outside
     * taps. Only the cancel icon closes it, which keeps the shutter tips hidden and logs
     * SAMPLE_DIALOG_CANCEL.
     */
    private void showGuideDialog() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 163,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (isFinishing()) {
            return;
        }

        if (dialogUtil != null && dialogUtil.isShowDialog()) {
            dialogUtil.dismissViewDialog();
        }
        if (dialogUtil == null) {
            dialogUtil = new DialogUtil();
        }


        View viewDialog = View.inflate(this, R.layout.dialog_ocr_guide_layout, null);
        viewDialog.findViewById(R.id.cancel_iv).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 192,
                        new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (dialogUtil != null) {
                    dialogUtil.dismissViewDialog();
                }
                takePhotoTips.setVisibility(View.GONE);
                StatisticsBase.onNlogStatEvent(OcrStatEvent.SAMPLE_DIALOG_CANCEL.eventId);
            }
        });
        // Fixes the guide image to 280 by 393 dp; any failure while sizing is printed and the
        // dialog still shows with the layout's own size.
        try {
            ImageView imageView = (ImageView) viewDialog.findViewById(R.id.guide_ocr_image);
            ScreenUtil.getScreenWidth(this);
            ScreenUtil.getScreenHeight(this);

            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.width = ScreenUtil.dp2px(280);
            layoutParams.height = ScreenUtil.dp2px(393);
            imageView.setLayoutParams(layoutParams);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        dialogUtil
                .viewDialog(this)//布局弹窗
                .view(viewDialog)
                .modifier(new BaseDialogModifier() {
                    @Override
                    public void customModify(AlertController controller, View root) {
                        if (PatchProxy.proxy(new Object[]{controller, root}, this, changeQuickRedirect, false, 193,
                                new Class[]{AlertController.class, View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        root.setBackgroundColor(0x00000000);
                        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) root.findViewById(R.id.iknow_alert_dialog_panel_wrapper).getLayoutParams();
                        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        lp.rightMargin = 0;
                        lp.leftMargin = 0;
                        View container = root.findViewById(R.id.iknow_alert_dialog_custom_content);
                        container.setPadding(0, 0, 0, 0);
                    }
                })
                .canceledOnTouchOutside(false)
                .cancelable(false)
                .show();
    }

    /**
     * Saves the image through ImageStorage and decodes a thumbnail, passing the photo's pixel
     * count as the size argument (4000 x 3000 gives 12000000). It then shows the thumbnail with
     * Glide at original size. Any exception is printed and the steps after it are skipped.
     */
    private void showThumbnail(String filePath, Point bitmapSize) {
        if (PatchProxy.proxy(new Object[]{filePath, bitmapSize}, this, changeQuickRedirect, false, 172,
                new Class[]{String.class, Point.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            ImageStorage.saveImage(this, filePath);
            thumbnailBitmap = BitmapUtil.getThumbnailBitmapFromFile(new File(filePath), bitmapSize.x * bitmapSize.y);
            takenPictureView.setVisibility(View.VISIBLE);
            GlideApp.with(this).load(thumbnailBitmap).override(Target.SIZE_ORIGINAL).into(takenPictureView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Decodes only the framing region of the photo file. On OutOfMemoryError the sample size
     * doubles and the method recurses with one fewer try. Starting at 1 with 8 tries, attempts use
     * sample sizes 1, 2, 4 up to 128. After the eighth failure the call has tryCount 0, skips the
     * loop and throws a plain Exception, which onPictureTaken catches.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
    Bitmap cropBitmap(Bitmap bitmap, BitmapRegionDecoder regionDecoder, Rect rect,
                      BitmapFactory.Options options, int tryCount)
            throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bitmap, regionDecoder, rect, options, tryCount}, this, changeQuickRedirect, false, 171,
                new Class[]{Bitmap.class, BitmapRegionDecoder.class, Rect.class, BitmapFactory.Options.class, Integer.TYPE},
                Bitmap.class);
        if (result.isSupported) {
            return (Bitmap) result.result;
        }
        while (tryCount > 0) {
            try {
                return regionDecoder.decodeRegion(rect, options);
            } catch (OutOfMemoryError ue) {
                options.inSampleSize *= 2;
                tryCount--;
                return cropBitmap(bitmap, regionDecoder, rect, options, tryCount);
            }

        }
        throw new Exception();
    }


    @Override
    public void onFocusStart(boolean recoarding, float x, float y) {
        isFocusing = recoarding;
    }

    /**
     * Asks the user by toast to reposition and retry, and marks focusFailed on the CAMERA_BACK
     * tracker.
     */
    @Override
    public void onFocusFailed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 176,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Toaster.showToast("对焦失败，请调整位置后重试");
        StatTracker.getTracker("CAMERA_BACK").put("focusFailed", "true");
    }

    @Override
    public void onFocusEnd(float x, float y, boolean success) {


    }

    @Override
    public void onFocusCancle() {

    }

    /**
     * Configuration.orientation is 1 for portrait and 2 for landscape. Only the value one above
     * CameraSettings.mode makes the preview reattach to the camera.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (PatchProxy.proxy(new Object[]{newConfig}, this, changeQuickRedirect, false, 157,
                new Class[]{Configuration.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onConfigurationChanged(newConfig);
        int orient = newConfig.orientation;
        // With mode 1 from onCreate this passes for landscape (2). That configuration value, not a
        // degree angle, is forwarded to onOrientationChanged before the preview reattaches.
        if (orient == CameraSettings.mode + 1) {
            onOrientationChanged(orient);
            cameraPreview.reAttachWithCamera();
        }
    }

    /**
     * Receives degree readings from the listener, 0 from onResume and the configuration value from
     * onConfigurationChanged. It forwards all of them except ORIENTATION_UNKNOWN (-1) to the
     * preview.
     */
    void onOrientationChanged(int orientation) {
        if (PatchProxy.proxy(new Object[]{orientation}, this, changeQuickRedirect, false, 156,
                new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
            return;
        }
        if (cameraPreview != null) {
            cameraPreview.onOrientationChanged(orientation);
        }

    }

    /**
     * Turns either volume key into a shutter press; other keys, a missing notification service or
     * a missing AudioManager fall through to default key handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{keyCode, event}, this, changeQuickRedirect, false, 168,
                new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
                || (keyCode == KeyEvent.KEYCODE_VOLUME_UP)) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(
                    Context.NOTIFICATION_SERVICE);
            if (notificationManager == null) {
                return super.onKeyDown(keyCode, event);
            }
            // On Android N and later, setting the ring stream to 0 can switch the ringer to
            // silent, which needs Do Not Disturb access. Without that access the settings screen
            // opens and the key is consumed with no shot. FLAG_ACTIVITY_NEW_TASK is required
            // because the application context starts it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (!notificationManager.isNotificationPolicyAccessGranted()) {
                    Intent intent = new Intent(
                            "android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplicationContext().startActivity(intent);
                    return true;
                }
            }
            AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            if (audioManager != null) {
                // Only the first press saves the level, so a second press before restoring does
                // not overwrite it with the 0 set below.
                if (savedRingVolume < 0) {
                    savedRingVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
                }
                // Silences the ring stream, with no UI flags, before shooting; restoreRingVolume
                // puts it back in onPictureTaken or onPause.
                audioManager.setStreamVolume(AudioManager.STREAM_RING, 0, 0);
                takePicture();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Does nothing unless a level was saved; after writing it back it resets the field, so a
     * second call in a row changes nothing.
     */
    private void restoreRingVolume() {
        if (savedRingVolume >= 0) {
            AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            if (audioManager != null) {
                audioManager.setStreamVolume(AudioManager.STREAM_RING, savedRingVolume, 0);
            }
            savedRingVolume = -1;
        }
    }


    /**
     * Sends the event only while CameraSettings reports preview mode; otherwise it is dropped.
     */
    void sendStat(String event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 158,
                new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (CameraSettings.isPreviewMode()) {
            StatisticsBase.onNlogStatEvent(event);
        }
    }

    /**
     * Stores activityAction so onCreate can read it back when the activity is recreated.
     */
    @Override
    public void onSaveInstanceState(Bundle state) {
        if (PatchProxy.proxy(new Object[]{state}, this, changeQuickRedirect, false, 154,
                new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onSaveInstanceState(state);
        state.putInt(STATE_ACTIVITY_ACTION, activityAction);
    }

    /**
     * Restores the ring volume first, so leaving after a volume-key press does not keep the ringer
     * at 0. It then pauses the preview and stops orientation updates unless in system-camera mode.
     */
    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 166,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        HallLogger.logInfo(logTag, "activity on pause");
        restoreRingVolume();
        if (!isSystemCamera()) {
            if (cameraPreview != null) {
                cameraPreview.onPause();
            }
            orientationListener.disable();
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 167,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStop();
    }

    /**
     * Releases a video guide player still open when the screen is destroyed; the guide buttons
     * normally release it and clear the field first.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (guideAudioPlayer != null) {
            guideAudioPlayer.release();
            guideAudioPlayer = null;
        }
    }

    /**
     * Stops and hides the Lottie loading animation and hides the captured thumbnail, returning the
     * screen to its live-preview look.
     */
    private void hideLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 183,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (loadingAnimation != null) {
            loadingAnimation.setVisibility(View.GONE);
            loadingAnimation.cancelAnimation();
            loadingAnimation.clearAnimation();
        }
        if (takenPictureView != null) {
            takenPictureView.setVisibility(View.GONE);
        }
    }

    /**
     * Outside system-camera mode, resumes the preview and passes an initial angle of 0 before any
     * sensor reading arrives. It then enables the orientation listener.
     */
    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 165,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();

        if (!isSystemCamera()) {
            if (cameraPreview != null) {
                cameraPreview.onResume();
            }
            onOrientationChanged(0);
            orientationListener.enable();
        }

    }


    /**
     * Runs after the preview has written the shot to the capture file. It restores the ring volume
     * and shows the thumbnail from the full photo. It then maps the viewfinder frame from surface
     * coordinates onto the photo, crops the file to that region if enabled, and hands the file to
     * handleCapturedFile.
     */
    @Override
    public void onPictureTaken() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 170,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        restoreRingVolume();
        String filePath = getCaptureFile(captureSource).getAbsolutePath();
        HallLogger.logWarn(logTag, "onPictureTaken() filePath = " + filePath);
        Point bitmapSize = BitmapUtil.getBitmapSize(filePath);
        HallLogger.logWarn(logTag, " onPictureTaken() bitmapSize x = " + bitmapSize.x + " y = " + bitmapSize.y);
        showThumbnail(filePath, bitmapSize);

        //计算框区域
        Rect rect = viewfinderView.getFramingRect();
        //surfaceView的实际宽高
        int surfaceViewHeight = cameraPreview.getLayoutParams().height;
        // Layout params, not measured size, give the surface dimensions that serve as the base for
        // the frame ratios.
        int surfaceViewWidth = cameraPreview.getLayoutParams().width;
        HallLogger.logWarn(logTag, "onPictureTaken() surfaceView layoutParams surfaceViewHeight = " + surfaceViewHeight
                + " surfaceViewWidth" + surfaceViewWidth + " rect.top = " + rect.top + " rect.bottom = " + rect.bottom);


        // Clamping keeps the ratio base within the screen when the surface is laid out larger than
        // the display.
        int screenWidth = ScreenUtil.getScreenWidth();
        int screenHeight = ScreenUtil.getScreenHeight();
        if (surfaceViewWidth > screenWidth) {//surfaceView的宽不超过屏宽
            surfaceViewWidth = screenWidth;
        }
        if (surfaceViewHeight > screenHeight) {//surfaceView的高不超过屏高
            surfaceViewHeight = screenHeight;
        }
        // Frame edges become fractions of the surface, e.g. left 300, right 1500, top 200 and
        // bottom 900 on an 1800 x 1000 surface give 0.167, 0.833, 0.2 and 0.9.
        float rateTop = rect.top * 1.0f / surfaceViewHeight;
        float rateBottom = rect.bottom * 1.0f / surfaceViewHeight;
        float rateLeft = rect.left * 1.0f / surfaceViewWidth;
        float rateRight = rect.right * 1.0f / surfaceViewWidth;
        HallLogger.logWarn(logTag, "onPictureTaken() 框区域比例 topRate = " + rateTop + " bottomRate = " + rateBottom
                + " leftRate = " + rateLeft + " rightRate = " + rateRight);


        /**照片的真实尺寸*/
        int pictureHeight = Math.min(bitmapSize.x, bitmapSize.y);//照片的高
        // The longer side is used as width and the shorter as height, fitting this landscape
        // screen whatever order the size was read in.
        int pictureWidth = Math.max(bitmapSize.x, bitmapSize.y);//照片的宽
        HallLogger.logWarn(logTag, "onPictureTaken() 照片pictureWidth = " + pictureWidth + " pictureHeight = " + pictureHeight);
        // Fractions scale to photo pixels and truncate: on a 4000 x 3000 photo the example gives
        // left 666, right 3333, top 600 and bottom 2700.
        int left = (int) (rateLeft * pictureWidth);
        int right = (int) (rateRight * pictureWidth);
        int top = (int) (rateTop * pictureHeight);
        int bottom = (int) (rateBottom * pictureHeight);

        HallLogger.logWarn(logTag, "onPictureTaken() 裁剪区域crop left " + left + " right = " + right + " top = " + top + " bottom = " + bottom);
        Rect cropRect = new Rect(left, top, right, bottom);
        // When cropping is on, only the framed region is decoded and written back over the capture
        // file. If decoding or writing throws, the trace is printed and the uncropped file goes on
        // to upload.
        if (cropImage) {
            try {
                BitmapRegionDecoder regionDecoder = BitmapRegionDecoder.newInstance(filePath, true);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Starts at full resolution; cropBitmap doubles this on each out-of-memory retry.
                options.inSampleSize = 1;
                try {
                    thumbnailBitmap = cropBitmap(thumbnailBitmap, regionDecoder, cropRect, options, 8);
                } finally {
                    // Recycled in finally so the decoder's memory is freed even when every retry
                    // fails and cropBitmap throws.
                    regionDecoder.recycle();
                }
                BitmapUtil.writeToFile(thumbnailBitmap, getCaptureFile(captureSource), bitmapQuality);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached whether cropping ran, was skipped or failed; handleCapturedFile decides from the
        // file's state alone.
        handleCapturedFile(getCaptureFile(captureSource));
    }

    /**
     * Uploads only a file that exists and is non-empty; a missing or zero-length file goes to
     * showScanFailure instead. Before uploading, the preview pauses and the loading animation
     * restarts from progress 0, so an earlier run does not continue mid-way.
     */
    private void handleCapturedFile(File file) {
        if (PatchProxy.proxy(new Object[]{file}, this, changeQuickRedirect, false, 177,
                new Class[]{File.class}, Void.TYPE).isSupported) {
            return;
        }
        if (file != null && file.exists() && file.length() > 0) {

            if (cameraPreview != null) {
                cameraPreview.onPause();
            }

            loadingAnimation.setVisibility(View.VISIBLE);
            if (loadingAnimation.isAnimating()) {
                loadingAnimation.cancelAnimation();
            }
            loadingAnimation.setProgress(0);
            loadingAnimation.playAnimation();

            uploadImage(file);
        } else {
            showScanFailure("文件不存在");

        }
    }


    /**
     * Posts the file under the name "file" together with the TextIdentify input; the result
     * arrives through the success or the error listener.
     */
    private void uploadImage(File file) {
        if (PatchProxy.proxy(new Object[]{file}, this, changeQuickRedirect, false, 178,
                new Class[]{File.class}, Void.TYPE).isSupported) {
            return;
        }
        Net.post(this, TextIdentify.Input.buildInput(), "file",
                file, new Net.SuccessListener() {
                    @Override
                    public void onResponse(Object response) {
                        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 197,
                                new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        handleIdentify((TextIdentify) response);
                    }

                    public void handleIdentify(TextIdentify response) {
                        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 196,
                                new Class[]{TextIdentify.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        if (response == null) {
                            return;
                        }

                        StatisticsBase.onNlogStatEvent(OcrStatEvent.SCAN_RESULT.eventId, new String[]{
                                "state", "1"
                        });

                        String account = response.info.account;
                        HallLogger.logWarn(logTag, "account " + account);

                        // RESULT_OK with the scan info is delivered to the caller when this
                        // activity finishes, here for other app ids.
                        Intent intentResult = new Intent();
                        intentResult.putExtra(scanResultExtra, response.info);
                        setResult(RESULT_OK, intentResult);

                        // For the zybbook and airclass app ids the info is stored in
                        // OCRReadResultAction and the register page opens without closing this
                        // screen.
                        String appId = BaseAppContext.getAppId();
                        if ("zybbook".equals(appId) || "airclass".equals(appId)) {
                            OCRReadResultAction.setScanResult(response.info);
                            RegisterPageHelper.openRegisterPage(OCRCameraLandActivity.this);
                        } else {
                            finish();
                        }
                        // Runs on both branches; finish() only schedules the close, so the loading
                        // animation and thumbnail are still hidden after it.
                        hideLoading();
                    }
                }, new Net.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetError error) {
                        if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 198,
                                new Class[]{NetError.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // The error number goes into the log and is appended to the failure text;
                        // showScanFailure then resumes the preview for another try.
                        HallLogger.logError(logTag, " ERROR " + error.getErrorCode().getErrorNo());
                        showScanFailure("OCR识别失败" + error.getErrorCode().getErrorNo());

                    }
                });
    }


    /**
     * Handles only request code 101, the gallery pick from initView. A picked image is copied into
     * the capture file, shown as a thumbnail and passed to handleCapturedFile without cropping. OK
     * with no data URI closes the screen; a cancel only records CAMERA_GALLERY_CANCEL.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 181,
                new Class[]{int.class, int.class, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (requestCode) {
            case 101:
                if (resultCode == RESULT_OK) {
                    Uri selectedImageUri;
                    if (data != null && data.getData() != null) {
                        selectedImageUri = data.getData();
                        // The copy overwrites the current capture file. On a stream error the file
                        // is deleted, and the file is then checked in handleCapturedFile.
                        File file = getCaptureFile(captureSource);
                        try {
                            // If createNewFile throws, the outer catch prints it and the copy is
                            // skipped; the existence check in handleCapturedFile still decides
                            // what follows.
                            if (!file.exists()) {
                                file.createNewFile();
                            }
                            InputStream inputStream = null;
                            FileOutputStream fileOutputStream = null;
                            try {
                                inputStream = getContentResolver().openInputStream(selectedImageUri);
                                fileOutputStream = new FileOutputStream(file);
                                FileUtils.copyStream(inputStream, fileOutputStream);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                                file.delete();
                            } catch (IOException e) {
                                e.printStackTrace();
                                file.delete();
                            } finally {
                                // Both streams are closed in finally whether the copy succeeded or
                                // not; a failure while closing is only printed.
                                try {
                                    if (inputStream != null) {
                                        inputStream.close();
                                    }
                                    if (fileOutputStream != null) {
                                        fileOutputStream.close();
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }


                        String filePath = getCaptureFile(captureSource).getAbsolutePath();
                        Point bitmapSize = BitmapUtil.getBitmapSize(filePath);
                        showThumbnail(filePath, bitmapSize);
                        handleCapturedFile(file);
                    } else
                        finish();
                } else {
                    sendStat("CAMERA_GALLERY_CANCEL");
                }

                break;
        }
    }

    /**
     * Enables the shutter once the camera is open and sends the one-time device info. It also
     * warns by toast when the device lacks autofocus, since shots then depend on distance alone.
     */
    @Override
    public void onCameraOpenComplete() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 175,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        takePhotoButton.setEnabled(true);
        cameraPreview.getCurrentFlashMode();

        sendDeviceInfo();
        if (!cameraPreview.isDeviceSupportAutoFocus()) {
            Toaster.showToast("您的设备不支持对焦\n请适当远离，保证文字尽量清晰");
        }
    }

    @Override
    public void onCameraLightChange(boolean open) {

    }

    /**
     * Logs the storage error; the CAMERA_NO_SD event and the nosd tracker flag are recorded only
     * in preview mode.
     */
    @Override
    public void onSDCardError() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 173,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        HallLogger.logInfo(logTag, "onSDCardError----------->");
        if (CameraSettings.isPreviewMode()) {
            StatisticsBase.onNlogStatEvent("CAMERA_NO_SD");
            StatTracker.getTracker("CAMERA_BACK").put("nosd", Boolean.TRUE);
        }
    }
}
