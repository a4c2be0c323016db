/*
 * Runs a camera screen that captures a photo of text (or takes one from the gallery), crops it to
 * the on-screen viewfinder, uploads it for OCR and returns the recognized scan info. A capture
 * starts at takePicture, from the shutter view or a volume key. The CameraPreview then calls back
 * onShutter and onPictureTaken, which crops the shared capture file in place and passes it to
 * startOcrRecognition and uploadImage. A gallery pick through onActivityResult copies the chosen
 * image into that same capture file and joins the path at the thumbnail step, without cropping.
 * Guide dialogs (a video guide or a static sample image) share one DialogUtil and toggle the tips
 * view. The ring-stream volume saved on a volume-key press is restored after each picture and on
 * pause.
 */
package com.baidu.homework.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.AudioManager;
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
import com.baidu.homework.guide.ActivateGuideConfigProvider;
import com.baidu.homework.guide.AudioPlayer;
import com.baidu.homework.guide.GuideManager;
import com.baidu.homework.lib_book_bag.R;
import com.baidu.homework.utils.BookBagPreference;
import com.baidu.homework.utils.FileUtils2;
import com.baidu.homework.utils.HallLogger;
import com.baidu.homework.utils.OcrStatEvent;
import com.baidu.homework.utils.RegisterPageHelper;
import com.baidu.homework.utils.GalleryPicker;
import com.baidu.homework.utils.ImageStorage;
import com.baidu.homework.view.CameraPreview;
import com.baidu.homework.view.OCRViewfinderView;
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
import java.io.OutputStream;

import camera.CameraCallback;
import camera.FocusCallback;
import camera.ShutterCallback;
import camera.CameraSettings;
import camera.UploadScene;

import app.upload.dialog.Toaster;

import app.log.AppLog;

/**
 * 拍照界面
 */
public class OCRCameraActivity extends ZybBaseActivity implements FocusCallback, ShutterCallback, CameraCallback {
    /**
     * Used by every PatchProxy.proxy call in this class. When the returned result reports
     * isSupported, the method skips its body and returns the proxied value instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect = null;
    /**
     * Extra key under which the recognized TextIdentify.ScanInfo is put into the result intent on
     * a successful upload.
     */
    public static String scanResultKey = "scan_result";
    private String tag = "OCRCameraActivity";

    /**
     * Only ever set from saved instance state. A value of 1 makes isSystemCamera true, and then
     * onPause and onResume leave the preview and orientation listener alone.
     */
    private int activityAction = 0;
    CameraPreview cameraPreview = null;
    /**
     * Holds the thumbnail decoded in loadThumbnail. In onPictureTaken it is replaced by the
     * cropped region.
     */
    private Bitmap thumbnailBitmap;
    private OrientationEventListener orientationListener = null;
    /**
     * Selects the capture file name through getCaptureFile and is passed to the CameraPreview.
     * Camera captures and gallery picks therefore write to the same file.
     */
    private UploadScene captureSource = UploadScene.WEBVIEW;
    private ImageView takePhotoView;
    private ImageView flashView;
    private ImageView takenPictureView;
    private OCRViewfinderView viewfinderView;
    private DialogUtil dialogUtil;
    private LottieAnimationView loadingAnimation;
    private ImageView takePhotoTipsView;
    private FrameLayout titleLayout;
    /**
     * Records whether the last focus start was manual. It is written in onFocusStart.
     */
    private boolean isFocusing = false;
    private AudioPlayer guideAudioPlayer;
    /**
     * Ring-stream volume saved before a volume-key shutter mutes it. A value of -1 means nothing
     * is saved, so restoreRingVolume has nothing to put back.
     */
    private int savedRingVolume = -1;

