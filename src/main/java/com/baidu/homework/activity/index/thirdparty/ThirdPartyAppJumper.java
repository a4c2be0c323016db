/*
 * Decides whether leaving for an external URL needs a consent dialog, shows that dialog, and
 * reports the user's choice through a callback. An A/B value picks the mode: "1" prompts once per
 * scheme and remembers confirmed schemes in a stored map, "2" prompts on every jump, and any other
 * value lets the jump through. handleUrl stores the URL, source and callback on the instance, asks
 * shouldShowPopup, and if needed inflates the dialog, whose buttons reach onCancel or onConfirm
 * through onClick. JumpLauncher wraps this so a caller's Runnable runs when the jump may go ahead,
 * either at once or after the user confirms.
 */
package com.baidu.homework.activity.index.thirdparty;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.TypeIntrinsics;
import kotlin.text.StringsKt;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.homework.abtest.AbTestManager;
import com.homework.abtest.model.ABItemBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.zhilinzhixue.R;
import com.baidu.homework.common.ui.dialog.DialogUtil;
import com.baidu.homework.common.ui.dialog.ViewDialogBuilder;
import com.dradenor.base.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 第三方APP跳转控制类
 * <p>
 * 根据AB实验值和用户历史记录，决定是否展示合规弹窗。
 * </p>
 */
public final class ThirdPartyAppJumper implements View.OnClickListener {

    /**
     * Every method first offers its call to PatchProxy with this field; when the result is
     * supported, that result is returned and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * url scheme 及埋点参数
     */
    public static final String WX_MINI_SCHEME = "wxmini://";
    public static final String OTHER_SCHEME = "other://";
    public static final String HANDLE_URL_SCHEME = "handlesURLScheme";
    public static final String HANDLE_SCHEME = "handlescheme";
    /**
     * Used as a parameter key by trackEvent, paired with the stored source.
     */
    public static final String FLOW_POND = "flowPond";

    /**
     * Only these schemes are remembered on confirm in mode "1"; any other scheme, such as https or
     * tel, is prompted again on each jump.
     */
    private final ArrayList<String> allowedSchemes = CollectionsKt.arrayListOf(new String[]{"wxmini", "dxst", "kwzy",
            "airclass", "knowledge", "parent", "haozaixian", "bfsports"});
    private final Context context;
    private final DialogUtil dialogBuilder;
    /**
     * Set by handleUrl; receives false from onCancel and true from onConfirm.
     */
    private Callback<Boolean> callback;
    /**
     * Filled only in mode "1" by shouldShowPopup, and read by onConfirm as the key to remember;
     * stays "" in other modes.
     */
    private String currentScheme;
    /**
     * Map read from preferences in shouldShowPopup and written back by onConfirm; each key and its
     * value are the same scheme name.
     */
    private Map<String, String> shownSchemes;
    /**
     * Kept so trackEvent can tag events from the URL after the dialog has returned.
     */
    private String url;
    private String source;

    /**
     * 简化版跳转入口，供调用方一行代码调用
     */
    public static final JumpLauncher launcher = new JumpLauncher();

    /**
     * 带回调的三方跳转入口
     */
    public static final class JumpLauncher {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Private, so the static launcher field is the only instance.
         */
        private JumpLauncher() {
        }

        public void launch(Context context, String url, String source, Runnable onJumpSuccess) {
            if (PatchProxy.proxy(new Object[]{context, url, source, onJumpSuccess}, this,
                    changeQuickRedirect, false, 916,
                    new Class[]{Context.class, String.class, String.class, Runnable.class},
                    Void.TYPE).isSupported) {
                return;
            }
            try {
                // With no context or an empty URL there is nothing to check, so the jump is
                // allowed right away.
                if (context == null || url == null || url.length() == 0) {
                    if (onJumpSuccess != null) {
                        onJumpSuccess.run();
                    }
                    return;
                }
                Intrinsics.checkNotNull(context);
                // A new jumper per launch keeps the callback, scheme and source of one jump apart
                // from another.
                ThirdPartyAppJumper thirdPartyAppJumper = new ThirdPartyAppJumper(context);
                Intrinsics.checkNotNull(url);
                // handleUrl returns false when no dialog appeared (mode off, scheme already
                // confirmed, or the dialog could not show), so success runs now; true defers it to
                // the dialog's answer.
                if (!thirdPartyAppJumper.handleUrl(url, source, (b) -> notifyResult(onJumpSuccess, b)) && onJumpSuccess != null) {
                    onJumpSuccess.run();
                }
            } catch (Exception e) {
                // Any exception is only printed, and onJumpSuccess is then not run.
                e.printStackTrace();
            }
        }

