package com.dradenor.yike.senior.router;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.homework.common.net.model.v1.GetTeacherWeChat;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.livecommon.util.ToastUtil2;

import app.callback.ThirdPartyJumpDialog;

/**
 * Adding a teacher on WeChat: the WeChat id goes to the clipboard, then WeChat opens (after the user
 * allows the jump) so it can be pasted into the search.
 */
public final class TeacherWechatHelper {
    public static final String WECHAT_SCHEME = "weixin://";

    private TeacherWechatHelper() {
    }

    /**
     * @param noQrCode the dialog showed no QR code, so the id is the only way to add the teacher
     */
    public static void jumpToWechat(final Activity activity, boolean noQrCode, GetTeacherWeChat response, long courseId) {
        if (activity == null || activity.isFinishing() || response == null) {
            return;
        }
        StatisticsBase.onNlogStatEvent("YK_SENIOR_ADD_TEACHER_WECHAT", "courseID", String.valueOf(courseId),
                "qrcode", noQrCode ? "0" : "1");
        if (!TextUtils.isEmpty(response.teacherWxId)) {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                clipboard.setPrimaryClip(ClipData.newPlainText("wechat", response.teacherWxId));
                ToastUtil2.showToast("微信号已复制，打开微信添加老师");
            }
        }
        ThirdPartyJumpDialog.Launcher.launch(activity, WECHAT_SCHEME, () -> {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(WECHAT_SCHEME)));
            } catch (ActivityNotFoundException e) {
                ToastUtil2.showToast("请先安装微信");
            }
        });
    }
}