    /**
     * Called on upload failure or a missing file. It undoes what startOcrRecognition set up: the
     * preview paused there is resumed and the loading animation is stopped and hidden.
     */
    private void showScanError(String errMsg) {
        if (PatchProxy.proxy(new Object[]{errMsg}, this, changeQuickRedirect, false, 125, new Class[]{String.class}, Void.TYPE).isSupported) {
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
        // Logs the result event with state -1 and the message, which mirrors the state 1 logged on
        // success.
        StatisticsBase.onNlogStatEvent(OcrStatEvent.SCAN_RESULT.eventId, new String[]{"state", "-1", "error_msg", errMsg});
        // The failure layout is inflated without a parent and handed to AppLog.showView for
        // display.
        View scanFailView = View.inflate(this, R.layout.ocr_scan_fail_layout, null);

        AppLog.showView(scanFailView);
        if (takePhotoView != null) {
            // Hides the captured-picture thumbnail only after 2000 ms, so the failed image stays
            // visible briefly next to the error. The delay is posted on takePhotoView, so it is
            // skipped if that view was never bound.
            takePhotoView.postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 144, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    if (takenPictureView != null) {
                        takenPictureView.setVisibility(View.GONE);
                    }
                }
            }, 2000);
        }
    }

    /**
     * Builds the launch intent. cropImg travels as the CROP_IMG extra, which onCreate reads with a
     * default of true. Passing false uploads the full photo instead of the viewfinder region.
     */
    public static Intent getStartIntent(Context context, boolean cropImg) {
        PatchProxyResult result;
        result = PatchProxy.proxy(new Object[]{context, new Byte(cropImg ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 99, new Class[]{Context.class, Boolean.TYPE}, Intent.class);
        if (result.isSupported) {
            return (Intent) result.result;
        }
        Intent intent = new Intent(context, OCRCameraActivity.class);
        intent.putExtra("CROP_IMG", cropImg);
        return intent;
    }

    public boolean checkStatusBar() {
        return false;
    }

    /**
     * Returns one fixed file per upload scene, named from the enum name. For example, WEBVIEW
     * gives WEBVIEW_capture_photo.jpg in the image directory. Every capture and gallery pick for
     * that scene overwrites this one file.
     */
    public static File getCaptureFile(UploadScene uploadScene) {
        PatchProxyResult result;
        result = PatchProxy.proxy(new Object[]{uploadScene}, null, changeQuickRedirect, true, 128, new Class[]{UploadScene.class}, File.class);
        if (result.isSupported) {
            return (File) result.result;
        }
        File file = new File(DirectoryManager.getDirectory(DirectoryManager.DIR.IMAGE), uploadScene.name() + "_capture_photo.jpg");
        // Creates an empty file if it does not exist yet. A failed creation is tried once more,
        // and a second failure is only printed, so the returned File may still not exist.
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
     * Shows the video guide in a dialog that can only be closed by its two buttons, because
     * cancelable and canceledOnTouchOutside are both false. Any dialog already showing is
     * dismissed first, and the single DialogUtil is created lazily and reused by
     * showTakePhotoGuide.
     */
    private void showOcrGuideDialog(String guidePath) {
        if (PatchProxy.proxy(new Object[]{guidePath}, this, changeQuickRedirect, false, 107, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A finishing activity cannot host a dialog, so nothing is shown.
        if (isFinishing()) {
            return;
        }
        if (dialogUtil != null && dialogUtil.isShowDialog()) {
            dialogUtil.dismissViewDialog();
        }
        if (dialogUtil == null) {
            dialogUtil = new DialogUtil();
        }
        View view = View.inflate(this, R.layout.dialog_ocr_new_guide_layout, null);
        final OCRCameraActivity activity = this;
        // The player is kept in guideAudioPlayer so that onDestroy can release it if the activity
        // dies while the dialog is still open.
        AudioPlayer audioPlayer = new AudioPlayer();
        audioPlayer.create();
        guideAudioPlayer = audioPlayer;

        // Both buttons close the guide the same way: they dismiss the dialog, release the player,
        // clear the field and show the tips view again. They differ only in the event they log.
        view.findViewById(R.id.ocr_guide_close).setOnClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{audioPlayer, v}, activity, changeQuickRedirect, false, 131, new Class[]{AudioPlayer.class, View.class}, Void.TYPE).isSupported) {
                return;
            }
            if (dialogUtil != null) {
                dialogUtil.dismissViewDialog();
            }
            audioPlayer.release();
            guideAudioPlayer = null;
            takePhotoTipsView.setVisibility(View.VISIBLE);
            StatisticsBase.onNlogStatEvent(OcrStatEvent.GUIDE_CLOSE.eventId);
        });
        TextView titleTv = view.findViewById(R.id.ocr_guide_title);
        TextView subTitleTv = view.findViewById(R.id.ocr_guide_sub_title);
        TextView findTV = view.findViewById(R.id.ocr_guide_find);
        // When no config is provided, the layout's own texts for the title, subtitle and button
        // stay in place.
        OCRGuideInfo.ActivateGuideConfig config = ActivateGuideConfigProvider.INSTANCE.getActivateGuideConfig();
        if (config != null) {
            findTV.setText(config.finishBtnText);
            titleTv.setText(config.title);
            subTitleTv.setText(config.subTitle);
        }
        findTV.setOnClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{audioPlayer, v}, activity, changeQuickRedirect, false, 130, new Class[]{AudioPlayer.class, View.class}, Void.TYPE).isSupported) {
                return;
            }
            if (dialogUtil != null) {
                dialogUtil.dismissViewDialog();
            }
            audioPlayer.release();
            guideAudioPlayer = null;
            takePhotoTipsView.setVisibility(View.VISIBLE);
            StatisticsBase.onNlogStatEvent(OcrStatEvent.GUIDE_FIND_CLICK.eventId);
        });
        SurfaceView surfaceView = view.findViewById(R.id.ocr_guide_surface);
        // Clips the video surface to rounded corners of 12 dp.
        setRoundedOutline(surfaceView, ScreenUtil.dp2px(12));
        // Playback cannot start until the SurfaceView has a surface. Loading and playing therefore
        // happen in surfaceCreated rather than right after the dialog is built. Any failure there
        // is printed and the dialog stays open without video.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void surfaceCreated(@NonNull SurfaceHolder surfaceHolder) {
                if (PatchProxy.proxy(new Object[]{surfaceHolder}, this, changeQuickRedirect, false, 150, new Class[]{SurfaceHolder.class}, Void.TYPE).isSupported) {
                    return;
                }
                try {
                    audioPlayer.setSurface(surfaceHolder.getSurface());
                    audioPlayer.load(guidePath);
                    audioPlayer.play();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void surfaceChanged(@NonNull SurfaceHolder surfaceHolder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(@NonNull SurfaceHolder surfaceHolder) {

            }
        });
        // The modifier strips the dialog frame: the background becomes transparent, the panel
        // wrapper is set to full width with no side margins, and the custom content area loses its
        // padding.
        dialogUtil.viewDialog(this).view(view).modifier(new BaseDialogModifier() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void customModify(AlertController ctrl, View contentView) {
                if (PatchProxy.proxy(new Object[]{ctrl, contentView}, this, changeQuickRedirect, false, 151, new Class[]{AlertController.class, View.class}, Void.TYPE).isSupported) {
                    return;
                }
                contentView.setBackgroundColor(Color.TRANSPARENT);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentView.findViewById(R.id.iknow_alert_dialog_panel_wrapper).getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.rightMargin = 0;
                layoutParams.leftMargin = 0;
                contentView.findViewById(R.id.iknow_alert_dialog_custom_content).setPadding(0, 0, 0, 0);
            }
        }).canceledOnTouchOutside(false).cancelable(false).show();
    }

    /**
     * Clears the loading animation and captured thumbnail after a successful recognition. Unlike
     * showScanError, it does not resume the preview.
     */
    private void hideLoadingAndPreview() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 129, new Class[0], Void.TYPE).isSupported) {
            if (loadingAnimation != null) {
                loadingAnimation.setVisibility(View.GONE);
                loadingAnimation.cancelAnimation();
                loadingAnimation.clearAnimation();
            }
            if (takenPictureView != null) {
                takenPictureView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Posts the image as a multipart field named file, along with the input built by
     * TextIdentify.Input. The success and error listeners decide whether the activity finishes,
     * opens the register page or resumes scanning.
     */
    private void uploadImage(File file) {
        if (PatchProxy.proxy(new Object[]{file}, this, changeQuickRedirect, false, 124, new Class[]{File.class}, Void.TYPE).isSupported) {
            return;
        }
        Net.post(this, TextIdentify.Input.buildInput(), "file", file, new Net.SuccessListener<TextIdentify>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void handleResponse(TextIdentify response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 141, new Class[]{TextIdentify.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A null response is ignored. On success, the scan info is returned as the
                // activity result under scanResultKey; the activity finishes for other app ids.
                if (response != null) {
                    StatisticsBase.onNlogStatEvent(OcrStatEvent.SCAN_RESULT.eventId, new String[]{"state", "1"});
                    TextIdentify.ScanInfo scanInfo = response.info;
                    String account = scanInfo.account;
                    HallLogger.logWarn(tag, "account " + account);
                    Intent intent = new Intent();
                    intent.putExtra(scanResultKey, response.info);
                    OCRCameraActivity.this.setResult(RESULT_OK, intent);
                    String appId = BaseAppContext.getAppId();
                    // For these two app ids, the result is also stored in OCRReadResultAction and
                    // the register page is opened while this activity stays alive. For any other
                    // app id the activity finishes, which delivers the result set just above.
                    if (("zybbook".equals(appId) || "airclass".equals(appId))) {
                        OCRReadResultAction.setScanResult(response.info);
                        RegisterPageHelper.openRegisterPage(OCRCameraActivity.this);
                    } else {
                        OCRCameraActivity.this.finish();
                    }
                    hideLoadingAndPreview();
                }
            }

            @Override
            public void onResponse(TextIdentify response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 142, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                // onResponse only forwards to handleResponse, so the null check and branching all
                // live there.
                handleResponse(response);
            }
        }, new Net.ErrorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onErrorResponse(NetError error) {
                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 143, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The error number is logged and also added to the failure message that
                // showScanError reports.
                HallLogger.logError(tag, " ERROR " + error.getErrorCode().getErrorNo());
                showScanError("OCR识别失败" + error.getErrorCode().getErrorNo());
            }
        });
    }

    /**
     * Gives the view a rounded-rectangle outline and turns on clipping to it, so the view's
     * content is drawn inside the rounded shape.
     */
    private void setRoundedOutline(View view, float radius) {
        if (PatchProxy.proxy(new Object[]{view, radius}, this, changeQuickRedirect, false, 108, new Class[]{View.class, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        view.setOutlineProvider(new ViewOutlineProvider() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void getOutline(View view, Outline outline) {
                if (PatchProxy.proxy(new Object[]{view, outline}, this, changeQuickRedirect, false, 152, new Class[]{View.class, Outline.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The outline is sized to the view's visible width and height, taken from its
                // global visible rect, but is placed at 0,0 in the view's own coordinates. For
                // example, a visible rect from (40,200) to (1040,760) gives an outline of 0,0 to
                // 1000,560.
                Rect rect = new Rect();
                view.getGlobalVisibleRect(rect);
                Rect outlineRect = new Rect(0, 0, rect.right - rect.left, rect.bottom - rect.top);
                outline.setRoundRect(outlineRect, radius);
            }
        });
        view.setClipToOutline(true);
    }

    /**
     * Picks between two guides. If the guide video file already exists, the video dialog is shown.
     * Otherwise GuideManager is asked to prepare it and the static sample dialog is shown instead.
     * In both cases the tips view is hidden, and the dialog's close actions bring it back.
     */
    private void showGuideIfNeeded() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 106, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        GuideManager manger = GuideManager.INSTANCE;
        String guidePath = manger.getGuidePath();
        FileUtils2.FileHelper fileUtils = FileUtils2.FileHelper;
        if (fileUtils.fileExists(guidePath)) {
            StatisticsBase.onNlogStatEvent(OcrStatEvent.GUIDE_DIALOG_SHOW.eventId);
            showOcrGuideDialog(guidePath);
        } else {
            manger.prepareGuide(this);
            StatisticsBase.onNlogStatEvent(OcrStatEvent.SAMPLE_DIALOG_SHOW.eventId);
            showTakePhotoGuide();
        }
        takePhotoTipsView.setVisibility(View.GONE);
    }

    /**
     * Shows the static sample-image guide. Its setup matches showOcrGuideDialog: the finishing
     * check, dismissing any open dialog, reusing the DialogUtil and the non-cancelable full-width
     * dialog. Only the cancel icon closes it.
     */
    private void showTakePhotoGuide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 109, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        if (this.dialogUtil != null && this.dialogUtil.isShowDialog()) {
            this.dialogUtil.dismissViewDialog();
        }
        if (this.dialogUtil == null) {
            this.dialogUtil = new DialogUtil();
        }
        View view = View.inflate(this, R.layout.dialog_ocr_guide_layout, null);
        view.findViewById(R.id.cancel_iv).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 137, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (dialogUtil != null) {
                    dialogUtil.dismissViewDialog();
                }
                takePhotoTipsView.setVisibility(View.VISIBLE);
                StatisticsBase.onNlogStatEvent(OcrStatEvent.SAMPLE_DIALOG_CANCEL.eventId);
            }
        });
        try {
            ImageView imageView = (ImageView) view.findViewById(R.id.guide_ocr_image);
            int width = ScreenUtil.getScreenWidth(this);
            int height = ScreenUtil.getScreenHeight(this);
            // The image is widened only on portrait screens wider than 360 dp, where it is set to
            // about 78% of the screen width. For example, a 1080 px width gives (int)(1080 ×
            // 0.7777778) = 840 px, with the height following the content. Any failure here is
            // swallowed, so the dialog is still shown with the layout's default size.
            if (ScreenUtil.dp2px(this, 360) < width && width < height) {
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                layoutParams.width = (int) (width * 0.7777778f);
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                imageView.setLayoutParams(layoutParams);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }


        this.dialogUtil.viewDialog(this).view(view).modifier(new BaseDialogModifier() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void customModify(AlertController ctrl, View contentView) {
                if (PatchProxy.proxy(new Object[]{ctrl, contentView}, this, changeQuickRedirect, false, 138, new Class[]{AlertController.class, View.class}, Void.TYPE).isSupported) {
                    return;
                }
                contentView.setBackgroundColor(Color.TRANSPARENT);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentView.findViewById(R.id.iknow_alert_dialog_panel_wrapper).getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.rightMargin = 0;
                layoutParams.leftMargin = 0;
                contentView.findViewById(R.id.iknow_alert_dialog_custom_content).setPadding(0, 0, 0, 0);
            }
        }).canceledOnTouchOutside(false).cancelable(false).show();
    }

    /**
     * Decodes a thumbnail of the image file and shows it in takenPictureView. The target pixel
     * count is the full image area, for example 3000 × 4000 = 12,000,000 for a 3000×4000 photo.
     */
    private void loadThumbnail(String filePath, Point bitmapSize) {
        if (PatchProxy.proxy(new Object[]{filePath, bitmapSize}, this, changeQuickRedirect, false, 118, new Class[]{String.class, Point.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            File mImageFile = new File(filePath);
            ImageStorage.saveImage(this, filePath);
            thumbnailBitmap = BitmapUtil.getThumbnailBitmapFromFile(mImageFile, bitmapSize.x * bitmapSize.y);

            takenPictureView.setVisibility(View.VISIBLE);
            // Integer.MIN_VALUE is Glide's SIZE_ORIGINAL, so the bitmap is loaded without
            // resizing. Any exception in this block is printed and leaves the thumbnail unchanged.
            GlideApp.with(this).load(thumbnailBitmap).override(Integer.MIN_VALUE).into(takenPictureView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads only a file that exists and is not empty. A gallery copy that failed and deleted its
     * target, or a capture that was never written, lands in showScanError instead.
     */
    private void startOcrRecognition(File imageFile) {
        if (PatchProxy.proxy(new Object[]{imageFile}, this, changeQuickRedirect, false, 123, new Class[]{File.class}, Void.TYPE).isSupported) {
            return;
        }
        if (imageFile != null && imageFile.exists() && imageFile.length() > 0) {
            // Pauses the camera while the upload runs. showScanError resumes it if recognition
            // fails.
            if (cameraPreview != null) {
                cameraPreview.onPause();
            }
            loadingAnimation.setVisibility(View.VISIBLE);
            // Restarts the loading animation from progress 0, so a second upload shows it from the
            // beginning.
            if (loadingAnimation.isAnimating()) {
                loadingAnimation.cancelAnimation();
            }
            loadingAnimation.setProgress(0);
            loadingAnimation.playAnimation();
            uploadImage(imageFile);
        } else {
            showScanError("文件不存在");
        }
    }

    /**
     * Binds the views and wires the buttons. It depends on cameraPreview already existing, because
     * the posted runnables read it, so onCreate must create the preview before calling this.
     */
    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 105, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        takePhotoView = (ImageView) findViewById(R.id.take_photo);
        flashView = (ImageView) findViewById(R.id.flash);
        viewfinderView = findViewById(R.id.viewfinder_content);
        takenPictureView = (ImageView) findViewById(R.id.taked_picture_iv);
        loadingAnimation = (LottieAnimationView) findViewById(R.id.ocr_loading_la);
        takePhotoTipsView = (ImageView) findViewById(R.id.ocr_take_photo_tips);
        titleLayout = findViewById(R.id.ocr_title_layout);
        // Posted so it runs after layout, when cameraPreview has its measured size. The viewfinder
        // needs that size to place the framing rect that onPictureTaken later crops to.
        viewfinderView.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 145, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                viewfinderView.setSurfaceViewSize(cameraPreview.getWidth(), cameraPreview.getHeight());
            }
        });
        final OCRCameraActivity activity = this;
        findViewById(R.id.sample_icon_tv).setOnClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{v}, activity, changeQuickRedirect, false, 132, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            StatisticsBase.onNlogStatEvent(OcrStatEvent.SAMPLE_ICON_CLICK.eventId);
            activity.showGuideIfNeeded();
        });
        findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 146, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                sendStat("CAMERA_CLICK_CANCLE");
                // Tears down the preview surface before going back, so the camera is released
                // before the activity leaves.
                cameraPreview.surfaceDestroyed(null);
                onBackPressed();
            }
        });

        findViewById(R.id.gallery).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 147, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                StatisticsBase.onNlogStatEvent(OcrStatEvent.GALLERY_CLICK.eventId);
                GalleryPicker picker = new GalleryPicker();
                // Request code 101 must match the check in onActivityResult. A false return means
                // no gallery could be opened, and only a stat is sent.
                boolean result = picker.pickImage(OCRCameraActivity.this, 101);
                if (!result) {
                    sendStat("CAMERA_NO_GALLERY");
                }
            }
        });

        takePhotoView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 148, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                takePicture();
            }
        });

        // Despite the field name, this view does not change any flash mode. It logs an event and
        // opens the register page.
        flashView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 149, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                StatisticsBase.onNlogStatEvent("JUMP_BOOK_REGISTER_FE");
                RegisterPageHelper.openRegisterPage(OCRCameraActivity.this);
            }
        });

        // Posted so the guide dialog appears after the activity's first layout instead of during
        // onCreate.
        takePhotoView.post(() -> {
            activity.showGuideIfNeeded();
        });

    }

    private boolean isSystemCamera() {
        return activityAction == 1;
    }

    /**
     * Reports camera capabilities once per install, guarded by a boolean preference that is set
     * after sending. Memory is the memory class in MB times 1024; for example, 256 gives 262144.
     * Flash is 1 when any flash mode is reported. The picture size is logged as width-height, such
     * as 4000-3000, or as an empty string when unknown.
     */
    private void sendDeviceInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 126, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        BookBagPreference preference = BookBagPreference.KEY_CAMERA_DEVICE_INFO_SENDED;
        if (!PreferenceUtils.getBoolean(preference)) {
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            int memory = am.getMemoryClass() * 1024;
            int flash = cameraPreview.getCurrentFlashMode() != null ? 1 : 0;
            int autoFocus = cameraPreview.isDeviceSupportAutoFocus() ? 1 : 0;
            int manualFocus = cameraPreview.isDeviceSupportManulFocus() ? 1 : 0;
            Camera.Size size = cameraPreview.getPictureSize();
            String picsize = size != null ? size.width + "-" + size.height : "";
            StatisticsBase.onNlogStatEvent("CAMERA_DEVICE_INFO", new String[]{
                    "memory", String.valueOf(memory),
                    "flash", String.valueOf(flash),
                    "autofocus", String.valueOf(autoFocus),
                    "manulfocus", String.valueOf(manualFocus),
                    "picsize", picsize});
            PreferenceUtils.setBoolean(preference, true);
        }
    }

    /**
     * Logs the click and asks the preview for a picture. The rest of the flow arrives through the
     * onShutter and onPictureTaken callbacks.
     */
    private void takePicture() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 110, new Class[0], Void.TYPE).isSupported) {
            StatisticsBase.onNlogStatEvent(OcrStatEvent.TAKE_PICTURE_CLICK.eventId, new String[]{"state", "1"});
            if (cameraPreview != null) {
                cameraPreview.takePicture(true);
            }
        }
    }

    /**
     * Decodes the region and retries after each OutOfMemoryError, doubling inSampleSize and using
     * one try per retry. With maxCropRetries of 8, the sample sizes go 1, 2, 4 and so on up to
     * 128. After that, the count reaches 0 and a plain Exception is thrown, which the caller in
     * onPictureTaken catches. The thumbnailBitmap argument is not read.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
    Bitmap cropBitmap(Bitmap thumbnailBitmap, BitmapRegionDecoder bitmapRegionDecoder, Rect region, BitmapFactory.Options options, int remainTryCount) throws Exception {
        PatchProxyResult result;
        result = PatchProxy.proxy(new Object[]{thumbnailBitmap, bitmapRegionDecoder, region, options, new Integer(remainTryCount)}, this, changeQuickRedirect, false, 117, new Class[]{Bitmap.class, BitmapRegionDecoder.class, Rect.class, BitmapFactory.Options.class, Integer.TYPE}, Bitmap.class);
        if (result.isSupported) {
            return (Bitmap) result.result;
        }
        while (remainTryCount > 0) {
            try {
                return bitmapRegionDecoder.decodeRegion(region, options);
            } catch (OutOfMemoryError e) {
                options.inSampleSize *= 2;
                remainTryCount--;
                return cropBitmap(thumbnailBitmap, bitmapRegionDecoder, region, options, remainTryCount);
            }
        }
        throw new Exception();
    }

    /**
     * Number of decode attempts cropBitmap gets before it gives up.
     */
    private final int maxCropRetries = 8;
    /**
     * JPEG quality used when the cropped region is written back over the capture file.
     */
    int jpegQuality = 90;
    /**
     * Set from the CROP_IMG extra in onCreate. When false, onPictureTaken uploads the whole photo
     * without cropping.
     */
    private boolean cropImage = true;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 127, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Handles only the gallery pick started with request code 101.
        if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.getData() != null) {
                    // Copies the picked content URI into the shared capture file. From there the
                    // gallery image goes through the same thumbnail and upload path as a camera
                    // photo, but without the viewfinder crop.
                    File targetFile = getCaptureFile(captureSource);
                    InputStream in = null;
                    OutputStream out = null;
                    try {
                        if (!targetFile.exists()) {
                            targetFile.createNewFile();
                        }
                        in = getContentResolver().openInputStream(data.getData());
                        out = new FileOutputStream(targetFile);
                        FileUtils.copyStream(in, out);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        targetFile.delete();
                    } catch (IOException e) {
                        e.printStackTrace();
                        targetFile.delete();
                    } finally {
                        try {
                            if (in != null) {
                                in.close();
                            }
                            if (out != null) {
                                out.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    String filePath = getCaptureFile(captureSource).getAbsolutePath();
                    Point bitmapSize = BitmapUtil.getBitmapSize(filePath);
                    loadThumbnail(filePath, bitmapSize);

                    startOcrRecognition(targetFile);
                } else {
                    // A successful result with no URI closes the screen.
                    finish();

                }
            } else {
                // A cancelled pick leaves the camera screen open and only logs a stat.
                sendStat("CAMERA_GALLERY_CANCEL");
            }
        }
    }

    /**
     * The shutter stays usable only once the camera is open. On devices without autofocus, a toast
     * asks the user to hold the device farther away and keep the text clear.
     */
    @Override
    public void onCameraOpenComplete() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 121, new Class[0], Void.TYPE).isSupported) {
            takePhotoView.setEnabled(true);
            cameraPreview.getCurrentFlashMode();
            sendDeviceInfo();
            boolean isSupportFocusForPhoto = cameraPreview.isDeviceSupportAutoFocus();
            if (!isSupportFocusForPhoto) {
                Toaster.showToast("您的设备不支持对焦\n请适当远离，保证文字尽量清晰");
            }

        }
    }

    /**
     * Without a camera the screen cannot work, so the shutter is disabled and the activity
     * finishes. The device info and failure reason are then logged.
     */
    @Override
    public void onCameraOpenFailed(String err) {
        if (PatchProxy.proxy(new Object[]{err}, this, changeQuickRedirect, false, 120, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (takePhotoView != null) {
            takePhotoView.setEnabled(false);
        }
        Log.d(tag, "onCameraOpenFailed:" + err);
        finish();
        sendDeviceInfo();
        StatisticsBase.onNlogStatEvent("CAMERA_OPEN_FAIL", new String[]{"err", err});
    }

    /**
     * Configuration uses 1 for portrait and 2 for landscape, and the value is compared with
     * CameraSettings.mode plus one. On a match, the new orientation is passed on and the preview
     * is reattached to the camera.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (!PatchProxy.proxy(new Object[]{newConfig}, this, changeQuickRedirect, false, 103, new Class[]{Configuration.class}, Void.TYPE).isSupported) {
            super.onConfigurationChanged(newConfig);
            int orientation = newConfig.orientation;
            if (orientation == CameraSettings.mode + 1) {
                onOrientationChanged(orientation);
                cameraPreview.reAttachWithCamera();
            }
        }
    }

    @Override
    public void onFocusCancle() {
    }

    @Override
    public void onFocusStart(boolean isManual, float x, float y) {
        isFocusing = isManual;
    }

    @Override
    public void onFocusEnd(float x, float y, boolean succ) {
    }

    /**
     * Asks the user to reposition and retry, and flags the failure on the CAMERA_BACK tracker.
     */
    @Override
    public void onFocusFailed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 122, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Toaster.showToast("对焦失败，请调整位置后重试");
        StatTracker.getTracker("CAMERA_BACK").put("focusFailed", "true");
    }

    /**
     * Without a launch intent there is nothing to configure, so the activity finishes at once.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 101, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        //Keep screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Restores activityAction so that a recreated activity keeps the same camera lifecycle
        // choice in onPause and onResume.
        if (savedInstanceState != null) {
            activityAction = savedInstanceState.getInt("STATE_ACTIVITY_ACTION");
        }

        cropImage = intent.getBooleanExtra("CROP_IMG", true);
        // The camera mode is set before the preview is created, since onOrientationChanged,
        // sendStat and onSDCardError all check CameraSettings modes.
        CameraSettings.setMode(0);
        setContentView(R.layout.ocr_activity_camera_layout);
        cameraPreview = new CameraPreview(this, captureSource);
        ((FrameLayout) findViewById(R.id.preview)).addView(cameraPreview);
        cameraPreview.setFocusCallback(this);
        cameraPreview.setPictreTakenCallback(this);
        cameraPreview.setCameraStatusCallback(this);
        // Points the preview at the shared capture file, which onPictureTaken then reads, crops
        // and overwrites.
        cameraPreview.setPhotoPath(getCaptureFile(captureSource).getAbsolutePath());
        initView();
        // The listener is only created here. onResume enables it and onPause disables it, and
        // every reading goes through the activity's own onOrientationChanged filter.
        orientationListener = new OrientationEventListener(this) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onOrientationChanged(int orientation) {
                if (PatchProxy.proxy(new Object[]{orientation}, this, changeQuickRedirect, false, 136, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                OCRCameraActivity.this.onOrientationChanged(orientation);
            }
        };
        StatisticsBase.onNlogStatEvent("SHOW_BOOK_OCR_CAMERA");
    }

    /**
     * Saves activityAction for onCreate to restore.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.proxy(new Object[]{outState}, this, changeQuickRedirect, false, 100, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onSaveInstanceState(outState);
        outState.putInt("STATE_ACTIVITY_ACTION", activityAction);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        PatchProxyResult result;
        result = PatchProxy.proxy(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 114, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Volume keys act as the shutter
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {

            // On Android N and later, a missing notification-policy grant sends the user to that
            // settings screen. The key press is consumed there and no picture is taken. Without a
            // NotificationManager, the key falls through to default handling.
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (null == notificationManager) {
                return super.onKeyDown(keyCode, event);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (!notificationManager.isNotificationPolicyAccessGranted()) {
                    Intent intent = new Intent(android.provider.Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplicationContext().startActivity(intent);
                    return true;
                }
            }
            AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            if (null != audioManager) {
                // The original ring volume is saved only when nothing is saved yet. Repeated
                // presses before a restore therefore do not overwrite it with the muted 0. The
                // ring stream is then muted and a picture is taken.
                if (savedRingVolume < 0) {
                    savedRingVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
                }
                audioManager.setStreamVolume(AudioManager.STREAM_RING, 0, 0);
                takePicture();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Puts back the ring volume saved by onKeyDown and marks it unsaved with -1, so the next
     * volume-key press saves a fresh value. It is called after each picture and on pause.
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

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 113, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the guide video player if the dialog was still open when the activity was
        // destroyed. The dialog buttons otherwise release it and set this field to null.
        if (guideAudioPlayer != null) {
            guideAudioPlayer.release();
            guideAudioPlayer = null;
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 112, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        HallLogger.logInfo(tag, "activity on pause");
        // The volume is restored before the preview pauses, so leaving the screen never keeps the
        // ring stream muted.
        restoreRingVolume();
        if (!isSystemCamera()) {
            if (cameraPreview != null) {
                cameraPreview.onPause();
            }
            orientationListener.disable();
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 111, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        if (!isSystemCamera()) {
            if (cameraPreview != null) {
                cameraPreview.onResume();
            }
            // Sends orientation 0 first, so the preview has an orientation before the listener
            // reports its first real reading.
            onOrientationChanged(0);
            orientationListener.enable();
        }
    }

    /**
     * Plays a shutter flash on the cover view. It is shown with the first animation. When that
     * ends, the second animation is set, and once that ends too the cover is hidden again. Nothing
     * happens if the layout has no cover view.
     */
    @Override
    public void onShutter() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 115, new Class[0], Void.TYPE).isSupported) {
            final FrameLayout shutterCover = (FrameLayout) findViewById(R.id.shutter_cover);
            if (shutterCover != null) {
                Animation showCoverAnim = AnimationUtils.loadAnimation(this, R.anim.camera_shutter_fade_out);
                showCoverAnim.setAnimationListener(new Animation.AnimationListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 139, new Class[]{Animation.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        Animation hideCoverAnim = AnimationUtils.loadAnimation(OCRCameraActivity.this,
                                R.anim.camera_shutter_fade_in);
                        hideCoverAnim.setAnimationListener(new Animation.AnimationListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 140, new Class[]{Animation.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                shutterCover.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationStart(Animation animation) {
                            }
                        });
                        shutterCover.clearAnimation();
                        shutterCover.setAnimation(hideCoverAnim);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                });
                shutterCover.setVisibility(View.VISIBLE);
                shutterCover.setAnimation(showCoverAnim);
            }
        }
    }

    /**
     * Crops the captured photo to the viewfinder frame, writes the crop back over the capture file
     * and uploads it. The thumbnail shows the full photo first, before any cropping.
     */
    @Override
    public void onPictureTaken() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 116, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        restoreRingVolume();
        File targetFile = getCaptureFile(captureSource);
        String filePath = targetFile.getAbsolutePath();
        HallLogger.logWarn(tag, "onPictureTaken() filePath = " + filePath);
        Point bitmapSize = BitmapUtil.getBitmapSize(filePath);
        HallLogger.logWarn(tag, " onPictureTaken() bitmapSize x = " + bitmapSize.x + " y = " + bitmapSize.y);
        loadThumbnail(filePath, bitmapSize);

        // Maps the framing rect from preview coordinates to photo pixels using per-edge ratios.
        // For example, on a 1080×1920 preview, a rect of left 60, top 300, right 1020, bottom 900
        // against a 4000×3000 photo gives a crop of left 166, top 625, right 2833, bottom 1875.
        Rect rect = viewfinderView.getFramingRect();

        int surfaceViewHeight = cameraPreview.getLayoutParams().height;
        int surfaceViewWidth = cameraPreview.getLayoutParams().width;
        HallLogger.logWarn(tag, "onPictureTaken() surfaceView layoutParams surfaceViewHeight = " + surfaceViewHeight + " surfaceViewWidth" + surfaceViewWidth + " rect.top = " + rect.top + " rect.bottom = " + rect.bottom);
        float topRate = 1.0f * rect.top / surfaceViewHeight;
        float bottomRate = 1.0f * rect.bottom / surfaceViewHeight;
        float leftRate = 1.0f * rect.left / surfaceViewWidth;
        float rightRate = 1.0f * rect.right / surfaceViewWidth;
        HallLogger.logWarn(tag, "onPictureTaken() 框区域比例 topRate = " + topRate + " bottomRate = " + bottomRate + " leftRate = " + leftRate + " rightRate = " + rightRate);
        // The shorter side is treated as the width and the longer as the height, so the crop
        // follows the portrait preview whichever way the photo's pixels are stored.
        int pictureWidth = Math.min(bitmapSize.x, bitmapSize.y);
        int pictureHeight = Math.max(bitmapSize.x, bitmapSize.y);
        HallLogger.logWarn(tag, "onPictureTaken() 照片pictureWidth = " + pictureWidth + " pictureHeight = " + pictureHeight);
        int cropLeft = (int) (pictureWidth * leftRate);
        int cropRight = (int) (pictureWidth * rightRate);
        int cropTop = (int) (pictureHeight * topRate);
        int cropBottom = (int) (pictureHeight * bottomRate);

        HallLogger.logWarn(tag, "onPictureTaken() 裁剪区域crop left " + cropLeft + " right = " + cropRight + " top = " + cropTop + " bottom = " + cropBottom);
        Rect cropRect = new Rect(cropLeft, cropTop, cropRight, cropBottom);
        if (cropImage) {
            BitmapRegionDecoder decoder = null;
            try {
                decoder = BitmapRegionDecoder.newInstance(filePath, true);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 1;
                // The crop replaces thumbnailBitmap and overwrites the capture file at
                // jpegQuality. If decoding or writing throws, the exception is printed and the
                // uncropped file is uploaded instead.
                thumbnailBitmap = cropBitmap(thumbnailBitmap, decoder, cropRect, options, maxCropRetries);
                BitmapUtil.writeToFile(thumbnailBitmap, getCaptureFile(captureSource), jpegQuality);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The region decoder is recycled whether or not the crop succeeded.
                if (decoder != null) {
                    decoder.recycle();
                }
            }
        }
        // Upload runs whether or not cropping was enabled or succeeded, always from the shared
        // capture file.
        startOcrRecognition(getCaptureFile(captureSource));
    }

    @Override
    public void onSDCardError() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 119, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only logs missing storage while in preview mode.
        if (!CameraSettings.isPreviewMode()) {
            return;
        }
        StatisticsBase.onNlogStatEvent("CAMERA_NO_SD");
        StatTracker.getTracker("CAMERA_BACK").put("nosd", true);
    }

    void onOrientationChanged(int orientation) {
        // Readings are passed to the preview only when they are known, the camera is in photo mode
        // and the preview exists. OrientationEventListener.ORIENTATION_UNKNOWN is -1.
        if (!PatchProxy.proxy(new Object[]{orientation}, this, changeQuickRedirect, false, 102, new Class[]{Integer.TYPE}, Void.TYPE).isSupported && orientation != OrientationEventListener.ORIENTATION_UNKNOWN && CameraSettings.isPhotoMode() && cameraPreview != null) {
            cameraPreview.onOrientationChanged(orientation);
        }
    }

    @Override
    public void onCameraLightChange(boolean canTakeLight) {
    }

    /**
     * Sends the stat event only while the camera is in preview mode; in any other mode the id is
     * dropped.
     */
    void sendStat(String id) {
        if (PatchProxy.proxy(new Object[]{id}, this, changeQuickRedirect, false, 104, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!CameraSettings.isPreviewMode()) {
            return;
        }
        StatisticsBase.onNlogStatEvent(id);
    }
}
