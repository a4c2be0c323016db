/*
 * Runs the "more" menu of the screen controller bar. It builds a MoreMenuView2 with two click
 * listeners, themes it by lesson type and routes clicks to the civilization dialog, to eye
 * protection, or to the MorePopupCallback for recommend and clarity requests. The eye-protect
 * presenter and the civilization dialog are created on first use and kept in fields. Shared room
 * state is read from LiveRoomCommonData static fields. releaseMoreBtn nulls the menu view, so
 * methods that use moreBtnView without a null check must not run after it.
 */
package com.dradenor.yike.screen.plugin.bar.module.more;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.livecommon.baseroom.util.RoomCacheHelper;
import com.baidu.homework.livecommon.util.ToastUtil2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.lib_teaching_ui.R;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.user.UserService;
import com.dradenor.yike.screen.data.LiveRoomCommonData;
import com.dradenor.yike.screen.plugin.bar.module.ControllerInfo;

import eyeprotect.EyeProtectPresenter;

import stat.StatLogger;

import app.branerio.LightTheme;
import app.branerio.MathTheme;

import app.helpdialog.CivilizationDialog;

import lesson.ui.morebar.MoreMenuView2;

import logging.DebugLogger;

public class ScreenMoreBtnPlugin {
    /**
     * When a Robust patch installs a redirect here, PatchProxy.proxy can report a method as
     * supported, and the patched code then replaces that method's own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created on the first show and set back to null on dismiss, so the next show builds a fresh
     * dialog.
     */
    private CivilizationDialog civilizationDialog;
    /**
     * Created on first use by initEyeProtect or eyeClick; released only closes its overlay and
     * keeps the instance.
     */
    private EyeProtectPresenter eyePresenter;
    private MorePopupCallback moreRequester;
    private FragmentActivity mActivity = null;
    /**
     * Held by reference; productType, lessonId, clarityCdnList and conventionTxt are read from it
     * at each use.
     */
    private ControllerInfo mainData = null;
    private MoreMenuView2 moreBtnView = null;

    /**
     * Implemented by the owner for actions the menu cannot perform itself; the changeClarity index
     * is a position in mainData.clarityCdnList.
     */
    public interface MorePopupCallback {
        void changeClarity(int index);

        void showController();

        void showRecommendCourse();
    }

    /**
     * Dispatches menu item clicks by view id: civilization, eye protect, recommend, and
     * live_more_other_lay, which closes the menu. Any other id does nothing.
     */
    public class MoreBtnListener implements View.OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        MoreBtnListener() {
        }

