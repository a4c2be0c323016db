/*
 * Checks the teacher card dialog end to end. It fills a teacher model with a name, a WeChat id and
 * four group services, shows the card, and reads the views of the latest dialog. It then taps the
 * add button and checks that the id is on the clipboard. Finally it checks that a consent dialog
 * has replaced the card as the latest dialog.
 */
package com.dradenor.yike.senior.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.homework.common.net.model.v1.GetTeacherWeChat;
import com.syronix.airclass.sale.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The teacher's WeChat card: the teacher and the group's services; adding copies the WeChat id and asks before opening WeChat. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TeacherSeniorWechatDialogTest {

    @Test
    public void showsTheTeacherAndCopiesTheWechatId() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GetTeacherWeChat teacher = new GetTeacherWeChat();
        teacher.teacherName = "李老师";
        teacher.teacherWxId = "li_teacher_01";
        teacher.teacherWxDesc = "微信号：li_teacher_01";
        // The four names fill the group service list in order, so the fourth, "提醒", is the one the
        // card places in its fourth text slot.
        for (String name : new String[]{"答疑", "学情", "资料", "提醒"}) {
            GetTeacherWeChat.MaterialInfo.GroupServiceListItem item = new GetTeacherWeChat.MaterialInfo.GroupServiceListItem();
            item.groupServiceName = name;
            teacher.materialInfo.groupServiceList.add(item);
        }

        TeacherSeniorWechatDialog card = new TeacherSeniorWechatDialog();
        card.init(activity);
        card.show(teacher, 3001L);
        // getLatestDialog returns the most recently shown dialog, so this reads the card only
        // while no other dialog has been shown since.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("李老师", ((TextView) dialog.findViewById(R.id.tv_senior_teacher_wechat_name)).getText().toString());
        assertEquals("提醒", ((TextView) dialog.findViewById(R.id.tv_senior_teacher_wechat_text4)).getText().toString());
        // No QR code given: its picture is hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.iv_senior_teacher_wechat_qrcode).getVisibility());

        dialog.findViewById(R.id.tv_senior_teacher_wechat_add_wechat_btn).performClick();
        // Idling runs the work the click posted to the main looper, so the clipboard write and the
        // consent dialog exist before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("li_teacher_01", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The jump to WeChat waits for the user's consent.
        Dialog consent = ShadowDialog.getLatestDialog();
        // The consent dialog's hint view comes from another module's resources, hence the fully
        // qualified R.
        assertEquals("您即将打开其他应用，是否允许？",
                ((TextView) consent.findViewById(com.zhilinzhixue.R.id.hintTv)).getText().toString());
    }
}
