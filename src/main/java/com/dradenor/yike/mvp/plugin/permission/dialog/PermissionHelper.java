/*
 * Requests microphone and camera runtime permissions for an Activity and reports each outcome to
 * the caller's IApplyPermissionCallback. Every public method first asks PermissionCheckUtil
 * whether the permission is already granted, and if so calls onPermissionSuccess at once and
 * returns. Otherwise it hands the request to PermissionCheckUtil with an inner callback that logs
 * each result and forwards it. On a permanent denial, some methods also open a PermissionDialog
 * whose button reports a stat event, dismisses the dialog and jumps to the system settings page.
 * The single dialog field is shared by all methods: getDialog creates it lazily, some methods
 * release it and replace it with the dialog PermissionCheckUtil returns, and release() frees it
 * and drops the Activity.
 */
package com.dradenor.yike.mvp.plugin.permission.dialog;

import android.Manifest;
import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.NonNull;

import com.baidu.homework.base.Callback2;
import com.baidu.homework.livecommon.util.DensityUtils;
import com.baidu.homework.router.service.IApplyPermissionCallback;
import com.baidu.homework.router.service.HybridPageListener;
import com.baidu.homework_belvozo.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.dradenor.yike.mvp.plugin.common.util.MvpStat;
import com.dradenor.yike.mvp.plugin.permission.util.LogCat;
import com.dradenor.yike.mvp.plugin.permission.util.PermissionCheckUtil;
import com.dradenor.yike.mvp.plugin.plugin.dialog.ClickCallBack;

import stat.EventReporter;
import executor.CallbackRunner;

/**
 * One instance holds at most one PermissionDialog at a time, tied to the Activity given at
 * construction.
 */
public class PermissionHelper {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The dialog this helper currently owns. It is built by the first constructor or by getDialog,
     * or replaced by a dialog returned from PermissionCheckUtil, and is released before each
     * replacement and in release().
     */
    private PermissionDialog dialog;
    /**
     * Used only by getDialog to build the dialog and by two no-op checks; the public methods
     * otherwise work on the Activity passed to them.
     */
    private Activity activity;
    /**
     * Type codes passed to showPermissionDialog that pick which click stat event is reported; any
     * other value, such as the -1 used by some callers, matches no case and reports nothing.
     */
    private static final int NO_AUDIO = 1, NO_AUDIO_AND_CAMERA = 2;
    private static final int NO_CAMERA = 3, NO_CAMERA_AND_AUDIO = 4;

    /**
     * Builds the dialog at once, so getDialog returns it without creating another.
     */
    public PermissionHelper(@NonNull Activity activity) {
        dialog = new PermissionDialog(activity);
        this.activity = activity;
    }

    /**
     * Leaves dialog null, so the first getDialog call creates it from this activity.
     */
    public PermissionHelper(@NonNull Activity activity, boolean bgTransparent){
        this.activity = activity;
    }

    /**
     * 获取PermissionDialog
     */
    private PermissionDialog getDialog() {
        // Lazy creation: only the first call after construction or after release() builds a new
        // dialog; later calls reuse it.
        if (dialog == null) {
            dialog = new PermissionDialog(activity);
        }
        return dialog;
    }

    /**
     * PermissionDialog → showPermissionDialog
     */
    private void showPermissionDialog(@NonNull Activity activity, String title, String desc, int icon, int type) {
        // Passes a null click callback, so a click only reports the type's stat event and opens
        // settings.
        showPermissionDialog(activity, title, desc, icon, null, type);
    }

