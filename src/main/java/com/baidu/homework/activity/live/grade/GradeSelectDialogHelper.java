/*
 * Shows a grade-selection dialog over a hybrid page and sends the chosen grade back to that page's
 * web view. showGradeDialog stores the activity, grade name and city in static fields and loads
 * cached category data. It then either adds a hybrid DialogFragment built from that data's popup
 * URI or, when the hybrid dialog is switched off, builds the native list dialog. In the native
 * list, picking a grade or tapping "暂不设置" updates the stored grade and calls sendGradeToWeb, which
 * runs a NATIVE_CALLBACK script in the activity's web view. All state is static and shared between
 * calls, so showGradeDialog must run before any list click or web callback.
 */
package com.baidu.homework.activity.live.grade;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.baidu.homework.activity.live.main.gradeDialog.GradeDialogConfig;
import com.baidu.homework.activity.live.main.gradeDialog.SelectGradeHybridDialog;
import com.baidu.homework.activity.live.main.gradeDialog.adapter.LiveSelectXuebuAdapter;
import com.baidu.homework.activity.live.web.LiveCacheHybridActivity;
import com.baidu.homework.base.BaseAppContext;
import com.baidu.homework.common.net.model.v1.GoodsGetskucate;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.common.ui.dialog.core.AlertController;
import com.baidu.homework.common.ui.dialog.core.BaseDialogModifier;
import com.baidu.homework.common.ui.list.CustomRecyclerView;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.common.utils.TextUtil;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.baidu.homework.livecommon.util.DensityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.sale.R;
import com.syronix.arc.gate.Arc;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.privacyconfig.PrivacySettingService;
import com.baidu.homework.activity.user.UserCenterService;

import org.json.JSONObject;

import app.context.BelvoZoManager;
import app.callback3.CloseListener;
import app.dialog2.BottomSheetBuilder;
import app.dialog2.DialogFactory;
import stat.StatLogger;
import app.log.AppLog;

/**
 * 设置年级弹窗管理类
 */
public class GradeSelectDialogHelper {
    /**
     * Patch hook checked by each static method's PatchProxy.proxy guard; when a registered patch
     * reports the call as supported, the method returns at once and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Factory that owns the native dialog; its isShowDialog stops showLegacyGradeDialog from
     * stacking a second sheet, and dismissViewDialog closes the sheet.
     */
    private static DialogFactory dialogManager = new DialogFactory();
    /**
     * Created anew on each native dialog show and null before the first one, so
     * showGradeSelectList does nothing until then.
     */
    private static LiveSelectXuebuAdapter gradeAdapter;
    /**
     * Last activity passed to showGradeDialog; sendGradeToWeb casts it to LiveCacheHybridActivity,
     * so that is the type it must be whenever a grade is sent.
     */
    private static FragmentActivity activity;
    private static UpdateSelectGradeUtil updateUtil = new UpdateSelectGradeUtil();
    /**
     * Set only by the native path, from either the pad viewDialog or the bottom-sheet builder.
     */
    private static Dialog gradeDialog;
    /**
     * Reloaded from preferences on every showGradeDialog call; it supplies the popup URI, title,
     * subtitle, grade list and bubble state, and may be null.
     */
    private static GoodsGetskucate goodsInfo;
    /**
     * Derived from currentGradeName by the adapter, or set to -1 when the user skips; it stays 0
     * until either happens.
     */
    private static int currentGradeId ;
    /**
     * H5选择的当前年级名称
     */
    private static String currentGradeName = "";
    /**
     * 所在城市
     */
    private static String currentCityName = "";
    /**
     * Replaced each time the hybrid path shows a dialog; dismissDialogs closes it only while it is
     * visible.
     */
    private static DialogFragment dialogFragment;

