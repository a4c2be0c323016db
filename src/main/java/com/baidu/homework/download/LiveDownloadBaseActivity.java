/*
 * Base screen for a landscape, full-screen courseware download flow, which subclasses complete
 * with their presenter, UI state handler, step recorder, exit dialog and permission list. onCreate
 * styles the window, reads courseId and lessonId from the intent, then shows either a permission
 * fragment or the download fragment in the same container. permissionPageShow records which of the
 * two is shown and decides whether Back finishes at once or asks for confirmation. When a step
 * recorder is present, it is told when the permission step starts, advances or exits and when the
 * user quits.
 */
package com.baidu.homework.download;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.WindowManager;

import app.download.model.LiveDownloadInfo;
import app.live.view.StepId;
import app.live.view.StepListener;
import app.live.view.StepUiCallback;
import app.permission.check.PermissionDialogHelper;
import com.baidu.homework.download.base.presenter.LiveDownloadBasePresenter;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.util.DensityUtils;
import com.baidu.homework.livecommon.util.NetworkHelper;
import com.baidu.homework.livecommon.util.WindowHelper;
import com.example.lib_teach_base_plugin.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.plugin.plugin.dialog.DialogHelper;
import com.dradenor.yike.mvp.plugin.plugin.dialog.LiveRoomDialog;
import com.dradenor.yike.mvp.plugin.plugin.dialog.OnDialogBtnClickListener;
import app.permission.listener.PermissionListener;
import callback.Callbacks;
import applog.AppLogger;