    /**
     * PermissionDialog → showPermissionDialog
     */
    private void showPermissionDialog(@NonNull final Activity activity, String title, String desc, int icon,
                                      final Callback2 clickCall, final int type) {
        // On click the steps run in this order: the optional extra callback, the stat event for
        // the type, dismissal of the dialog, then the jump to settings.
        getDialog().showPermissionDialog(title, desc, icon, new PermissionDialog.IDialogCallBack() {
            @Override
            public void onClick() {
                if (clickCall != null) {
                    clickCall.callback(null);
                }
                switch (type) {
                    case NO_AUDIO:
                        EventReporter.report(MvpStat.YK_N294_62_2);
                        break;
                    case NO_AUDIO_AND_CAMERA:
                        EventReporter.report(MvpStat.YK_N294_60_2);
                        break;
                    case NO_CAMERA:
                        EventReporter.report(MvpStat.YK_N294_58_2);
                        break;
                    case NO_CAMERA_AND_AUDIO:
                        EventReporter.report(MvpStat.YK_N294_56_2);
                        break;
                }
                getDialog().dismiss();
                // The settings jump is wrapped in a Callback2 and handed to CallbackRunner.run;
                // its success or failure is only logged and never reaches the caller's permission
                // callback.
                CallbackRunner.run(new Callback2() {
                    @Override
                    public void callback(Object o) {
                        PermissionCheckUtil.gotoSettingPage(activity, new PermissionCheckUtil.PermissionSetCallback() {
                            @Override
                            public void onSetSuccess() {
                                LogCat.e("gotoSettingPage onSetSuccess");
                            }

                            @Override
                            public void onSetFail() {
                                LogCat.e("gotoSettingPage onSetFail");
                            }
                        });
                    }
                });
            }

            // Closing the dialog without clicking only logs; no stat event is reported and no
            // settings page opens.
            @Override
            public void close() {
                LogCat.e("showPermissionDialog close");
            }
        });
    }

    /**
     * 申请麦克风
     */
    public void applyAudioPermissionWithDialog(@NonNull final Activity context, @NonNull final IApplyPermissionCallback callback) {

        // Already granted: the caller gets success at once and no request or dialog is made.
        if (PermissionCheckUtil.hasAudioPermissions(context)) {
            LogCat.e("applyAudioPermissionWithDialog but has permission not do");
            callback.onPermissionSuccess();
            return;
        }

        PermissionCheckUtil.applyAudioPermission(context, new IApplyPermissionCallback() {

            @Override
            public void onPermissionSuccess() {
                callback.onPermissionSuccess();
                LogCat.e("applyAudioPermissionWithDialog onPermissionSuccess");
            }

            @Override
            public void onHasAlwaysDeniedPermissionFail() {
                // The caller is told about the permanent denial before the guide dialog appears.
                LogCat.e("applyAudioPermissionWithDialog onHasAlwaysDeniedPermissionFail");
                callback.onHasAlwaysDeniedPermissionFail();
                // The guide text depends on the other permission: if the camera is already granted
                // only the microphone line is shown (NO_AUDIO), else a second line suggests
                // enabling the camera too (NO_AUDIO_AND_CAMERA). The matching exposure stat is
                // reported after the dialog is shown.
                if (PermissionCheckUtil.hasCameraPermissions(context)) {
                    LogCat.e("applyAudioPermissionWithDialog show audio dialog");
                    showPermissionDialog(context, "开启麦克风，才能参与课堂互动哦～", "", R.drawable.mvp_permission_mic, NO_AUDIO);
                    EventReporter.report(MvpStat.YK_N294_61_1);
                } else {
                    LogCat.e("applyAudioPermissionWithDialog show audio and camera dialog");
                    showPermissionDialog(context, "开启麦克风，才能参与课堂互动哦～", "可同时开启摄像头，获得老师更多关注哦～", R.drawable.mvp_permission_mic, NO_AUDIO_AND_CAMERA);
                    EventReporter.report(MvpStat.YK_N294_59_1);
                }
            }

            @Override
            public void onPermissionFail() {
                callback.onPermissionFail();
                LogCat.e("applyAudioPermissionWithDialog onPermissionFail");
            }

            @Override
            public void onPermissionCancel() {
                // The inner callback passes itself to HybridPageListener.handleCancel, then
                // forwards the cancel to the caller if one was given.
                HybridPageListener.handleCancel(this);
                if (callback != null) {
                    callback.onPermissionCancel();
                }
            }
        });
    }

