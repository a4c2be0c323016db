/*
 * Shows an in-app update card inside a caller-supplied container and drives the APK through
 * download, MD5 check and install. showUpdateView builds the card, picks an app-store jump or the
 * in-app flow, and wires the action button. The button's Integer tag is its state: 0 download, 1
 * install, 2 downloading, 3 retry. updateButtonState sets that tag, and the click handler
 * dispatches on it. startDownload, verifyApk and installApk chain through callbacks, and each
 * failure ends in showManualUpdateDialog, which offers a market or browser jump. All state is
 * static and shared: the dialog helper, the lazily created MD5 checker, the retry counter and the
 * show position used in statistics.
 */
package app.liveupdate;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.homework.activity.live.update.ApkInstallInfo;
import com.baidu.homework.activity.live.update.AppStoreRouter;
import com.baidu.homework.activity.live.update.AppUpdateStoreItem;
import com.baidu.homework.activity.live.update.Md5Checker;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.common.ui.dialog.DialogUtil;
import com.baidu.homework.common.ui.dialog.core.AlertController;
import com.baidu.homework.common.ui.dialog.core.BaseDialogModifier;
import com.baidu.homework.common.utils.DirectoryManager;
import com.baidu.homework.common.utils.FileUtils;
import com.baidu.homework.common.utils.TextUtil;
import com.baidu.homework.common.utils.WindowUtils;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.baidu.homework.livecommon.util.SplashUtils;
import com.baidu.homework.livecommon.util.ToastUtil2;
import com.baidu.homework.utils.HotWordAdapter;
import com.baidu.homework.utils.OfflineEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.sale.R;

import java.io.File;

import app.context.BelvoZoManager;

import stat.StatLogger;

import logging.Logger;

public class AppUpdateDialog {

    /**
     * Hot-patch hook: when a patch registered here supports a method, the PatchProxy.proxy guard
     * at the top of that method runs the patch and returns before the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One shared dialog helper; showUpdateView checks whether it is already showing a dialog
     * before building a new card.
     */
    static DialogUtil dialogUtil = new DialogUtil();
    /**
     * Shared download/install logger; every step of the flow writes to it.
     */
    public static Logger logger = new Logger("apkDownload_home", true);

    /**
     * Counts retry-button clicks since the last showUpdateView, which resets it to 0.
     */
    private static int retryCount = 0;
    /**
     * Position passed to the last showUpdateView, reused as a statistics field by the events
     * logged later in the flow.
     */
    static String showPos = "";
    /**
     * Created lazily by verifyApk and dropped by releaseChecker, so a released checker is rebuilt
     * on the next verification.
     */
    private static Md5Checker md5Checker;

    /**
     * Runs an MD5 check of file against md5 and reports the result through listener.onFinish;
     * every verification in this class goes through the one shared checker.
     */
    static void verifyApk(File file, String md5,
                          Md5Checker.Md5Listener listener) {
        if (PatchProxy.proxy(new Object[]{file, md5, listener}, null, changeQuickRedirect, true, 15919, new Class[]{File.class, String.class, Md5Checker.Md5Listener.class}, Void.TYPE).isSupported) return;
        if (md5Checker == null) {
            md5Checker = new Md5Checker();
        }
        md5Checker.checkApk(file, md5, listener);
    }