    /**
     * 关闭所有弹窗
     */
    public static void dismissDialogs() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1101, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Each dialog is checked before it is closed, so calling this when nothing is open does
        // nothing.
        if (dialogFragment != null && dialogFragment.isVisible()) {
            dialogFragment.dismiss();
        }
        if (dialogManager != null && dialogManager.isShowDialog()) {
            dialogManager.dismissViewDialog();
        }
        if (gradeDialog != null && gradeDialog.isShowing()) {
            gradeDialog.dismiss();
        }
    }

    private static void sendGradeToWeb(int gradeId, String gradeName, String currentCity) {
        if (PatchProxy.proxy(new Object[]{new Integer(gradeId), gradeName, currentCity}, null, changeQuickRedirect, true, 1103, new Class[]{Integer.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // When the web view is null the method builds nothing and sends nothing.
        HybridWebView webView = ((LiveCacheHybridActivity) activity).getWebView();
        JSONObject jsonObject = new JSONObject();// 外层json
        if (webView != null) {
            JSONObject jsonData = new JSONObject();
            putJsonSafely(jsonData, "gradeId", gradeId);
            putJsonSafely(jsonData, "gradeName", gradeName);
            putJsonSafely(jsonData, "currentCity", currentCity);
            putJsonSafely(jsonData, "ignoreCurrentGrade", "");

            putJsonSafely(jsonObject, "action_type", "updateGrade");
            putJsonSafely(jsonObject, "data", jsonData);

            // For example, grade 3, name "x" and city "y" give
            // javascript:NATIVE_CALLBACK({"action_type":"updateGrade","data":{"gradeId":3,"gradeName":"x","currentCity":"y","ignoreCurrentGrade":""}});void(0);
            // although the key order may vary.
            String jsCall = "javascript:NATIVE_CALLBACK(" + jsonObject.toString() + ");void(0);";
            webView.evaluateJavascript(jsCall, null);
        }
    }

    /**
     * 打着年级弹窗的log
     */
    private static void logGradeEvent(String eventId, Activity activity) {
        if (PatchProxy.proxy(new Object[]{eventId, activity}, null, changeQuickRedirect, true, 1100, new Class[]{String.class, Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        // The last field records the login state as "1" or "0"; the rest of the fields are fixed
        // for every grade-dialog event.
        StatLogger.log(eventId,"","","","N1","login", BelvoZoManager.getInstance().isLogin()? "1":"0");
    }

    private static void putJsonSafely(JSONObject json, String key, Object value) {
        if (PatchProxy.proxy(new Object[]{json, key, value}, null, changeQuickRedirect, true, 1102, new Class[]{JSONObject.class, String.class, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // A null value becomes JSONObject.NULL so the key is still written as JSON null, since
            // JSONObject.put with null removes the key; an exception from put is swallowed, so one
            // bad field leaves the other fields in place.
            json.put(key, value == null ? JSONObject.NULL : value);
        } catch (Exception e) {
            // Should ignore being happended
        }
    }
    /**
     * 显示年级列表
     */
    public static void showGradeSelectList() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1099, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The listener and data are applied only after showLegacyGradeDialog has created the
        // adapter.
        if (gradeAdapter != null) {
            gradeAdapter.setOnItemClickListener(new LiveSelectXuebuAdapter.OnItemClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClickItem(int zid, String name) {
                    if (PatchProxy.proxy(new Object[]{new Integer(zid), name}, this, changeQuickRedirect, false, 1111, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The sheet closes on every tap, even when the current grade is tapped again;
                    // that case then returns without logging or updating anything.
                    dialogManager.dismissViewDialog();
                    if (currentGradeId == zid && currentGradeName.equals(name)) {
                        return;
                    }
                    //N364_1_2 更改年级
                    logGradeEvent("YK_N364_1_2", activity);
                    // The change is logged as old and new ids joined by an underscore, so moving
                    // from grade 3 to grade 5 logs "3_5".
                    StatLogger.log("N1_2_2","ori_sy_popup_sell_","in_sy_popup_sell_","","N1",StatLogger.KEY_GRADE_CHANGE, currentGradeId + "_" + zid);
                    updateUtil.updateGrade(activity, zid, name);
                    //显示气泡之后 才同意选年级接口
                    AppLog.showToast((goodsInfo.bubbleInfo != null && goodsInfo.bubbleInfo.isNeedBubble) ? "已选择9月后年级" : "设置成功");
                    updateUtil.updateBubbleState(goodsInfo, true);
                    sendGradeToWeb(zid, name, currentCityName);
                }
            });
            gradeAdapter.setData(goodsInfo);
            // The id comes from matching the grade name from H5 against the data set on the
            // previous line, so setData must run first.
            currentGradeId = gradeAdapter.getGradeId(currentGradeName);
            // When the user has chosen not to set a grade, -1 is passed so that no row is
            // selected.
            gradeAdapter.setSelectedGrade(ServiceProvider.get(PrivacySettingService.class).isSetNotGrade() ? -1 : currentGradeId,false);
        }

    }

    /**
     * 用于Hybrid的对话框
     *
     * @param params           头部参数信息
     */
    public static void showGradeDialog(FragmentActivity fragmentActivity, GradeDialogParams params) {
        if (PatchProxy.proxy(new Object[]{fragmentActivity, params}, null, changeQuickRedirect, true, 1097, new Class[]{FragmentActivity.class, GradeDialogParams.class}, Void.TYPE).isSupported) {
            return;
        }
        // The statics are set first so that both dialog paths and their later callbacks see this
        // call's activity, grade name and city.
        activity = fragmentActivity;
        currentGradeName = params.gradeName;
        currentCityName = params.currentCity;
        goodsInfo = LivePreferenceUtils.getObject(LiveCommonPreference.KEY_GET_SKU_CATE, GoodsGetskucate.class);
        // The native path needs neither the cached data nor its popup URI, so it runs before the
        // check below.
        if(!GradeDialogConfig.isHybridDialogEnabled()) {
           //主动切回老弹窗，不请求
            showLegacyGradeDialog(fragmentActivity);
            return;
        }
        // The hybrid path shows nothing when there is no cached data or the popup URI is empty.
        if (goodsInfo == null || TextUtils.isEmpty(goodsInfo.gradePopUpUri)) {
            return;

        }
        StatisticsBase.onNlogStatEvent("LIVE_GRADE_DIALOG_SHOWED");
        //有基础数据，展示新弹窗
        dialogFragment = SelectGradeHybridDialog.newInstance(BelvoZoManager.buildUrl(goodsInfo.gradePopUpUri));
        FragmentManager fm = fragmentActivity.getSupportFragmentManager();
        if (fm != null) {
            // commitAllowingStateLoss lets the fragment be added even after the activity has saved
            // its state, but the transaction can then be lost when that state is restored.
            fm.beginTransaction().add(dialogFragment, SelectGradeHybridDialog.class.getSimpleName()).commitAllowingStateLoss();
        }
        logGradeEvent("YK_N364_0_1", fragmentActivity);
        //N364_2_1,设置年级弹窗展示
        logGradeEvent("YK_N364_2_1",fragmentActivity);
        Arc.writeLogWithType("hall", 2, "HomeMain_设置年级", "年级弹框展示(工具类)", "", "", "");

    }

    private static void showLegacyGradeDialog(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 1098, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        // A dialog the factory is already showing blocks a second one.
        if (dialogManager.isShowDialog()) {
            return;
        }
        gradeAdapter = new LiveSelectXuebuAdapter(activity);
        // Must follow the adapter's creation, because it needs gradeAdapter and it sets
        // currentGradeId, which the selection below uses.
        showGradeSelectList();
        View view;
        //判断是否是pad 应做的开关
        if(DensityUtils.isPad(BaseAppContext.getApplication()) && BelvoZoManager.isDebugMode()){
            view = LayoutInflater.from(activity).inflate(R.layout.pad_live_container_grade_select_dialog_view, null);
        }else{
            view = LayoutInflater.from(activity).inflate(R.layout.live_container_grade_select_dialog_view, null);
        }
        CustomRecyclerView recycleGrade = view.findViewById(R.id.recycle_grade);
        TextView subTitle = view.findViewById(R.id.dialog_sub_title);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        if (goodsInfo != null && !TextUtils.isEmpty(goodsInfo.cateTitle)) {
            tvTitle.setText(goodsInfo.cateTitle);
        }
        ImageView ivClose = view.findViewById(R.id.live_grade_dialog_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1106, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The X button closes the factory dialog and logs the same close event that the
                // cancel listener uses.
                dialogManager.dismissViewDialog();
                // log
                logGradeEvent("YK_N364_2_2", activity);
                Arc.writeLogWithType("hall", 2, "HomeMain_设置年级", "年级弹框手动关闭", "", "", "");
            }
        });
        recycleGrade.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        // Uses the currentGradeId that showGradeSelectList has just derived, or -1 when the user
        // has opted out of setting a grade.
        gradeAdapter.setSelectedGrade(ServiceProvider.get(PrivacySettingService.class).isSetNotGrade() ? -1 : currentGradeId,true);
        recycleGrade.setAdapter(gradeAdapter);

        LinearLayout.LayoutParams footerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView footerTv = new TextView(activity);
        footerTv.setText("暂不设置");
        footerTv.setGravity(Gravity.CENTER_HORIZONTAL);
        footerTv.setTextColor((Color.parseColor("#9DA0A3")));
        footerTv.setPadding(0, DensityUtils.dp2px(16), 0, DensityUtils.dp2px(0));
        footerTv.setLayoutParams(footerParams);
        footerParams.gravity = Gravity.CENTER;
        // The footer is added after the adapter is set, so it sits below the grade rows.
        recycleGrade.addFooterView(footerTv);

        footerTv.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1107, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                StatisticsBase.onNlogStatEvent("E5B_001");
                // Saves the opt-out flag, so the next list shows no selected row.
                ServiceProvider.get(PrivacySettingService.class).setNotGrade(true);
                //暂不设置年级则传-1
                currentGradeId = -1;
                ServiceProvider.get(UserCenterService.class).gradeUpdate(activity, currentGradeId, null);
                currentGradeName = "设置年级";
                // Closes every open dialog, including the hybrid one, before the page is told
                // about the change.
                dismissDialogs();
                sendGradeToWeb(currentGradeId, currentGradeName, currentCityName);
            }
        });
        // The subtitle is set only when goodsInfo exists, and its cateList must then be non-null.
        if (goodsInfo != null && !TextUtil.isEmpty(goodsInfo.cateList.subTitle)) {
            subTitle.setVisibility(View.VISIBLE);
            subTitle.setText(goodsInfo.cateList.subTitle);
        }
        StatisticsBase.onNlogStatEvent("LIVE_GRADE_DIALOG_SHOWED");
        BottomSheetBuilder b1 = dialogManager.createSheetBuilder(activity);
        //如果开关是打开的，则显示pad老弹窗
        if(DensityUtils.isPad(BaseAppContext.getApplication()) && BelvoZoManager.isDebugMode()){
            // Pad branch: shows a view dialog whose content width is fixed to 360dp by the
            // modifier.
            gradeDialog = dialogManager.viewDialog(activity).view(view).modifier(new BaseDialogModifier() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void customModify(AlertController controller, View customView) {
                    if (PatchProxy.proxy(new Object[]{controller, customView}, this, changeQuickRedirect, false, 1108, new Class[]{AlertController.class, View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    //修改宽度
                    ViewGroup.LayoutParams layoutParams = customView.getLayoutParams();
                    layoutParams.width = DensityUtils.dp2px(360);
                    customView.setLayoutParams(layoutParams);
                }
            }).show();
        }else{
            // Phone branch: a bottom sheet with no margins and a close button whose callback
            // closes the sheet through the factory.
            gradeDialog = b1.setContentMargins(0, 0, 0, 0).setContentView(view).setShowClose(true)
                    .setCallback(new CloseListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onCloseClick() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1109, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            dialogManager.dismissViewDialog();
                        }
                    })
                    .build();
        }

        // A back press or outside tap cancels the dialog, and this listener logs the same close
        // event that the X button logs.
        if (gradeDialog != null) {
            //N364_2_2 关闭设置年级弹窗
            gradeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onCancel(DialogInterface dialog) {
                    if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 1110, new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    logGradeEvent("YK_N364_2_2", activity);
                }
            });
        }
        // The show events are logged for both dialog types, in the same order that the hybrid path
        // uses.
        logGradeEvent("YK_N364_0_1", activity);
        //N364_2_1,设置年级弹窗展示
        logGradeEvent("YK_N364_2_1",activity);
        Arc.writeLogWithType("hall", 2, "HomeMain_设置年级", "年级弹框展示", "", "", "");
    }
}