    /**
     * 申请摄像头
     */
    public void applyCameraPermissionWithDialog(@NonNull final Activity context, @NonNull final IApplyPermissionCallback callback) {

        // Same early success path as the audio method, here for the camera.
        if (PermissionCheckUtil.hasCameraPermissions(context)) {
            LogCat.e("applyCameraPermissionWithDialog but has permission not do");
            callback.onPermissionSuccess();
            return;
        }
        PermissionCheckUtil.applyCameraPermission(context, new IApplyPermissionCallback() {

            @Override
            public void onPermissionSuccess() {
                LogCat.e("applyCameraPermissionWithDialog onPermissionSuccess");
                callback.onPermissionSuccess();
            }

            @Override
            public void onHasAlwaysDeniedPermissionFail() {
                LogCat.e("applyCameraPermissionWithDialog onHasAlwaysDeniedPermissionFail");
                callback.onHasAlwaysDeniedPermissionFail();
                // Mirror of the audio case: with the microphone already granted only the camera
                // line is shown (NO_CAMERA), else a second line suggests the microphone
                // (NO_CAMERA_AND_AUDIO).
                if (PermissionCheckUtil.hasAudioPermissions(context)) {
                    LogCat.e("applyCameraPermissionWithDialog show camera dialog");
                    showPermissionDialog(context, "开启摄像头，获得老师更多关注～", "", R.drawable.mvp_permission_cream, NO_CAMERA);
                    EventReporter.report(MvpStat.YK_N294_57_1);
                } else {
                    LogCat.e("applyCameraPermissionWithDialog show audio and camera dialog");
                    showPermissionDialog(context, "开启摄像头，获得老师更多关注～", "可同时打开麦克风，参与课堂互动哦～", R.drawable.mvp_permission_cream, NO_CAMERA_AND_AUDIO);
                    EventReporter.report(MvpStat.YK_N294_55_1);
                }
            }

            @Override
            public void onPermissionFail() {
                LogCat.e("applyCameraPermissionWithDialog onPermissionFail");
                callback.onPermissionFail();
            }

            @Override
            public void onPermissionCancel() {
                // Here the cancel goes only to HybridPageListener.handleCancel; the caller's
                // onPermissionCancel is not called.
                HybridPageListener.handleCancel(this);
            }
        });
    }

    /**
     * 申请摄像头和麦克风
     */
    public void applyCameraAndAudioPermissionWithDialog(@NonNull Activity activity, String desc, @NonNull IApplyPermissionCallback callback, ClickCallBack clickBack) {
        // The title names the missing permission. For example, with the microphone denied and the
        // camera granted the title is "麦克风~"; when both are missing, or both are granted, the
        // combined title is used.
        boolean hasAudio = PermissionCheckUtil.hasAudioPermissions(activity);
        boolean hasCamera = PermissionCheckUtil.hasCameraPermissions(activity);
        String title;
        if (!hasAudio && hasCamera) {
            title = "麦克风~";
        } else if (hasAudio && !hasCamera) {
            title = "摄像头~";
        } else {
            title = "摄像头&麦克风";
        }
        // The chosen title is passed as the content part, appended after desc in the dialog text.
        applyCameraAndAudioPermissionWithDialogWithContent(activity,desc,title, callback, clickBack);
    }