public abstract class LiveDownloadBaseActivity extends LiveBaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Both ids default to 0 when the intent lacks the extra.
     */
    private long courseId;
    private long lessonId;
    /**
     * True while the permission fragment is in the container; the two jump methods set it and
     * onBackPressed reads it.
     */
    private boolean permissionPageShow;
    private StepListener stepRecord;
    /**
     * Kept so onDestroy can dismiss the dialog if it is still up.
     */
    private LiveRoomDialog exitConfirmDialog;

    public abstract LiveRoomDialog getExitDialog();


    /**
     * 下载页面
     */
    public abstract LiveDownloadBasePresenter getDownloadPresenter();

    /**
     * 状态管理
     */
    public abstract StepUiCallback getDownloadUiManger();

    /**
     * 需要检查的权限
     */
    public abstract String[] getNeedCheckPermission();

    /**
     * 埋点记录
     */
    public abstract StepListener getDownloadStepRecordImpl();

    /**
     * 下载数据
     */
    public abstract LiveDownloadInfo getDownloadData();

    /**
     * Hook for subclasses, called right after the intent ids and step recorder are loaded and
     * before any fragment is shown.
     */
    public void onIntentDataReceived() {

    }

    private void getIntentData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10181, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        courseId = getIntent().getLongExtra("courseId", 0);
        lessonId = getIntent().getLongExtra("lessonId", 0);
        // Fetched once here; the listeners later read it through getStepRecord, so they see any
        // value set afterwards with setStepRecord.
        stepRecord = getDownloadStepRecordImpl();
    }

    @SuppressLint("CommitTransaction")
    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10182, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Asks the helper whether the listed permissions still need the permission page for this
        // course and lesson; if not, the download page is shown directly.
        if (PermissionDialogHelper.instance.needsPermissionDialog(courseId, lessonId, getNeedCheckPermission())) {
            jumpToPermissionPage();
        } else {
            jumpToDownloadPage();
        }
    }

    @SuppressLint("CommitTransaction")
    private void jumpToPermissionPage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10183, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (stepRecord != null) {
            stepRecord.doStepStart(StepId.STEP_ID_PERMISSION);
        }
        LivePermissionFragment permissionFragment = LivePermissionFragment.Companion.newInstance(false, courseId, lessonId);
        permissionFragment.setListener(new PermissionListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onGranted() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10190, new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                // The permission step is advanced before the fragment switch, so the record shows
                // it completed.
                if (getStepRecord() != null) {
                    getStepRecord().doStepNext(StepId.STEP_ID_PERMISSION);
                }
                jumpToDownloadPage();
            }

            @Override
            public void onDenied() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10191, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (getStepRecord() != null) {
                    // Denial ends the flow: the step is closed with a fixed reason and the screen
                    // finishes.
                    getStepRecord().doStepExit("语音麦克风权限强校验，用户拒绝权限");
                }
                finish();
            }
        });
        // commitAllowingStateLoss lets the swap run even after the activity state was saved, where
        // commit would throw IllegalStateException; the transaction may then be lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.container_fragment, permissionFragment).commitAllowingStateLoss();
        permissionPageShow = true;
    }



    @SuppressLint("CommitTransaction")
    private void jumpToDownloadPage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10184, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LiveDownloadFragment liveDownloadFragment = LiveDownloadFragment.Companion.newInstance();
        // The presenter and UI manager are fetched from the subclass each time this page is shown
        // and are bound before the fragment is attached.
        liveDownloadFragment.bindPresenter(getDownloadPresenter(), getDownloadUiManger());
        getSupportFragmentManager().beginTransaction().replace(R.id.container_fragment, liveDownloadFragment).commitAllowingStateLoss();
        // From here on, Back opens the exit confirmation instead of finishing.
        permissionPageShow = false;

    }


    private void setScreenUIStyle() {
        // 保证屏幕常亮
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10186, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (DensityUtils.isPad(getApplication())) {
            NetworkHelper.init(getApplication(), this);
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        WindowHelper.setTransparent(getWindow().getDecorView());
        // Locks the screen to landscape; the content view set next provides the container the
        // fragments are placed in, so this method must run before initView.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.activity_download_ai, true);
    }

    public final long getCourseId() {
        return courseId;
    }

    public final long getLessonId() {
        return lessonId;
    }

    public final boolean getPermissionPageShow() {
        return permissionPageShow;
    }

    public final StepListener getStepRecord() {
        return stepRecord;
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10185, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 权限页面，退出
        if (permissionPageShow) {
            // Leaving the permission page needs no confirmation, because the download fragment has
            // not been shown yet.
            finish();
        } else {
            showExitDialog();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 10180, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // The order below matters: the layout must exist before fragments are placed, and the ids
        // must be read before the subclass hook and initView use them.
        super.onCreate(savedInstanceState);
        setScreenUIStyle();
        getIntentData();
        onIntentDataReceived();
        setNetChangeListener();
        initView();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10188, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        if (exitConfirmDialog != null) {
            // Dismissing here keeps the dialog window from outliving the activity.
            exitConfirmDialog.dismiss();
        }
        exitConfirmDialog = null;
    }



    public final void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public final void setLessonId(long lessonId) {
        this.lessonId = lessonId;
    }

    public final void setPermissionPageShow(boolean permissionPageShow) {
        this.permissionPageShow = permissionPageShow;
    }

    public final void setStepRecord(StepListener stepRecord) {
        this.stepRecord = stepRecord;
    }

    public final void showExitDialog() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10187, new Class[0], Void.TYPE).isSupported) {
            // The subclass supplies the dialog on each call; a null dialog or one already showing
            // makes this a no-op, so repeated Back presses do not stack dialogs.
            LiveRoomDialog dialog = getExitDialog();
            exitConfirmDialog = dialog;
            if (dialog != null && !dialog.isShowing()) {
                // The dialog is bound to this activity and given the exit question, no second
                // text, and cancel and exit button labels before the listener is set.
                dialog.init(this);
                dialog.updateAttrs("正在下载课件，是否要退出", null, "取消", "退出");
                dialog.setListener(new OnDialogBtnClickListener() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onCancelClick() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10192, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        // Cancel only logs and leaves the activity running.
                        AppLogger.instance.log("下载退出弹窗：点击取消");
                    }

                    @Override
                    public void onCloseBtnClick() {
                        // Unlike the other callbacks, this one has no PatchProxy check and passes
                        // the listener itself to DialogHelper.handleClose.
                        DialogHelper.handleClose(this);
                    }

                    @Override
                    public void onConfirmClick() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10193, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        AppLogger.instance.log("下载退出弹窗：确认退出");
                        // Records the exit step, notifies Callbacks.onExit, then finishes; the
                        // recorder is checked for null because subclasses may supply none.
                        if (getStepRecord() != null) {
                            getStepRecord().doStepExit("用户点击返回键退出");
                        }
                        Callbacks.onExit();
                        finish();
                    }
                });
                AppLogger.instance.log("下载退出弹窗：展现");
                dialog.show();
            }
        }
    }


}