    /**
     * Called when the flow ends (close, dismiss, either button of the manual dialog) to release
     * the MD5 checker.
     */
    static void cleanUp() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 15927, new Class[0], Void.TYPE).isSupported) return;
        releaseChecker();
    }

    /**
     * Empties the external download directory, but only when external storage is mounted and the
     * app's external files dir exists; the adapter's download cleanup runs either way.
     */
    private static void clearOldApks(Activity act) {
        if (PatchProxy.proxy(new Object[]{act}, null, changeQuickRedirect, true, 15917, new Class[]{Activity.class}, Void.TYPE).isSupported) return;
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())
                && act.getExternalFilesDir(null) != null) {

            File dir = DirectoryManager
                    .getDirectory(DirectoryManager.DIR.EXT_DOWNLOAD);
            FileUtils.clearDir(dir);
        }
        // Runs even when storage is unavailable, so the adapter's own downloads are cleared in
        // every case.
        HotWordAdapter.clearDownloads();
    }

    /**
     * 释放校验器
     */
    private static void releaseChecker() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 15923, new Class[0], Void.TYPE).isSupported) return;
        if (md5Checker != null) {
            md5Checker.release();
        }
        // Nulled after release so verifyApk makes a fresh checker instead of reusing a released
        // one.
        md5Checker = null;
    }

    /**
     * 更新下载按钮状态
     */
    static void updateButtonState(int state, Button actionBtn,
                                  ProgressBar progressBar, TextView updateText, int itemNeedUpdate) {
        if (PatchProxy.proxy(new Object[]{new Integer(state), actionBtn, progressBar, updateText, new Integer(itemNeedUpdate)}, null, changeQuickRedirect, true, 15918, new Class[]{Integer.TYPE, Button.class, ProgressBar.class, TextView.class, Integer.TYPE}, Void.TYPE).isSupported) return;
        // Everything is hidden first, so an unknown state value leaves the button, bar and percent
        // text all hidden; the tag is still set.
        actionBtn.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        updateText.setVisibility(View.GONE);
        // The tag is what the click handler in showUpdateView reads and casts to int, so it must
        // always be an Integer.
        actionBtn.setTag(state);
        if (state == 0) { // 点击下载
            actionBtn.setVisibility(View.VISIBLE);
            actionBtn.setText("立即升级");
        } else if (state == 1) { // 点击安装
            actionBtn.setVisibility(View.VISIBLE);
            actionBtn.setText("立即安装");
            // ATJ_022 records that the install button was shown; itemNeedUpdate goes in as the
            // updateType field.
            StatLogger.logEvent("ATJ_022", "", "", "", "",
                    StatLogger.pageName, showPos + "",
                    "updateType", itemNeedUpdate + "");
        } else if (state == 2) { // 下载中
            progressBar.setVisibility(View.VISIBLE);
            updateText.setVisibility(View.VISIBLE);
        } else if (state == 3) {
            actionBtn.setVisibility(View.VISIBLE);
            actionBtn.setText("重试");
            StatLogger.logEvent("ATJ_024", "", "", "", "",
                    StatLogger.pageName, showPos + "",
                    "updateType", itemNeedUpdate + "");
        }
    }


    /**
     * Downloads item.updateUrl into file and moves the button through its states. Success leads to
     * an MD5 check when packMd5 is set, then to installApk. Callers set state 2 before calling, to
     * block repeated taps.
     */
    static void startDownload(final Activity activity, final AppUpdateStoreItem item, ViewGroup group, final ProgressBar bar, final TextView view, final File file, final Button button) {
        if (PatchProxy.proxy(new Object[]{activity, item, group, bar, view, file, button}, null, changeQuickRedirect, true, 15920, new Class[]{Activity.class, AppUpdateStoreItem.class, ViewGroup.class, ProgressBar.class, TextView.class, File.class, Button.class}, Void.TYPE).isSupported) return;
        // Without mounted external storage and an external files dir there is nowhere to write the
        // APK, so a toast is shown and nothing is downloaded.
        if (!Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())
                || activity.getExternalFilesDir(null) == null) {
            DialogUtil.showToast(activity,
                    activity.getString(R.string.common_update_fail_no_sdcard),
                    false);
            return;
        }
        logger.w("downloadApkAndInstall", "开始下载apk ");

        // The three callbacks below hold the activity, views and file captured from the caller and
        // update them in place.
        HotWordAdapter.downloadFile(file, item.updateUrl, new OfflineEvent() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onError() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15937, new Class[0], Void.TYPE).isSupported) return;
                ToastUtil2.show(activity.getString(R.string.common_download_error));
                // A failed download switches the button to retry (3); retry clicks are counted in
                // showUpdateView.
                updateButtonState(3, button, bar, view, item.needUpdate);
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onProgress(int progress) {
                if (PatchProxy.proxy(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 15935, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) return;
                // progress is written to the bar and as percent text, e.g. 42 shows "42%".
                bar.setProgress(progress);
                view.setText(progress + "%");
                logger.w("downloadApkAndInstall", "下载回调 progress=" + progress);
            }

            @Override
            public void onSuccess() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15936, new Class[0], Void.TYPE).isSupported) return;
                // The button is set to install (1) before verification, so if the check is skipped
                // or passes, a later click takes the install branch.
                updateButtonState(1, button, bar, view, item.needUpdate);
                logger.e("onSuccess", "下载完成： item.packMd5=" + item.packMd5);
                // The stored install record is set to null after every fresh download, before any
                // install attempt for this file.
                ApkInstallInfo.store(null);
                //下载成功之后需要校验md5
                if (!TextUtils.isEmpty(item.packMd5)) {
                    // Disabled while the check runs so the install branch cannot start on an
                    // unverified file; re-enabled in onFinish.
                    button.setEnabled(false);
                    verifyApk(file, item.packMd5,
                            new Md5Checker.Md5Listener() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onFinish(boolean isCorrect) {
                                    if (PatchProxy.proxy(new Object[]{new Byte(isCorrect ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15938, new Class[]{boolean.class}, Void.TYPE).isSupported)
                                        return;
                                    // The UI is left untouched if the activity is already
                                    // finishing when the check returns.
                                    if (activity.isFinishing())
                                        return;

                                    button.setEnabled(true);
                                    if (isCorrect) {
                                        // handleType "0" marks an install started automatically
                                        // after download; the install click in showUpdateView logs
                                        // "1".
                                        StatLogger.logEvent("ATJ_023", "", "", "", "",
                                                StatLogger.pageName, showPos + "",
                                                "updateType", item.needUpdate + "",
                                                "handleType", "0");
                                        installApk(group, file, activity, item);
                                    } else {
                                        // A file that fails the check is deleted, so the next
                                        // attempt finds no file and downloads again.
                                        try {
                                            file.delete();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        logger.e("downloadOver", "下载完成之后检测文件损坏");
                                        // Show position "2" marks a corrupt download; the other
                                        // callers pass "1" (too many retries), "3" (too many
                                        // install attempts) and "4" (install call failed).
                                        showManualUpdateDialog(group, dialogUtil, activity, item.updateUrl, true, item.isForceUpdate(), "2");
                                    }
                                }
                            });
                } else {
                    // With no MD5 given, the download is installed unverified.
                    StatLogger.logEvent("ATJ_023", "", "", "", "",
                            StatLogger.pageName, showPos + "",
                            "updateType", item.needUpdate + "",
                            "handleType", "0");
                    installApk(group, file, activity, item);
                }
            }
        });
    }

    /**
     * Replaces the update card with a dialog sending the user to an app market or to webPage. The
     * showPos parameter is the dialog's own position code; the class field is reached as
     * AppUpdateDialog.showPos. canTrackEvent gates the ATJ_026/ATJ_027 events.
     */
    static void showManualUpdateDialog(final ViewGroup container, final DialogUtil dialogUtil, final Activity activity, final String webPage, boolean canTrackEvent, boolean forceUpdate, String showPos) {
        if (PatchProxy.proxy(new Object[]{container, dialogUtil, activity, webPage, new Byte(canTrackEvent ? (byte) 1 : (byte) 0), new Byte(forceUpdate ? (byte) 1 : (byte) 0), showPos}, null, changeQuickRedirect, true, 15922, new Class[]{ViewGroup.class, DialogUtil.class, Activity.class, String.class, Boolean.TYPE, Boolean.TYPE, String.class}, Void.TYPE).isSupported)
            return;
        // Nothing is shown for a finishing activity, because the dialog needs a live window.
        if (activity.isFinishing()) return;

        // The update card is taken down first, so from here on only the dialog is offered.
        container.removeAllViews();
        container.setVisibility(View.GONE);

        dialogUtil.createDialog(activity,
                activity.getString(R.string.common_tip),
                activity.getString(R.string.user_manual_upgrade_cancel),
                activity.getString(R.string.user_manual_upgrade_ok),
                new DialogUtil.ButtonClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void OnLeftButtonClick() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15939, new Class[0], Void.TYPE).isSupported)
                            return;
                        logger.e("manualUpdate", "用户点了暂不下载！！！");
                        // The left (cancel) button only releases the checker; the card stays
                        // removed.
                        cleanUp();
                    }

                    @Override
                    public void OnRightButtonClick() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15940, new Class[0], Void.TYPE).isSupported)
                            return;
                        // Result codes for ATJ_027: 0 = market jump succeeded (or was not tried
                        // and no browser jump followed), 1 = browser opened, 2 = browser failed.
                        int dialogResult = 0;
                        logger.e("manualUpdate", "用户点了跳应用市场下载！isForceUpdate=" + forceUpdate);
                        boolean jumpMarket = false;
                        // The market is tried only for forced updates; for an optional update
                        // jumpMarket stays false and the browser is used.
                        if (forceUpdate) {
                            jumpMarket = AppStoreRouter.goToMarket(activity);
                        }
                        logger.e("manualUpdate", "跳转到应用市场：" + jumpMarket);
                        if (!jumpMarket) {
                            boolean jumpWap = WindowUtils.startWap(webPage, activity);
                            if (!jumpWap) {
                                logger.e("manualUpdate", "跳转到浏览器：失败");
                                ToastUtil2.show(activity.getString(R.string.common_download_error));
                                dialogResult = 2;
                            } else {
                                dialogResult = 1;
                                logger.e("manualUpdate", "跳转到浏览器：成功");
                            }
                        }

                        // updateType is "1" for a forced update and "2" otherwise, e.g.
                        // forceUpdate=false logs "2".
                        if (canTrackEvent) {
                            StatLogger.logEvent("ATJ_027", "",
                                    "", "", "",
                                    StatLogger.pageName,
                                    AppUpdateDialog.showPos + "",
                                    "type", dialogResult + "",
                                    "updateType", forceUpdate ? "1" : "2",
                                    "showPos", showPos);
                        }
                        cleanUp();
                        // The dialog is shown again after each jump. Passing false means the show
                        // and click events are logged only for the first dialog.
                        showManualUpdateDialog(container, dialogUtil, activity, webPage, false, forceUpdate, showPos);
                    }
                },
                activity.getString(R.string.user_manual_upgrade));
        // ATJ_026 logs the dialog being shown, with the same updateType coding as ATJ_027.
        if (canTrackEvent) {
            StatLogger.logEvent("ATJ_026", "", "", "", "",
                    StatLogger.pageName, AppUpdateDialog.showPos + "",
                    "updateType", forceUpdate ? "1" : "2",
                    "showPos", showPos);
        }
    }

    /**
     * Entry point: builds the update card for item on the top activity and puts it in container.
     * pos is kept in the static showPos for later statistics.
     */
    public static void showUpdateView(final ViewGroup container, final AppUpdateStoreItem item, final String pos) {
        // Does nothing while the shared helper already shows a dialog, or (next line) when there
        // is no top activity to inflate into.
        if (PatchProxy.proxy(new Object[]{container, item, pos}, null, changeQuickRedirect, true, 15916, new Class[]{ViewGroup.class, AppUpdateStoreItem.class, String.class}, Void.TYPE).isSupported || dialogUtil.isShowDialog())
            return;
        final Activity activity = BelvoZoManager.getTopActivity();
        if (activity == null) return;
        final View view = View.inflate(activity, R.layout.live_update_dialog_layout, null);
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.live_update_progress);
        final TextView updateText = (TextView) view.findViewById(R.id.live_update_tv);
        ImageView imgView = (ImageView) view.findViewById(R.id.update_image);
        // needUpdate 1 is the forced case: it gets its own icon, and further down it has no close
        // button and no tap-outside dismissal.
        if (item.needUpdate == 1) {
            imgView.setImageResource(R.drawable.live_force_update_icon);
        } else {
            imgView.setImageResource(R.drawable.live_update_icon);
        }

        progressBar.setVisibility(View.GONE);
        updateText.setVisibility(View.GONE);
        // Each new card starts its retry count from zero.
        retryCount = 0;
        showPos = pos;

        // The file name is derived from the MD5 of the URL, so the same URL always maps to the
        // same local file and an earlier download of it can be found and reused.
        String apkName = "airclass-" + TextUtil.md5(item.updateUrl) + ".apk";
        final File file = new File(DirectoryManager.getDirectory(DirectoryManager.DIR.EXT_DOWNLOAD), apkName);

        final Button actionBtn = (Button) view.findViewById(R.id.live_update_btn);

        // Items on the guide-store list only offer a jump to an app store; they never use the
        // download, MD5 or install steps.
        boolean guide = item.inGuideStoreList();
        if (guide) {
            actionBtn.setText("去应用商店升级");
            actionBtn.setOnClickListener(v -> {
                if (PatchProxy.proxy(new Object[]{view, activity, v}, null, changeQuickRedirect, true, 15925, new Class[]{View.class, Activity.class, View.class}, Void.TYPE).isSupported)
                    return;
                // If the store jump fails, an info dialog with left-aligned text lists other ways
                // to get the new version.
                boolean jump = AppStoreRouter.goToMarket(view.getContext(), true);
                logger.e("jumpMarket", "跳转应用商店，跳转结果：" + jump);
                if (!jump) {

                    BaseDialogModifier modifier = new BaseDialogModifier();
                    // The modifier reaches into the dialog's decor view after it is built; the
                    // null check covers a layout without that message view.
                    modifier.addModify((controller, decorView) -> {
                        if (PatchProxy.proxy(new Object[]{controller, decorView}, null, changeQuickRedirect, true, 15926, new Class[]{AlertController.class, View.class}, Void.TYPE).isSupported)
                            return;
                        TextView textView = (TextView) decorView.findViewById(R.id.iknow_alert_dialog_content_message);
                        if (null != textView) {
                            //左对齐
                            textView.setGravity(Gravity.START);
                        }
                    });
                    dialogUtil.showDialog(activity,
                            "提示",
                            null,
                            "我知道了",
                            null,
                            "该设备当前不支持应用内自动升级，为了您能继续顺畅使用App，您可以尝试通过以下方式获取最新版本：\n1、手动前往应用商店安装更新\n2、找辅导老师获取最新版安装链接\n3、卸载App后重新下载新版本",
                            true,
                            true,
                            null,
                            modifier);

                }
            });
        } else {
            actionBtn.setText("立即升级");
            actionBtn.setTag(0);
            // Handles the tag states 0 (download), 1 (install) and 3 (retry); a tap in state 2
            // (downloading) matches no branch and does nothing.
            actionBtn.setOnClickListener((View l) -> {
                if (PatchProxy.proxy(new Object[]{file, pos, item, actionBtn, progressBar, updateText, activity, container, l}, null, changeQuickRedirect, true, 15924, new Class[]{File.class, String.class, AppUpdateStoreItem.class, Button.class, ProgressBar.class, TextView.class, Activity.class, ViewGroup.class, View.class}, Void.TYPE).isSupported)
                    return;
                // Taps while the splash is showing are ignored.
                if (SplashUtils.isSplashShowing()) {
                    return;
                }

                // The tag is 0 from setup and is later updated by updateButtonState.
                int state = (int) l.getTag();
                boolean isExist = file.exists(); //本地是否有此文件
                logger.e("下载", "本地文件是否存在：" + isExist + " state = " + state);
                if (state == 0) { // 点击下载
                    StatLogger.logEvent("N30_1_2", "", "", "", "",
                            StatLogger.pageName, pos + "",
                            "updateType", item.needUpdate + "");
                    StatisticsBase.onNlogStatEvent("FORCE_UPDATE_CLICKED");
                    // 切换状态，防止重复点击
                    updateButtonState(2, actionBtn, progressBar, updateText, item.needUpdate);
                    // 如果本地没有就清除所有缓存
                    if (!isExist) {
                        // Old APKs are cleared only when this URL's file is absent, so an existing
                        // partial or full download of it is not wiped.
                        clearOldApks(activity);
                    }
                    startDownload(activity, item, container, progressBar, updateText, file, actionBtn);
                } else if (state == 1) {
                    // The install branch logs ATJ_023 with handleType "1" before verifying, so the
                    // event is recorded even if verification then fails.
                    logger.e("updateBtn", "走安装流程： item.packMd5=" + item.packMd5);
                    StatLogger.logEvent("ATJ_023", "", "", "", "",
                            StatLogger.pageName, showPos + "",
                            "updateType", item.needUpdate + "",
                            "handleType", "1");
                    if (!TextUtils.isEmpty(item.packMd5)) {
                        // The clicked view is disabled while the check runs and re-enabled in
                        // onFinish when the activity is still alive.
                        l.setEnabled(false);
                        verifyApk(file, item.packMd5,
                                new Md5Checker.Md5Listener() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void onFinish(boolean isCorrect) {
                                        if (PatchProxy.proxy(new Object[]{new Byte(isCorrect ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15931, new Class[]{boolean.class}, Void.TYPE).isSupported)
                                            return;
                                        if (activity.isFinishing())
                                            return;
                                        l.setEnabled(true);
                                        if (isCorrect) {
                                            installApk(container, file, activity, item);
                                        } else {
                                            try {
                                                file.delete();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            //安装包有误  走下载流程
                                            updateButtonState(2, actionBtn, progressBar, updateText, item.needUpdate);
                                            // A bad file is deleted and downloaded again at once,
                                            // without showing the retry button.
                                            startDownload(activity, item, container, progressBar, updateText, file, actionBtn);
                                        }
                                    }

                                });
                    } else {
                        installApk(container, file, activity, item);
                    }
                } else if (state == 3) { // 重试
                    // Counting: the first and second retry clicks (counts 1 and 2) download again.
                    // The third (count 3) and any later click open the manual dialog instead,
                    // because the button stays in state 3.
                    retryCount++;
                    if (retryCount >= 3) {
                        logger.e("downloadFail", "重试次数过多：" + retryCount);
                        showManualUpdateDialog(container, dialogUtil, activity, item.updateUrl, true, item.isForceUpdate(), "1");
                        return;
                    }

                    updateButtonState(2, actionBtn, progressBar, updateText, item.needUpdate);
                    startDownload(activity, item, container, progressBar, updateText, file, actionBtn);
                    // ATJ_025 is logged after the retried download has been started.
                    StatLogger.logEvent("ATJ_025", "", "", "", "",
                            StatLogger.pageName, showPos + "",
                            "updateType", item.needUpdate + "");
                }
            });
        }


        // Forced updates get no close button and no root click listener, so the card cannot be
        // dismissed.
        if (item.needUpdate == 1) {
            view.setOnClickListener(null);
            view.findViewById(R.id.live_update_close_img).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.live_update_close_img).setVisibility(View.VISIBLE);
            view.findViewById(R.id.live_update_close_img).setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 15932, new Class[]{View.class}, Void.TYPE).isSupported)
                        return;
                    container.removeAllViews();
                    container.setVisibility(View.GONE);
                    // Only the close button stores item.taskId under the update-id preference key;
                    // dismissing by tapping outside does not.
                    LivePreferenceUtils.putValue(LiveCommonPreference.KEY_LIVE_UPDATE_ID, item.taskId);
                    StatLogger.logEvent("N30_2_2", "", "", "", "",
                            StatLogger.pageName, pos);
                    if (file.exists()) {
                        HotWordAdapter.deleteFile(file.getAbsolutePath());
                    }

                    cleanUp();
                }
            });

            // Tapping the root view outside the card dismisses it like the close button: it
            // deletes the downloaded file and releases the checker.
            view.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View arg0) {
                    if (PatchProxy.proxy(new Object[]{arg0}, this, changeQuickRedirect, false, 15933, new Class[]{View.class}, Void.TYPE).isSupported)
                        return;
                    container.removeAllViews();
                    container.setVisibility(View.GONE);

                    if (file.exists()) {
                        HotWordAdapter.deleteFile(file.getAbsolutePath());
                    }
                    cleanUp();
                }
            });

            // This empty listener makes the card's inner layout consume taps, so taps on the card
            // itself do not reach the root view's dismiss listener.
            view.findViewById(R.id.live_common_update_llyt).setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View arg0) {
                }
            });//吞点击事件
        }

        ((TextView) view.findViewById(R.id.live_update_title)).setText(item.updateTitle);
        ((TextView) view.findViewById(R.id.live_update_content)).setText(item.updateDesc);

        // Old content is removed now, but the card is added either immediately or only after the
        // MD5 check below.
        container.removeAllViews();
        StatisticsBase.onNlogStatEvent("FORCE_UPDATE_SHOW");

        // The card is shown at once for store items or when there is no MD5. Otherwise the
        // existing file is checked first, so a valid earlier download opens straight in install
        // state.
        if (guide || TextUtils.isEmpty(item.packMd5)) { //应用商店 不进行md5校验
            container.addView(view);
        } else {
            // Kept disabled until the check answers, so no download or install can start on a
            // half-built state.
            actionBtn.setEnabled(false);
            verifyApk(file, item.packMd5, new Md5Checker.Md5Listener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onFinish(boolean isCorrect) {
                    if (PatchProxy.proxy(new Object[]{new Byte(isCorrect ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15934, new Class[]{boolean.class}, Void.TYPE).isSupported)
                        return;
                    if (activity.isFinishing()) return;

                    container.addView(view);
                    actionBtn.setEnabled(true);
                    if (isCorrect) {
                        updateButtonState(1, actionBtn, progressBar, updateText, item.needUpdate);
                    } else {
                        // A failed check on a missing file clears the stored install record; the
                        // button stays at download (0). A present but failed file keeps the
                        // record.
                        if (!file.exists()) {

                            ApkInstallInfo.store(null);
                        }
                    }
                }
            });
        }
    }

    /**
     * Tries to install file, counting attempts per file name in the stored ApkInstallInfo record.
     * After three counted attempts on the same name, the manual dialog is offered instead.
     */
    static void installApk(ViewGroup group, File file, Activity activity, AppUpdateStoreItem item) {
        if (PatchProxy.proxy(new Object[]{group, file, activity, item}, null, changeQuickRedirect, true, 15921, new Class[]{ViewGroup.class, File.class, Activity.class, AppUpdateStoreItem.class}, Void.TYPE).isSupported)
            return;
        ApkInstallInfo installInfo = ApkInstallInfo.getStoreInfo();
        // Trace for one file name: attempts run with stored counts 1, 2 and 3. The next calls see
        // 3, 4, 5 and 6; each shows the dialog, stepping the count to 4, 5, 6 and then resetting
        // it to 0. After that, installs are allowed again.
        if (installInfo != null && TextUtils.equals(installInfo.apkFileName, file.getName()) && installInfo.installCount >= 3) {
            logger.w("startInstallApk", "重试次数超过三次！！ " + installInfo.toString());
            // At 6 the count wraps to 0, so after a few dialog rounds the in-app install is tried
            // again instead of blocking for good.
            if (installInfo.installCount >= 6) {
                installInfo.installCount = 0;
            } else {
                installInfo.installCount++;
            }
            ApkInstallInfo.store(installInfo);
            showManualUpdateDialog(group, dialogUtil, activity, item.updateUrl, true, item.isForceUpdate(), "3");
            return;
        }

        // A new record starts at 1. An existing record takes this file's name and its count goes
        // up by one.
        if (installInfo == null) {
            installInfo = new ApkInstallInfo(file.getName(), 1);
        } else {
            installInfo.apkFileName = file.getName();
            ++installInfo.installCount;
        }


        logger.w("downloadApkAndInstall", "isApk == true  installInfo = " + installInfo.toString());
        ApkInstallInfo.store(installInfo);
        // The record is stored before the install call, so an attempt is counted even if the
        // install call fails.
        boolean installApkSuccess = WindowUtils.installApk(activity, file);
        if (!installApkSuccess) {
            //安装失败
            logger.w("downloadApkAndInstall", "installApk 失败");
            showManualUpdateDialog(group, dialogUtil, activity, item.updateUrl, true, item.isForceUpdate(), "4");
            return;
        }
        logger.w("downloadApkAndInstall", "正常安装");
        // Once the install has been started the MD5 checker is no longer needed.
        releaseChecker();
    }


}