    /**
     * 申请摄像头和麦克风
     */
    public void applyCameraAndAudioPermissionWithDialogWithContent(@NonNull Activity activity, String desc,String content, @NonNull IApplyPermissionCallback callback, ClickCallBack clickBack) {
        //如果 相机和 麦克风都有权限直接返回
        if (PermissionCheckUtil.hasCameraPermissions(activity) && PermissionCheckUtil.hasAudioPermissions(activity)) {
            // Both granted: success is reported at once and no dialog is built.
            LogCat.e("applyCameraPermissionWithDialog but has permission not do");
            callback.onPermissionSuccess();
            return;
        }
        // Granted states are read again here because this method can also be called directly with
        // any content.
        boolean hasAudio = PermissionCheckUtil.hasAudioPermissions(activity);
        boolean hasCamera = PermissionCheckUtil.hasCameraPermissions(activity);
        int icon;
        String[] requestPermission;
        // Because the both-granted case returned above, the last branch means both are missing; it
        // asks for camera and microphone together and uses the camera icon.
        if (!hasAudio && hasCamera) {
            requestPermission = new String[]{Manifest.permission.RECORD_AUDIO};
            icon = R.drawable.mvp_permission_mic;
        } else if (hasAudio && !hasCamera) {
            requestPermission = new String[]{Manifest.permission.CAMERA};
            icon = R.drawable.mvp_permission_cream;
        } else {
            requestPermission = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
            icon = R.drawable.mvp_permission_cream;
        }
        LogCat.e("requestPermission,  hasMic: " + hasAudio + ", hasCamera: " + hasCamera);

        // The dialog text is desc followed directly by content, so desc.length() marks where
        // content starts in the spannable.
        SpannableString spannable = new SpannableString(desc + content);

        // With both missing, content is fully colored #19BEFF. With one missing, the last
        // character keeps the desc color; for example desc "abc" plus content "摄像头~" gives length
        // 7, so 0..3 gets #333333, 3..6 gets #19BEFF and 6..7 gets #333333 again.
        if (!hasCamera && !hasAudio) {
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, desc.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#19BEFF")), desc.length(), spannable.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, desc.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // Skips the content spans when content is empty, so no span is given an end before its
            // start.
            if (spannable.length() > desc.length()) {
                spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#19BEFF")), desc.length(), spannable.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), spannable.length() - 1, spannable.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }

        }
        // The whole text is sized to 16dp, converted to pixels for the current screen density.
        spannable.setSpan(new AbsoluteSizeSpan(DensityUtils.dp2px(16.0F)), 0, spannable.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        if (PermissionCheckUtil.hasAudioPermissions(this.activity)) {
            PermissionCheckUtil.hasCameraPermissions(this.activity);
        }
        // The old dialog is released before the field is replaced by the dialog from this request.
        if (dialog != null) {
            dialog.release();
        }

        // PermissionCheckUtil builds and returns the dialog for the request; it is kept in the
        // field so a later request or release() can free it. clickBack is passed through
        // unchanged.
        dialog = PermissionCheckUtil.applyCameraAndAudioPermission(activity, spannable, requestPermission, icon, new IApplyPermissionCallback() {
            @Override
            public void onPermissionSuccess() {
                LogCat.e("applyCameraPermissionWithDialog onPermissionSuccess");
                callback.onPermissionSuccess();
            }

            @Override
            public void onHasAlwaysDeniedPermissionFail() {
                LogCat.e("applyCameraPermissionWithDialog onHasAlwaysDeniedPermissionFail");
                callback.onHasAlwaysDeniedPermissionFail();
            }

            @Override
            public void onPermissionFail() {
                LogCat.e("applyCameraPermissionWithDialog onPermissionFail");
                callback.onPermissionFail();
            }

            @Override
            public void onPermissionCancel() {
                // As with the camera method, cancel is given only to handleCancel and not
                // forwarded to the caller.
                HybridPageListener.handleCancel(this);
            }
        }, clickBack);
    }

    /**
     * 本本相机权限
     */
    public PermissionDialog applyBookCameraPermissionWithDialog(@NonNull final Activity context, @NonNull final IApplyPermissionCallback callback) {
        // Returns null when the camera is already granted, otherwise the dialog
        // PermissionCheckUtil returns. This dialog is not stored in the field, so the caller owns
        // it.
        PermissionDialog permissionDialog = null;
        if (PermissionCheckUtil.hasCameraPermissions(context)) {
            LogCat.e("applyAudioPermissionWithDialog but has permission not do");
            callback.onPermissionSuccess();
            return permissionDialog;
        }

        permissionDialog = PermissionCheckUtil.applyBookCameraPermission(context, new IApplyPermissionCallback() {

            @Override
            public void onPermissionSuccess() {
                callback.onPermissionSuccess();
                LogCat.e("applyBookCameraPermissionWithDialog onPermissionSuccess");
            }

            @Override
            public void onHasAlwaysDeniedPermissionFail() {
                LogCat.e("applyBookCameraPermissionWithDialog onHasAlwaysDeniedPermissionFail");
                callback.onHasAlwaysDeniedPermissionFail();
            }

            @Override
            public void onPermissionFail() {
                callback.onPermissionFail();
                LogCat.e("applyBookCameraPermissionWithDialog onPermissionFail");
            }

            @Override
            public void onPermissionCancel() {
                // Cancel goes to handleCancel and then to the caller, if a callback was given.
                HybridPageListener.handleCancel(this);
                if (callback != null) {
                    callback.onPermissionCancel();
                }
            }
        });
        return permissionDialog;
    }

    /**
     * 申请摄像头
     */
    public void applyCameraPermissionSignInPhoto(@NonNull final Activity context, @NonNull final IApplyPermissionCallback callback) {
        // Same early success path, for the photo sign-in camera request.
        if (PermissionCheckUtil.hasCameraPermissions(context)) {
            LogCat.e("applyCameraPermissionWithDialog but has permission not do");
            callback.onPermissionSuccess();
            return;
        }
        // This overload passes a fixed hint text to PermissionCheckUtil for the request.
        PermissionCheckUtil.applyCameraPermission(context, "开启摄像头，才可以拍照哦～", new IApplyPermissionCallback() {

            @Override
            public void onPermissionSuccess() {
                LogCat.e("applyCameraPermissionWithDialog onPermissionSuccess");
                callback.onPermissionSuccess();
            }

            @Override
            public void onHasAlwaysDeniedPermissionFail() {
                LogCat.e("applyCameraPermissionWithDialog onHasAlwaysDeniedPermissionFail");
                // The denial stat is reported before the caller is told. The dialog gets type -1,
                // so the type switch reports nothing, and its click stat comes from the extra
                // Callback2 instead.
                EventReporter.report(MvpStat.YK_N296_6_1);
                callback.onHasAlwaysDeniedPermissionFail();
                showPermissionDialog(context, "开启摄像头，才可以拍照哦～", "", R.drawable.mvp_permission_cream, new Callback2() {
                    @Override
                    public void callback(Object o) {
                        EventReporter.report(MvpStat.YK_N296_7_2);
                    }
                }, -1);
            }

            @Override
            public void onPermissionFail() {
                LogCat.e("applyCameraPermissionWithDialog onPermissionFail");
                callback.onPermissionFail();
            }

            @Override
            public void onPermissionCancel() {
                HybridPageListener.handleCancel(this);
            }
        });
    }

    /**
     * 设置标题的申请麦克风
     */
    public void applyAudioPermissionWithDialog(@NonNull final Activity context, String title, @NonNull final IApplyPermissionCallback callback) {
        // Already granted: success at once and the custom title is never shown.
        if (PermissionCheckUtil.hasAudioPermissions(context)) {
            LogCat.e("applyAudioPermissionWithDialog but has permission not do");
            callback.onPermissionSuccess();
            return;
        }

        PermissionCheckUtil.applyAudioPermission(context, new IApplyPermissionCallback() {

            @Override
            public void onPermissionSuccess() {
                callback.onPermissionSuccess();
                LogCat.e("applyAudioPermissionWithDialog onPermissionSuccess");
            }

            @Override
            public void onHasAlwaysDeniedPermissionFail() {
                LogCat.e("applyAudioPermissionWithDialog onHasAlwaysDeniedPermissionFail");
                callback.onHasAlwaysDeniedPermissionFail();
                LogCat.e("applyAudioPermissionWithDialog show audio dialog");
                // The caller's title is shown alone with the microphone icon; type -1 means no
                // stat event on click.
                showPermissionDialog(context, title, "", R.drawable.mvp_permission_mic, -1);
            }

            @Override
            public void onPermissionFail() {
                callback.onPermissionFail();
                LogCat.e("applyAudioPermissionWithDialog onPermissionFail");
            }

            @Override
            public void onPermissionCancel() {
                HybridPageListener.handleCancel(this);
            }
        });
    }

    /**
     * 带提示的申请麦克风
     */
    public void applyTipsAudioPermissionWithDialog(@NonNull final Activity activity, String tips, @NonNull final IApplyPermissionCallback callback) {

        // Already granted: success at once and the tips text is never shown.
        if (PermissionCheckUtil.hasAudioPermissions(activity)) {
            LogCat.e("applyAudioPermissionWithDialog but has permission not do");
            callback.onPermissionSuccess();
            return;
        }

        // The tips text goes to PermissionCheckUtil for the request; a permanent denial here only
        // forwards the result, with no guide dialog.
        PermissionCheckUtil.applyAudioPermission(activity, tips, new IApplyPermissionCallback() {
            @Override
            public void onPermissionSuccess() {
                callback.onPermissionSuccess();
                LogCat.e("applyAudioPermissionWithDialog onPermissionSuccess");
            }

            @Override
            public void onHasAlwaysDeniedPermissionFail() {
                LogCat.e("applyAudioPermissionWithDialog onHasAlwaysDeniedPermissionFail");
                callback.onHasAlwaysDeniedPermissionFail();
            }

            @Override
            public void onPermissionFail() {
                callback.onPermissionFail();
                LogCat.e("applyAudioPermissionWithDialog onPermissionFail");
            }

            @Override
            public void onPermissionCancel() {
                HybridPageListener.handleCancel(this);
                if (callback != null) {
                    callback.onPermissionCancel();
                }
            }
        });
    }

    /**
     * 本本申请摄像头权限
     */
    public void applyTipsCameraPermissionWithDialog(@NonNull final Activity context, String tipsResource, final boolean autoDismiss, @NonNull final IApplyPermissionCallback callback) {
        // Already granted: success at once and no dialog is shown.
        if (PermissionCheckUtil.hasCameraPermissions(context)) {
            LogCat.e("applyAudioPermissionWithDialog but has permission not do");
            callback.onPermissionSuccess();
            return;
        }
        // tipsResource and autoDismiss are passed through unchanged; autoDismiss is the last
        // argument of the call.
        PermissionCheckUtil.applyBookCameraPermissionNextDeal(context, tipsResource, new IApplyPermissionCallback() {
            @Override
            public void onPermissionSuccess() {
                callback.onPermissionSuccess();
                LogCat.e("applyBookCameraPermissionWithDialog onPermissionSuccess");
            }

            @Override
            public void onHasAlwaysDeniedPermissionFail() {
                LogCat.e("applyBookCameraPermissionWithDialog onHasAlwaysDeniedPermissionFail");
                callback.onHasAlwaysDeniedPermissionFail();
            }

            @Override
            public void onPermissionFail() {
                callback.onPermissionFail();
                LogCat.e("applyBookCameraPermissionWithDialog onPermissionFail");
            }

            @Override
            public void onPermissionCancel() {
                HybridPageListener.handleCancel(this);
                if (callback != null) {
                    callback.onPermissionCancel();
                }
            }
        },autoDismiss);
    }

    /**
     * 麦克风
     */
    public void applyAudioPermissionWithDialog(@NonNull final Activity context,boolean createDialog,  @NonNull final IApplyPermissionCallback callback) {
        // Already granted: success at once, and the current dialog is left untouched.
        if (PermissionCheckUtil.hasAudioPermissions(context)) {
            LogCat.e("applyAudioPermissionWithDialog but has permission not do");
            callback.onPermissionSuccess();
            return;
        }

        // The previous dialog is freed before the field takes the one returned for this request.
        if (dialog != null) {
            dialog.release();
        }
        // createDialog is passed through to PermissionCheckUtil. Permanent denial then follows the
        // same microphone or microphone-and-camera guide logic as the two-argument overload.
        dialog = PermissionCheckUtil.applyAudioPermission(context,createDialog, new IApplyPermissionCallback() {

            @Override
            public void onPermissionSuccess() {
                callback.onPermissionSuccess();
                LogCat.e("applyAudioPermissionWithDialog onPermissionSuccess");
            }

            @Override
            public void onHasAlwaysDeniedPermissionFail() {
                LogCat.e("applyAudioPermissionWithDialog onHasAlwaysDeniedPermissionFail");
                callback.onHasAlwaysDeniedPermissionFail();
                if (PermissionCheckUtil.hasCameraPermissions(context)) {
                    LogCat.e("applyAudioPermissionWithDialog show audio dialog");
                    showPermissionDialog(context, "开启麦克风，才能参与课堂互动哦～", "", R.drawable.mvp_permission_mic, NO_AUDIO);
                    EventReporter.report(MvpStat.YK_N294_61_1);
                } else {
                    LogCat.e("applyAudioPermissionWithDialog show audio and camera dialog");
                    showPermissionDialog(context, "开启麦克风，才能参与课堂互动哦～", "可同时开启摄像头，获得老师更多关注哦～", R.drawable.mvp_permission_mic, NO_AUDIO_AND_CAMERA);
                    EventReporter.report(MvpStat.YK_N294_59_1);
                }
            }

            @Override
            public void onPermissionFail() {
                callback.onPermissionFail();
                LogCat.e("applyAudioPermissionWithDialog onPermissionFail");
            }

            @Override
            public void onPermissionCancel() {
                HybridPageListener.handleCancel(this);
                if (callback != null) {
                    callback.onPermissionCancel();
                }
            }
        });
    }

    /**
     * 带内容的申请麦克风
     */
    public void applyAudioPermissionWithDialogWithContent(@NonNull final Activity context, String tips, @NonNull final IApplyPermissionCallback callback, ClickCallBack clickBack) {
        // Already granted: success at once and the tips text is never built.
        if (PermissionCheckUtil.hasAudioPermissions(context)) {
            LogCat.e("apply audio but has permission not do");
            callback.onPermissionSuccess();
            return;
        }

        // Because the granted case returned above, hasAudio is always false here; it is only
        // logged.
        boolean hasAudio = PermissionCheckUtil.hasAudioPermissions(context);
        // Only RECORD_AUDIO is requested, with the microphone icon, through the same call used for
        // camera and audio.
        String[] requestPermission = {Manifest.permission.RECORD_AUDIO};
        int icon = R.drawable.mvp_permission_mic;
        LogCat.e("requestPermission,  hasMic: " + hasAudio);

        SpannableString spannable = new SpannableString(tips);

        // The whole tips text gets one #333333 color span and a 16dp size span; unlike the
        // camera-and-audio method there is no #19BEFF part.
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, tips.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new AbsoluteSizeSpan(DensityUtils.dp2px(16.0F)), 0, spannable.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        PermissionCheckUtil.hasAudioPermissions(this.activity);
        // The old dialog is released before the field takes the one returned below.
        if (dialog != null) {
            dialog.release();
        }
        dialog = PermissionCheckUtil.applyCameraAndAudioPermission(context, spannable, requestPermission, icon, new IApplyPermissionCallback() {
            @Override
            public void onPermissionSuccess() {
                LogCat.e("applyCameraPermissionWithDialog onPermissionSuccess");
                callback.onPermissionSuccess();
            }

            @Override
            public void onHasAlwaysDeniedPermissionFail() {
                LogCat.e("applyCameraPermissionWithDialog onHasAlwaysDeniedPermissionFail");
                callback.onHasAlwaysDeniedPermissionFail();
            }

            @Override
            public void onPermissionFail() {
                LogCat.e("applyCameraPermissionWithDialog onPermissionFail");
                callback.onPermissionFail();
            }

            @Override
            public void onPermissionCancel() {
                // Cancel goes only to handleCancel and is not forwarded to the caller.
                HybridPageListener.handleCancel(this);
            }
        }, clickBack);

    }

    /**
     * Frees the owned dialog and clears both references. A later getDialog call builds a new
     * dialog, and a request that returns one stores it in the field.
     */
    public void release() {
        if (dialog != null) {
            dialog.release();
            dialog = null;
        }
        activity = null;
    }
}
