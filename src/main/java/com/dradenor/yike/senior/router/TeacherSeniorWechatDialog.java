/*
 * Shows a dialog with a teacher's WeChat name, description, QR code, avatar and up to four service
 * items, plus a button that passes control to TeacherWechatHelper. init must run first: it
 * inflates the layout, creates the Dialog and stores view references in fields. show then fills
 * those views from a GetTeacherWeChat response and displays the dialog. The activity is held
 * through a WeakReference, and both methods do nothing once it has been collected. Calling init
 * again dismisses and replaces any earlier dialog.
 */
package com.dradenor.yike.senior.router;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.CircleTransformer;
import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.common.net.model.v1.GetTeacherWeChat;
import com.syronix.airclass.sale.R;

import java.lang.ref.WeakReference;

import logging.Logger;

public class TeacherSeniorWechatDialog {
    private static final String TAG = "TeacherSeniorWechatDialog";
    public static final Logger L = new Logger(TAG, true);
    /**
     * Set only in init; show reads it with no null check, so init has to come first.
     */
    private WeakReference<Activity> mActivityReference;
    private View mRoot;

    private RecyclingImageView qrcode;
    private RecyclingImageView avatar;
    private TextView commit;
    private TextView name;
    private TextView number;
    private Dialog teacherWechatDialog;

    public void init(Activity activity) {
        mActivityReference = new WeakReference<>(activity);
        Activity mActivity = mActivityReference.get();
        if (null != mActivity) {
            // Re-initialising dismisses the old dialog, so only one instance stays live for this
            // helper.
            if (null != teacherWechatDialog) {
                if (teacherWechatDialog.isShowing()) {
                    teacherWechatDialog.dismiss();
                }
                teacherWechatDialog = null;
            }
            LayoutInflater layoutInflater = mActivity.getLayoutInflater();
            View layout = layoutInflater.inflate(R.layout.live_teaching_senior_teacher_senior_wechat_dialog, null);
            teacherWechatDialog = new Dialog(activity, R.style.teacher_wechat_dialog);
            teacherWechatDialog.setContentView(layout,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            teacherWechatDialog.setCancelable(true);
            teacherWechatDialog.setCanceledOnTouchOutside(true);
            Window window = teacherWechatDialog.getWindow();
            if (null != window) {
                WindowManager.LayoutParams attr = window.getAttributes();
                // Dims the content behind the dialog to 70 percent.
                attr.dimAmount = 0.7f;
                window.setAttributes(attr);
            }

            // show tests this for null as its sign that init inflated the layout. It also searches
            // it for the four service item slots.
            mRoot = layout.findViewById(R.id.teacher_root);

            ImageView close = layout.findViewById(R.id.iv_senior_teacher_wechat_close);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });


            name = layout.findViewById(R.id.tv_senior_teacher_wechat_name);
            number = layout.findViewById(R.id.tv_senior_teacher_wechat_number);
            qrcode = layout.findViewById(R.id.iv_senior_teacher_wechat_qrcode);
            avatar = layout.findViewById(R.id.iv_senior_teacher_wechat_avatar);
            commit = layout.findViewById(R.id.tv_senior_teacher_wechat_add_wechat_btn);
        }
    }

    private void dismiss() {
        if (null != teacherWechatDialog) {
            teacherWechatDialog.dismiss();
        }
    }

    /**
     * A null item leaves that slot's icon and text unchanged.
     */
    private void setContentItem(RecyclingImageView img, TextView text, GetTeacherWeChat.MaterialInfo.GroupServiceListItem content) {
        if (null != content) {
            img.bind(content.iconUrl);
            text.setText(content.groupServiceName);
        }
    }

    public void show(final GetTeacherWeChat response, final long courseId) {
        L.e("show", "新版添加微信Dialog courseId:" + courseId + " ,response:" + response.teacherWxImage);
        Activity mActivity = mActivityReference.get();
        if (null != mActivity) {
            if (null != mRoot) {
                if (null != teacherWechatDialog) {
                    // A dialog that is already open is hidden first; its views are refilled, and
                    // it is shown again at the end.
                    if (teacherWechatDialog.isShowing()) {
                        teacherWechatDialog.dismiss();
                    }
                }
                name.setText(response.teacherName);
                number.setText(response.teacherWxDesc);
                // A null or empty QR URL hides the image instead of binding it.
                if (TextUtils.isEmpty(response.teacherWxImage)) {
                    qrcode.setVisibility(View.GONE);
                } else {
                    qrcode.setVisibility(View.VISIBLE);
                    qrcode.bind(response.teacherWxImage);
                }

                // The same default drawable serves as both placeholders, and CircleTransformer
                // crops the avatar to a circle.
                avatar.bind(response.avatar, R.drawable.live_teaching_senior_new_teacher_wechat_default_icon, R.drawable.live_teaching_senior_new_teacher_wechat_default_icon, new CircleTransformer());

                // Slots are filled only when there are exactly four items. With three or five,
                // every slot keeps its layout defaults or values from an earlier show.
                if (response.materialInfo.groupServiceList.size() == 4) {
                    setContentItem((RecyclingImageView) mRoot.findViewById(R.id.iv_senior_teacher_wechat_img1), (TextView) mRoot.findViewById(R.id.tv_senior_teacher_wechat_text1), response.materialInfo.groupServiceList.get(0));
                    setContentItem((RecyclingImageView) mRoot.findViewById(R.id.iv_senior_teacher_wechat_img2), (TextView) mRoot.findViewById(R.id.tv_senior_teacher_wechat_text2), response.materialInfo.groupServiceList.get(1));
                    setContentItem((RecyclingImageView) mRoot.findViewById(R.id.iv_senior_teacher_wechat_img3), (TextView) mRoot.findViewById(R.id.tv_senior_teacher_wechat_text3), response.materialInfo.groupServiceList.get(2));
                    setContentItem((RecyclingImageView) mRoot.findViewById(R.id.iv_senior_teacher_wechat_img4), (TextView) mRoot.findViewById(R.id.tv_senior_teacher_wechat_text4), response.materialInfo.groupServiceList.get(3));
                }

                // The listener is replaced on every show, so a click uses the latest response and
                // courseId.
                commit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Activity mActivity = mActivityReference.get();
                        if (null != mActivity) {
                            // The second argument is true when the response has no QR image, the
                            // same case in which the QR view was hidden above.
                            TeacherWechatHelper.jumpToWechat(mActivity, TextUtils.isEmpty(response.teacherWxImage), response, courseId);
                        }
                    }
                });
                teacherWechatDialog.show();
            }
        }
    }
}