        private static final void notifyResult(Runnable onJumpSuccess, Boolean confirmed) {
            if (PatchProxy.proxy(new Object[]{onJumpSuccess, confirmed}, null, changeQuickRedirect, true, 918,
                    new Class[]{Runnable.class, Boolean.class}, Void.TYPE).isSupported) {
                return;
            }
            // Only a true answer runs the Runnable; a cancel passes false and nothing happens.
            Intrinsics.checkNotNullExpressionValue(confirmed, "result");
            if (confirmed && onJumpSuccess != null) {
                onJumpSuccess.run();
            }
        }

        public void launchWithDefault(Context context, String url, Runnable onJumpSuccess) {
            if (PatchProxy.proxy(new Object[]{context, url, onJumpSuccess}, this,
                    changeQuickRedirect, false, 917,
                    new Class[]{Context.class, String.class, Runnable.class}, Void.TYPE).isSupported) {
                return;
            }
            // Passes an empty source, so trackEvent reports "" for the flowPond value.
            launch(context, url, "", onJumpSuccess);
        }
    }

    public ThirdPartyAppJumper(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        // One dialog helper per instance, so onCancel and onConfirm dismiss the same dialog that
        // showComplianceDialog opened.
        this.dialogBuilder = new DialogUtil();
        this.currentScheme = "";
        this.url = "";
        this.source = "";
    }