        @Override
        public void onClick(View view) {
            if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 56078, new Class[]{View.class}, Void.TYPE).isSupported) {
                if (view.getId() == R.id.tv_civilization) {
                    StatLogger.onEvent("KZ_N51_14_2");
                    // The lesson id is concatenated into a string before it is sent.
                    StatisticsBase.onNlogStatEvent("LIVE_CONVENTION_ON_CIVILIZATION_CLICKED", new String[]{"lesson_id", "" + mainData.lessonId});
                    ScreenMoreBtnPlugin.this.showCivilizationConventionDialog();
                } else if (view.getId() == R.id.tv_eyeprotect) {
                    eyeClick();
                } else if (view.getId() == R.id.tv_recommond) {
                    moreRequester.showRecommendCourse();
                } else if (view.getId() == R.id.live_more_other_lay) {
                    ScreenMoreBtnPlugin.this.closeMoreBtn();
                }
            }
        }
    }

    /**
     * Reads the clarity position stored on the clicked view. Choosing the index that is already
     * checked sends neither a change request nor a stat.
     */
    public class ClarityClickListener implements View.OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        ClarityClickListener() {
        }

        @Override
        public void onClick(View view) {
            if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 56077, new Class[]{View.class}, Void.TYPE).isSupported) {
                // The view must carry an Integer tag under live_media_more_child_index; a missing
                // tag would fail on unboxing.
                int index = ((Integer) view.getTag(R.id.live_media_more_child_index)).intValue();
                if (LiveRoomCommonData.clarityCheckedIndex != index) {
                    StatLogger.onEvent("KZ_N51_19_2");
                    moreRequester.changeClarity(index);
                    // The stat looks up the entry at the same index after the change request, so
                    // the index must lie within clarityCdnList.
                    StatisticsBase.onNlogStatEvent("LIVE_CONVENTION_ON_CHARITY_CLICK", new String[]{"lesson_id", mainData.lessonId + "", "clarity", mainData.clarityCdnList.get(index).clarity + ""});
                }
            }
        }
    }

    public ScreenMoreBtnPlugin(FragmentActivity activity, ControllerInfo data, MorePopupCallback callback) {
        this.moreRequester = callback;
        this.mActivity = activity;
        this.mainData = data;
        // Both listeners are inner classes and read this plugin's fields at click time, not at
        // construction.
        this.moreBtnView = new MoreMenuView2(new MoreBtnListener(), new ClarityClickListener());
    }

    /**
     * Only the four listed lesson types get a theme; any other type leaves the view's current
     * style.
     */
    public void initMoreViewConfig() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 56064, new Class[0], Void.TYPE).isSupported) {
            switch (this.mainData.productType) {
                case LIVE_LESSON:
                case PLAY_BACK:
                    this.moreBtnView.setStyle(new LightTheme());
                    return;
                case MATH_LIVE:
                case MATH_PLAY_BACK:
                    this.moreBtnView.setStyle(new MathTheme());
                    return;
            }
        }
    }

    /**
     * Does nothing while the activity is null or finishing. The view is shown before it is
     * configured. Theme, recommend visibility, eye-protect state and the clarity list are then
     * applied, the list with the currently checked index.
     */
    public void showMoreBtn() {
        boolean recommendVisible = false;
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 56063, new Class[0], Void.TYPE).isSupported && this.mActivity != null && !this.mActivity.isFinishing()) {
            DebugLogger.debug("nmediamanager morebtn  moreBtnView" + this.moreBtnView);
            this.moreBtnView.show(this.mActivity);
            initMoreViewConfig();
            // Visible only when hasRecommend is exactly 1; for example 0 or 2 hides the entry.
            if (LiveRoomCommonData.hasRecommend == 1) {
                recommendVisible = true;
            }
            this.moreBtnView.setRecommendVisible(recommendVisible);
            initEyeProtect();
            this.moreBtnView.bindClarityList(this.mainData.clarityCdnList, this.mActivity, LiveRoomCommonData.clarityCheckedIndex);
            StatisticsBase.onNlogStatEvent("LIVE_MORE_SHOW", new String[]{"lesson_id", this.mainData.lessonId + ""});
        }
    }

    /**
     * Refreshes only the recommend entry and skips when the view's moreView is null.
     */
    public void updateMoreBtn() {
        boolean recommendVisible = false;
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 56065, new Class[0], Void.TYPE).isSupported && this.moreBtnView.moreView != null) {
            if (LiveRoomCommonData.hasRecommend == 1) {
                recommendVisible = true;
            }
            this.moreBtnView.setRecommendVisible(recommendVisible);
        }
    }

    public void closeMoreBtn() {
        // The null check lets this run after releaseMoreBtn has cleared the view.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 56066, new Class[0], Void.TYPE).isSupported && this.moreBtnView != null) {
            this.moreBtnView.dismiss();
        }
    }

    /**
     * Closes the menu, dismisses and drops the civilization dialog, and closes the eye-protect
     * overlay if it is showing. It then clears the menu view.
     */
    public void releaseMoreBtn() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 56067, new Class[0], Void.TYPE).isSupported) {
            closeMoreBtn();
            dismissCivilizationDialog();
            if (this.eyePresenter != null && this.eyePresenter.isShowing()) {
                this.eyePresenter.close();
            }
            this.moreBtnView = null;
        }
    }

    /**
     * Syncs the menu's eye-protect entry with the presenter's opened state; moreBtnView must be
     * non-null, as it is when called from showMoreBtn.
     */
    private void initEyeProtect() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 56068, new Class[0], Void.TYPE).isSupported) {
            if (this.eyePresenter == null) {
                this.eyePresenter = new EyeProtectPresenter(this.mActivity);
            }
            this.moreBtnView.showEyeProtectNormal(this.eyePresenter.isOpened(), this.mActivity);
        }
    }

    /**
     * Returns false when no presenter has been created yet or its overlay is not showing.
     */
    public boolean isShowEyeProtect() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 56070, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (this.eyePresenter == null || !this.eyePresenter.isShowing()) {
            return false;
        }
        return true;
    }

    public void setEyeProtectFullScreen(boolean full) {
        // Ignored unless the overlay is currently showing.
        if (!PatchProxy.proxy(new Object[]{new Byte(full ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 56071, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported && this.eyePresenter != null && this.eyePresenter.isShowing()) {
            this.eyePresenter.setFullScreen(full);
        }
    }

    /**
     * Toggles in-app eye protection. If UserService reports the platform setting already on, it
     * only shows a toast. A busy presenter ignores the click.
     */
    private void eyeClick() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 56069, new Class[0], Void.TYPE).isSupported) {
            if (ServiceProvider.get(UserService.class).isEyeProtectOpened()) {
                ToastUtil2.showToast(this.mActivity.getResources().getString(R.string.live_ui_live_eye_protect_click));
                DebugLogger.warn("平台护眼模式已开启, 不处理....");
                return;
            }
            if (this.eyePresenter == null) {
                this.eyePresenter = new EyeProtectPresenter(this.mActivity);
            }
            if (!this.eyePresenter.isBusy()) {
                // The icon is updated before the presenter toggles and receives the pre-toggle
                // state: true when closing, false when opening.
                if (this.eyePresenter.isOpened()) {
                    StatLogger.onEvent("KZ_N51_18_2");
                    this.moreBtnView.showEyeProtectIcon(true, this.mActivity);
                    this.eyePresenter.close();
                    return;
                }
                StatLogger.onEvent("KZ_N51_17_2");
                this.moreBtnView.showEyeProtectIcon(false, this.mActivity);
                this.eyePresenter.open();
                StatisticsBase.onNlogStatEvent("LIVE_CONVENTION_ON_EYEPROTECT_SHOW", new String[]{"lesson_id", mainData.lessonId + ""});
            }
        }
    }

    /**
     * Builds the dialog once and reuses it until dismissCivilizationDialog clears it. On every
     * call, content and theme are set after show and the civilization flag is marked in the room
     * cache.
     */
    public void showCivilizationConventionDialog() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 56072, new Class[0], Void.TYPE).isSupported) {
            if (this.civilizationDialog == null) {
                this.civilizationDialog = new CivilizationDialog();
                this.civilizationDialog.init(this.mActivity);
            }
            this.civilizationDialog.show();
            this.civilizationDialog.setContent(this.mainData.conventionTxt);
            initCivilizationConfig();
            RoomCacheHelper.markCivilizationEnabled();
        }
    }

    /**
     * Requires civilizationDialog to be non-null, as it is when reached from
     * showCivilizationConventionDialog. Unlisted lesson types keep the dialog's default theme.
     */
    public void initCivilizationConfig() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 56073, new Class[0], Void.TYPE).isSupported) {
            switch (this.mainData.productType) {
                case LIVE_LESSON:
                case PLAY_BACK:
                    this.civilizationDialog.applyTheme(new LightTheme());
                    return;
                case MATH_LIVE:
                case MATH_PLAY_BACK:
                    this.civilizationDialog.applyTheme(new MathTheme());
                    return;
            }
        }
    }

    public void dismissCivilizationDialog() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 56074, new Class[0], Void.TYPE).isSupported && this.civilizationDialog != null) {
            this.civilizationDialog.dismiss();
            this.civilizationDialog = null;
        }
    }

    /**
     * Only moves the highlight in the menu; it does not write
     * LiveRoomCommonData.clarityCheckedIndex.
     */
    public void clarityChanged(int newClarity) {
        if (!PatchProxy.proxy(new Object[]{new Integer(newClarity)}, this, changeQuickRedirect, false, 56075, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            this.moreBtnView.highlightClarity(newClarity);
        }
    }
}
