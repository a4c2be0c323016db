/*
 * Shows a praise popup for one person, centered over the activity's content view. The constructor
 * inflates the popup once, attaches it hidden to android.R.id.content, and picks math or generic
 * artwork from the LessonType. show passes the first item of a PraiseMessage to
 * PraiseDisplayHelper.prepare, while showSinglePraise fills the avatar, frame and text and
 * animates the popup in. Items with role 2 scale in and then play the Lottie thumbs-up through
 * showPraise; all others drop in from above. Runnables on the main-thread handler close the popup
 * and report to dismissHelper.dismiss, and release cancels them and detaches everything.
 */
package com.syronix.airclass.live.plugin.singlepraise;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorUpdateListener;

import com.android.volley.toolbox.CircleTransformer;
import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.common.utils.TextUtil;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.util.DensityUtils;
import com.baidu.homework.belvozo.widget.BelvoZoHeaderAndJewly;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.airbnb.lottie.LottieAnimationView;
import com.syronix.airclass.lib_teaching_plugin.R;

import app.live.lesson.LessonType;
import logging.DebugLogger;
import praise.PraiseMessage;

public class MathSinglePraiseView extends PraiseView {
    private ViewGroup goodLayout, rootView;   // 表扬布局，根布局
    private RecyclingImageView studentHeadView, festivalImage, thumbImage;  // 学生头像，节日描述图，图片
    private ViewGroup praiseView;    // 表扬视图容器
    private LottieAnimationView thumbsUpAnim, blingAnim;   // 点赞动画
    private TextView studentNameView;    // 学生名字
    private LiveBaseActivity activity;
    /**
     * Text bubble whose background is chosen per lesson type in initViews. When that background is
     * a GradientDrawable, it is tinted again on every showSinglePraise.
     */
    private LinearLayout textCornerLayout;
    private LessonType praiseType;   // 课程类型，决定表扬样式
    private BelvoZoHeaderAndJewly headerView;  // 头像及头像框控件

    private CircleTransformer praiseHelper; // 头像绑定辅助对象
    private PraiseDisplayHelper dismissHelper;    // 表扬显示与消失

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Views are built and attached here, so the activity must already have its content view set
     * when this object is constructed.
     */
    public MathSinglePraiseView(LiveBaseActivity activitys, LessonType type) {
        activity = activitys;
        praiseType = type;
        DebugLogger.debug("MathSinglePraiseView构造方法初始化");
        initViews();
    }

    private void initViews() {
        // When the Robust PatchProxy result is supported, the replacement runs instead of the body
        // below. Every method and runnable in this class starts with the same check.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20359, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        dismissHelper = new PraiseDisplayHelper(this);
        rootView = (ViewGroup) activity.findViewById(android.R.id.content);
        // Clipping is turned off on the content root and on the popup, so the bounce and drop
        // animations, which move the popup past its laid-out bounds, are not cut off.
        rootView.setClipChildren(false);
        rootView.setClipToPadding(false);
        praiseHelper = new CircleTransformer();
        // All timers post to the main looper because their runnables change view visibility and
        // animations.
        handler = new Handler(Looper.getMainLooper());
        // Inflated with no parent, so its size and position come from the FrameLayout params added
        // below.
        praiseView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.teaching_plugin_math_priase_view, null);
        praiseView.setClipToPadding(false);
        praiseView.setClipChildren(false);
        goodLayout = (ViewGroup) praiseView.findViewById(R.id.good_layout);
        headerView = goodLayout.findViewById(R.id.class_priase_tearcher_im);
        studentNameView = (TextView) goodLayout.findViewById(R.id.class_priase_student_name);
        studentHeadView = (RecyclingImageView) praiseView.findViewById(R.id.class_priase_student_head);
        thumbImage = (RecyclingImageView) praiseView.findViewById(R.id.imageView);
        festivalImage = (RecyclingImageView) praiseView.findViewById(R.id.festival_right_description_img);
        textCornerLayout = (LinearLayout) praiseView.findViewById(R.id.text_corner_rl);
        // MATH_LIVE gets the math bubble and the math thumbs-up Lottie; every other lesson type
        // uses the generic ones.
        if (praiseType == LessonType.MATH_LIVE) {
            textCornerLayout.setBackgroundResource(R.drawable.teaching_plugin_math_priase_bg);
        } else {
            textCornerLayout.setBackgroundResource(R.drawable.teaching_plugin_praise_bg);
        }
        thumbsUpAnim = (LottieAnimationView) praiseView.findViewById(R.id.anim_math_thumbs_up);
        if (praiseType == LessonType.MATH_LIVE) {
            thumbsUpAnim.setAnimation(R.raw.teaching_plugin_math_thumbs_up);
        } else {
            thumbsUpAnim.setAnimation(R.raw.teaching_plugin_thumbs_up);
        }
        blingAnim = (LottieAnimationView) praiseView.findViewById(R.id.anim_math_thumb_bling);
        DebugLogger.debug("MathSinglePraiseView.show activity " + activity);