    /**
     * 解析url对应的应用名称
     */
    public final String resolveAppName(String url) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 904,
                new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }

        CharSequence charSequence = url;
        // A null or empty URL gets the generic name.
        if (charSequence == null || charSequence.length() == 0) {
            return "其他应用";
        }
        // Phone, message and mail schemes get the generic name; none of them is in allowedSchemes,
        // so confirming them is never remembered.
        if (StringsKt.startsWith(url, "tel:", false) || StringsKt.startsWith(url, "sms:", false) || StringsKt.startsWith(url, "mailto:", false) || StringsKt.startsWith(url, "smsto:", false) || StringsKt.startsWith(url, "mms:", false) || StringsKt.startsWith(url, "mmsto:", false)) {
            return "其他应用";
        }
        if (StringsKt.startsWith(url, "mimarket://details", false) || StringsKt.startsWith(url, "appmarket://details", false) || StringsKt.startsWith(url, "oppomarket://details", false) || StringsKt.startsWith(url, "vivomarket://details", false)) {
            return "应用市场";
        }
        if (StringsKt.startsWith(url, "dxst://", false)) {
            return "校园答疑宝";
        }
        if (StringsKt.startsWith(url, "kwzy://", false)) {
            return "速查练习";
        }
        if (StringsKt.startsWith(url, "airclass://", false)) {
            return "青松课堂";
        }
        if (StringsKt.startsWith(url, "knowledge://", false)) {
            return "书童亲子端";
        }
        if (StringsKt.startsWith(url, "parent://", false)) {
            return "书童数练";
        }
        if (StringsKt.startsWith(url, "bfsports://", false)) {
            return "满格健身";
        }
        if (StringsKt.startsWith(url, WX_MINI_SCHEME, false)) {
            return "微信";
        }
        if (StringsKt.startsWith(url, "other://", false)) {
            return "其他应用";
        }
        return "其他应用";
    }

    /**
     * 统一跳转入口
     *
     * @param url      目标URL
     * @param source   来源标识
     * @param callback 弹窗结果回调，true=继续跳转，false=取消
     * @return true表示已弹窗，等待回调；false表示未弹窗，直接放行
     */
    public final boolean handleUrl(String url, String source, Callback<Boolean> callback) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url, source, callback}, this, changeQuickRedirect, false, 905,
                new Class[]{String.class, String.class, Callback.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        Intrinsics.checkNotNullParameter(url, "url");
        // Stored before the popup check because onCancel, onConfirm and trackEvent read these from
        // the instance later, after the user answers.
        this.callback = callback;
        this.url = url;
        // A null source becomes "" so trackEvent never sends null.
        this.source = source == null ? "" : source;

        if (!shouldShowPopup(url)) {
            return false;
        }
        // The result is whether the dialog actually appeared; when it did not, callers treat it as
        // no popup and go ahead.
        return showComplianceDialog(resolveAppName(url));
    }

    /**
     * 判断是否应该展示弹窗
     *
     * @return true表示展示弹窗，false表示直接放行
     */
    public final boolean shouldShowPopup(String url) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url}, this,
                changeQuickRedirect, false, 906, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        Intrinsics.checkNotNullParameter(url, "url");
        try {
            // Mode "1": prompt once per scheme.
            if (Intrinsics.areEqual(getJumpPopupValue(), "1")) {
                // Read fresh on each call, so a scheme confirmed through another instance is seen
                // here.
                shownSchemes = TypeIntrinsics.asMutableMap(PreferenceUtils.getObject(LiveCommonPreference.KEY_JUMP_POPUP_IS_SHOW, Map.class));
                Uri uri = Uri.parse(url);
                currentScheme = uri != null ? uri.getScheme() : null;
                Map<String, String> map = shownSchemes;
                // No stored map yet means nothing was confirmed, so prompt.
                if (map == null) {
                    return true;
                }
                boolean alreadyConfirmed = false;
                if (map != null && map.containsKey(currentScheme)) {
                    alreadyConfirmed = true;
                }
                return true ^ alreadyConfirmed;
            } else if (Intrinsics.areEqual(getJumpPopupValue(), "2")) {
                // Mode "2": prompt on every jump.
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A read or parse failure lets the jump through without a prompt.
            return false;
        }
        // Any other A/B value turns the popup off.
        return false;
    }

    /**
     * 获取AB实验值，带默认值"2"
     */
    public final String getJumpPopupValue() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 907, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        try {
            ABItemBean item = AbTestManager.getABItemBean("JumpPopup");
            String value = null;
            CharSequence charSequence = item != null ? item.getValue() : null;
            // A missing item or an empty value falls back to "2", so prompting every time is the
            // default.
            if (charSequence == null || charSequence.length() == 0) {
                value = "2";
            } else if (item != null) {
                value = item.getValue();
            }
            return value;
        } catch (Exception e) {
            e.printStackTrace();
            // Lookup failures use the same "2" default.
            return "2";
        }
    }

    /**
     * 展示合规弹窗
     *
     * @return true表示弹窗已展示，false表示弹窗展示失败
     */
    public final boolean showComplianceDialog(String appName) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{appName}, this, changeQuickRedirect, false, 908,
                new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }

        try {
            View dialogView = LayoutInflater.from(context).inflate(R.layout.compliance_third_party_app_dialog, null);
            Intrinsics.checkNotNullExpressionValue(dialogView, "from(context).inflate(R.…d_party_app_dialog, null)");
            TextView hintText = (TextView) dialogView.findViewById(R.id.hintTv);
            Button cancelButton = (Button) dialogView.findViewById(R.id.cancelBtn);
            Button confirmButton = (Button) dialogView.findViewById(R.id.complianceBtn);
            hintText.setText("您即将打开" + appName + "，是否允许？");
            // Both buttons share this instance as listener; onClick tells them apart by view ID.
            cancelButton.setOnClickListener(this);
            confirmButton.setOnClickListener(this);

            // A non-Activity context falls back to the top Activity so the dialog has a window to
            // attach to.
            Activity currentActivity = context instanceof Activity ? (Activity) context
                    : BaseApplication.getTopActivity();
            ViewDialogBuilder builder = dialogBuilder.viewDialog(currentActivity);
            // With no Activity, or one that is finishing, nothing is shown and false is returned,
            // so the caller proceeds without asking.
            boolean canShow = currentActivity != null && !currentActivity.isFinishing();
            if (canShow) {
                // The builder's cancel handler is routed to onCancel, so it ends the same way as
                // the cancel button.
                builder.padding(0, 0, 0, 0).margin(0, 0, 0, 0)
                        .view(dialogView).cancelable(false)
                        .onCancel(() -> onDismissCancel(this)).show()
                        .setOnDismissListener(d -> onDialogDismiss(d));
                // The shown event is logged only after the dialog was actually shown.
                trackEvent("FMJ_001");
            }
            return canShow;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Static bridge for the dialog's cancel handler; forwards to the captured instance.
     */
    private static final void onDismissCancel(ThirdPartyAppJumper thirdPartyAppJumper) {
        if (PatchProxy.proxy(new Object[]{thirdPartyAppJumper}, null, changeQuickRedirect, true, 913,
                new Class[]{ThirdPartyAppJumper.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(thirdPartyAppJumper, "this$0");
        thirdPartyAppJumper.onCancel();
    }

    /**
     * 弹窗关闭时无需额外处理
     */
    private static final void onDialogDismiss(DialogInterface dialogInterface) {
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 909,
                new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null view or any other ID does nothing.
        Integer viewId = view != null ? Integer.valueOf(view.getId()) : null;
        if (viewId != null && viewId.intValue() == R.id.cancelBtn) {
            onCancel();
        } else if (viewId != null && viewId.intValue() == R.id.complianceBtn) {
            onConfirm();
        }
    }

    /**
     * 取消外链跳转
     */
    public final void onCancel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 910,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // Dismiss first, then tell the callback the jump is refused.
            dialogBuilder.dismissViewDialog();
            Callback<Boolean> callback = this.callback;
            if (callback != null) {
                callback.onResult(false);
            }
            // Logged even when no callback is set.
            trackEvent("FMJ_003");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 确认并继续外链跳转，将Scheme记录到已展示列表中
     */
    public final void onConfirm() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 911,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            dialogBuilder.dismissViewDialog();
            // Only mode "1" remembers choices; mode "2" prompts again anyway.
            if (Intrinsics.areEqual(getJumpPopupValue(), "1")) {
                // Null when nothing was stored yet; a new map lets the first confirmed scheme be
                // saved.
                if (shownSchemes == null) {
                    shownSchemes = new HashMap();
                }
                CharSequence charSequence = currentScheme;
                // A null or empty scheme is not recorded, but the map is still saved below.
                if (!(charSequence == null || charSequence.length() == 0)) {
                    ArrayList<String> arrayList = allowedSchemes;
                    // Example: "dxst" is stored as dxst=dxst and skips the next prompt; "https" is
                    // not listed and is asked again.
                    if (arrayList != null ? CollectionsKt.contains(arrayList, currentScheme) : false) {
                        Map<String, String> map = shownSchemes;
                        if (map != null) {
                            String schemeKey = currentScheme;
                            Intrinsics.checkNotNull(schemeKey);
                            String schemeValue = currentScheme;
                            Intrinsics.checkNotNull(schemeValue);
                            map.put(schemeKey, schemeValue);
                        }
                    }
                }
                // Written back so later instances skip the prompt for this scheme.
                PreferenceUtils.setObject(LiveCommonPreference.KEY_JUMP_POPUP_IS_SHOW, shownSchemes);
            }
            // The callback gets true in every mode, after any saving.
            Callback<Boolean> callback = this.callback;
            if (callback != null) {
                callback.onResult(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 埋点上报
     *
     * @param eventId 埋点事件ID
     */
    public final void trackEvent(String eventId) {
        if (PatchProxy.proxy(new Object[]{eventId}, this, changeQuickRedirect, false, 912,
                new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(eventId, "event");
        StatisticsBase.onNlogStatEvent(eventId, 100,
                new String[]{"popupfrom", StringsKt.startsWith(url, WX_MINI_SCHEME, false) ? "3" : "", FLOW_POND, source});
    }
}