        if (praiseView != null && praiseView.getParent() != null) {
            ((ViewGroup) praiseView.getParent()).removeView(praiseView);
        }
        try {
            rootView.removeView(praiseView);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // The popup wraps its content and sits at the center of the content frame.
            lp.gravity = Gravity.CENTER;
                rootView.addView(praiseView, lp);

                DebugLogger.debug("MathSinglePraiseView.checkview()：addview()");
                // Added hidden; it only becomes visible in showSinglePraise.
                praiseView.setVisibility(View.GONE);
            } catch (Exception e) {
            e.printStackTrace();
                DebugLogger.warn(e.getMessage(), "MathSinglePraiseView.checkview() addview()失败：" + e);
            }
    }



    /**
     * 获取处理后的字符串
     *
     * @param data 原始string
     * @param max  最大长度
     */
    private String ellipsize(String data, int max) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{data, max}, this, changeQuickRedirect, false, 20366, new Class[]{String.class, int.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        // Null or empty input yields an empty string. Longer text keeps max - 1 characters plus
        // three dots. For example, max 10 on a 12-character name gives 9 characters and "...", 12
        // in all. max must be at least 1, or substring throws.
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        if (data.length() <= max) {
            return data;
        } else {
            return data.substring(0, max - 1) + "...";
        }

    }

    private boolean haveShown() {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 20363, new Class[]{}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        boolean res = false;
        // Checks only the direct children of rootView, so it reports whether the popup is
        // attached, not whether it is visible.
        int count = rootView.getChildCount();
        for (int i = 0; i < count; i++) {
            View temp = rootView.getChildAt(i);
            if (temp == praiseView) {
                res = true;
            }
        }
        return res;
    }


    private void showPraise(final boolean showAnim, final PraiseMessage.PraiseItem student) {

        if (PatchProxy.proxy(new Object[]{showAnim, student}, this, changeQuickRedirect, false, 20364, new Class[]{boolean.class, PraiseMessage.PraiseItem.class}, Void.TYPE).isSupported) {
            return;
        }

        // The thumbs-up view was set invisible in showSinglePraise and is revealed only here,
        // together with both Lottie animations.
        thumbsUpAnim.setVisibility(View.VISIBLE);
        blingAnim.playAnimation();
        thumbsUpAnim.playAnimation();

        // Without showAnim no close timer is queued here, so the popup stays visible until hide,
        // release or another praise changes it.
        if (showAnim) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20372, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }

                    // Pauses the animations and hides the popup before telling dismissHelper. If
                    // anything throws, the catch still hides the view.
                    try {
                        blingAnim.pauseAnimation();
                        thumbsUpAnim.pauseAnimation();
                        praiseView.setVisibility(View.GONE);
                        DebugLogger.debug("MathSinglePraiseView.showPriase 飘心表扬关闭 " + (praiseView.getVisibility() == View.VISIBLE) +
                                "student.name " + student.studentName +
                                " student.studentUid " + student.studentUid);
                        dismissHelper.dismiss(showAnim);
                    } catch (Exception e) {
                        DebugLogger.error("MathSinglePraiseView.showPriase 飘心表扬关闭出错" + e.getMessage(), e);
                        if (praiseView != null && praiseView.getVisibility() != View.GONE) {
                            praiseView.setVisibility(View.GONE);
                        }
                    }
                }
            }, student.role == 2 ? 500L + thumbsUpAnim.getDuration() : 500L);
        }
    }

    private void setPraiseMessage(TextView tv, PraiseMessage.PraiseItem student, String color) {

        if (PatchProxy.proxy(new Object[]{tv, student, color}, this, changeQuickRedirect, false, 20365, new Class[]{TextView.class, PraiseMessage.PraiseItem.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        try {
            // An empty message falls back to the name, cut to 10 characters by ellipsize, followed
            // by the fixed text. A non-empty message is shown as sent.
            if (TextUtils.isEmpty(student.message)) {
                String studentName = ellipsize(student.studentName, 10);
                int sLen = 0;
                if (!TextUtil.isEmpty(studentName)) {
                    sLen = studentName.length();
                }
                // 加粗“你真棒”：跳过名字、“同学”和空格，不含末尾感叹号
                SpannableStringBuilder message = new SpannableStringBuilder(studentName + "同学 " + "你真棒!");
                // For the name "ABCD" the text is "ABCD同学 你真棒!" (11 chars) and sLen is 4, so the
                // bold span runs from 7 to 10. A null name becomes "", which gives sLen 0 and a
                // span from 3 to 6.
                message.setSpan(new StyleSpan(Typeface.BOLD), sLen + 3, message.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv.setText(message);
            } else {
                tv.setText(student.message);
            }
        } catch (Exception ex) {
            // If the error happens before setText, the TextView keeps the text it had before.
            DebugLogger.error("set praise msg color error", ex);
        }
    }

    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20367, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (handler != null) {
            // Dropping all pending runnables first stops a close timer from touching views that
            // are set to null below.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (rootView != null && praiseView != null) {
            // Animations are cleared before the popup is detached. After this, praiseView is null,
            // so showSinglePraise returns at its guard.
            thumbsUpAnim.clearAnimation();
            blingAnim.clearAnimation();
            rootView.removeView(praiseView);
            praiseView = null;
            rootView = null;
        }

        if (activity != null) {
            activity = null;
        }
    }

    @Override
    public void hide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20360, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (rootView != null && praiseView != null) {
            // Only detaches the popup; the next showSinglePraise sees haveShown false and adds it
            // back.
            rootView.removeView(praiseView);
        }

    }

    @Override
    public void show(PraiseMessage msg) {

        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 20358, new Class[]{PraiseMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        if (msg == null) {
            return;
        }
        // Only the first item is used, and an empty items list throws from get(0). The item is
        // handed to dismissHelper.prepare rather than displayed here.
        PraiseMessage.PraiseItem student = msg.items.get(0);
        dismissHelper.prepare(student);
    }


    @Override
    public void showSinglePraise(final PraiseMessage.PraiseItem student, final boolean showAnim) {

        if (PatchProxy.proxy(new Object[]{student, showAnim}, this, changeQuickRedirect, false, 20362, new Class[]{PraiseMessage.PraiseItem.class, boolean.class}, Void.TYPE).isSupported) {
            return;
        }

        // After release, activity and praiseView are null, so this returns without touching any
        // view.
        if (activity == null || student == null || praiseView == null) {
            return;
        }
        // Re-attaches a popup that hide, or a failed add in initViews, left outside the content
        // root.
        if (!haveShown()) {
            DebugLogger.debug("MathSinglePraiseView.showSinglePriase表扬视图未添加到父视图中，重新添加");
            rootView.addView(praiseView);
        }
        // 先放占位头像，等待图片下载
        if (praiseType == LessonType.MATH_LIVE) {
            // Role 2 gets the teacher placeholder and other roles the math default, before the
            // real avatar loads.
            if (student.role == 2) {
                headerView.resetImage(R.drawable.teacher_default_avatar);
            } else {
                headerView.resetImage(R.drawable.math_praise_defaut_avatar);
            }
            // 绑定头像框
            if (!TextUtils.isEmpty(student.jewlyUrl)) {
                // A value starting with http, which also covers https, is used as given. Anything
                // else is passed through TextUtil.getSmallPic first.
                headerView.bindJewly(!TextUtils.isEmpty(student.jewlyUrl) && (student.jewlyUrl.startsWith("http") || student.jewlyUrl.startsWith("https")) ? student.jewlyUrl :
                        TextUtil.getSmallPic(student.jewlyUrl),0,0);
            }
            // The avatar URL also goes through getSmallPic. The same placeholder is passed for
            // both drawable arguments, and praiseHelper serves as the transformer.
            if (student.role == 2) {
                headerView.bindHeader(TextUtil.getSmallPic(student.headUrl), R.drawable.teacher_default_avatar, R.drawable.teacher_default_avatar, praiseHelper);
            } else {
                headerView.bindHeader(TextUtil.getSmallPic(student.headUrl), R.drawable.math_praise_defaut_avatar, R.drawable.math_praise_defaut_avatar, praiseHelper);
            }
        } else {
            // Non-math lessons bind no avatar frame and always use the senior placeholder.
            headerView.resetImage(R.drawable.teacher_senior_default_avatar);
            headerView.bindHeader(TextUtil.getSmallPic(student.headUrl), R.drawable.teacher_senior_default_avatar, R.drawable.teacher_senior_default_avatar, praiseHelper);
        }

        Drawable drawable = textCornerLayout.getBackground();
        // Tinting applies only to a GradientDrawable background; any other drawable keeps its own
        // color.
        if (drawable instanceof GradientDrawable) {
            GradientDrawable borderShape = (GradientDrawable) drawable;
            if (praiseType == LessonType.MATH_LIVE) {
                borderShape.setColor(activity.getResources().getColor(R.color.math_praise_tips_bg));
            } else {
                borderShape.setColor(activity.getResources().getColor(R.color.praise_tips_bg));
            }
        }
        setPraiseMessage(studentNameView, student, "#ffffff");
        // Clears close timers left from an earlier praise, so they cannot hide this one early.
        handler.removeCallbacksAndMessages(null);
        // Stays invisible on the drop-in path; only showPraise reveals it.
        thumbsUpAnim.setVisibility(View.INVISIBLE);
        praiseView.setVisibility(View.VISIBLE);
        if (student.role == 2) {
            // Scales from 0 to full size about the center with a 3000 ms bounce. The runnable
            // below clears the animation after 1000 ms and moves on to showPraise.
            Animation animation = new ScaleAnimation(0f, 1f, 0f, 1f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                    0.5f);
            BounceInterpolator interpolator = new BounceInterpolator();
            animation.setInterpolator(interpolator);
            animation.setDuration(3000);
            praiseView.startAnimation(animation);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20369, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }

                    praiseView.clearAnimation();
                    showPraise(showAnim, student);
                }
            }, 1000);
        } else {
            // Starts 200 dp above the parent's top (600 px at density 3) and bounces over 1000 ms
            // to 2 px below its laid-out position. requestLayout runs on each frame.
            praiseView.setY(-DensityUtils.dpToPx(200.0F));
            ViewCompat.animate(praiseView)
                    .translationY(2)
                    .setDuration(1000)
                    .setInterpolator(new BounceInterpolator())
                    .setUpdateListener(new ViewPropertyAnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(View view) {

                            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 20370, new Class[]{View.class}, Void.TYPE).isSupported) {
                                return;
                            }

                            view.requestLayout();
                        }
                    });
            // This path always closes after 2000 ms, whatever showAnim is; the flag is only passed
            // on to dismissHelper.dismiss.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20371, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }

                    praiseView.clearAnimation();
                    try {
                        praiseView.setVisibility(View.GONE);
                        DebugLogger.debug("MathSinglePraiseView.showPriase 表扬关闭 " + (praiseView.getVisibility() == View.VISIBLE) +
                                " student.name " + student.studentName +
                                " student.studentUid " + student.studentUid);

                        dismissHelper.dismiss(showAnim);
                    } catch (Exception e) {
                        DebugLogger.error("MathSinglePraiseView.showPriase 表扬关闭出错：" + e.getMessage(), e);
                        if (praiseView != null && praiseView.getVisibility() != View.GONE) {
                            praiseView.setVisibility(View.GONE);
                        }
                    }
                }
            }, 2000);
        }
        // isShowing is set as soon as the entry animation starts, not when it ends.
        isShowing = true;
        DebugLogger.debug("MathSinglePraiseView.showSinglePriase student.name " + student.studentName +
                " student.studentUid " + student.studentUid);
    }

}
