/*
 * Shows a lesson-recommendation entry on the left of a live-class screen, plus a web dialog
 * listing recommended lessons. initView adds the entry to the navigator's position view, opens the
 * dialog at once and hides the sliding strip. Dismissing the dialog slides the strip in through
 * onDismiss, and tapping the button reopens the dialog and slides the strip out, so the strip and
 * the dialog alternate. lessonInfo supplies the ids logged with each show and click event, and
 * removeRecommend takes down both the dialog and the entry.
 */
package com.syronix.airclass.live.plugin.lessonrecommend;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.util.DensityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.lib_teaching_plugin.R;
import com.syronix.airclass.live.plugin.base.BasePluginPresenter;
import com.syronix.airclass.live.plugin.lessonrecommend.view.LessonRecommendDialog;

import java.util.List;

import app.context.BelvoZoManager;

import app.dialog.PopupData;

import stat.PlaybackEvent;

import recommendparams.ActivityNavigator;

import pickup.PickUpPluginHelper;

//课程推荐插件
public class LessonRecommendPlugin extends BasePluginPresenter
        implements View.OnClickListener, DialogInterface.OnDismissListener, PickUpPluginHelper.PickUpPluginCallback {
    private ActivityNavigator navigator;
    /**
     * Robust's redirect hook: each method below first asks PatchProxy, and when the call is
     * reported as supported it returns that result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private View rootView;
    private ImageView recommendBtn;
    private TextView titleView;
    RelativeLayout scrollLayout;
    private LiveBaseActivity activity;
    private LessonRecommendDialog dialog;
    /**
     * Read by getRecommendTitle and passed to the dialog without a null check, so it must be set
     * through setLessonData before initView.
     */
    private PopupData lessonData;
    private LessonInfo lessonInfo;

    /**
     * Holds the ids sent with the entry's statistics events and the flag that isEnabled inverts.
     */
    public static class LessonInfo {
        public long teacherId;
        public long classId;
        public int courseType;
        public long lessonId;
        public boolean disabled;

        public LessonInfo(long teacherId, long classId, int courseType, long lessonId, boolean disabled) {
            this.teacherId = teacherId;
            this.classId = classId;
            this.courseType = courseType;
            this.lessonId = lessonId;
            this.disabled = disabled;
        }
    }

    public void setLessonData(PopupData popupData) {
        lessonData = popupData;
    }

    public LessonRecommendPlugin(LiveBaseActivity context, LessonInfo lessonInfo, ActivityNavigator activityNavigator) {
        super(context);
        navigator = activityNavigator;
        activity = context;
        this.lessonInfo = lessonInfo;
    }

    /**
     * A single entry whose gradId is "*" applies to every grade. Otherwise the user's grade id is
     * turned into a string (grade 3 becomes "3"), compared with each gradId, and the first match
     * wins. A null list or no match falls back to the default title. The wildcard counts only as
     * the sole entry; in a longer list "*" is compared like any other id.
     */
    private String getRecommendTitle() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19584, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        List<PopupData.ButtonInfo> regions = lessonData.webBudelData.btnTitle;
        if (regions != null) {
            if (regions.size() == 1 && "*".equals(regions.get(0).gradId)) {
                return regions.get(0).btnTitle;
            }
            for (int i = 0; i < regions.size(); i++) {
                PopupData.ButtonInfo region = regions.get(i);
                if (("" + BelvoZoManager.getInstance().getUser().gradeId).equals(region.gradId)) {
                    return region.btnTitle;
                }
            }
        }
        return "课程推荐";
    }

    private TranslateAnimation createSlideAnimation(boolean open) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(open ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19581, new Class[]{boolean.class}, TranslateAnimation.class);
        if (result.isSupported) {
            return (TranslateAnimation) result.result;
        }
        // opening slides in from the left, closing slides out to the left
        float oldX = -DensityUtils.dp2px(88.0F);
        float newX = 0;
        // Swapping the endpoints reverses the motion: at density 2, 88dp is 176px, so opening runs
        // from -176px to 0 and closing from 0 to -176px.
        if (!open) {
            float temp = oldX;
            oldX = newX;
            newX = temp;
        }
        TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.ABSOLUTE,
                oldX, TranslateAnimation.ABSOLUTE, newX,
                TranslateAnimation.ABSOLUTE, 0.0f,
                TranslateAnimation.ABSOLUTE, 0.0f);
        translateAnimation.setDuration(500);
        translateAnimation.setInterpolator(new AccelerateInterpolator());
        // Keeps the strip at its end position after the 500 ms run, so a closed strip stays off
        // screen even though animateScroll sets it VISIBLE.
        translateAnimation.setFillAfter(true);
        return translateAnimation;
    }

    /**
     * Logs a show event only when opening. Visibility is set to VISIBLE in both directions because
     * initView leaves the strip INVISIBLE, and once it has been shown the fill-after translation,
     * not visibility, hides it.
     */
    private synchronized void animateScroll(boolean open) {
        if (PatchProxy.proxy(new Object[]{new Byte(open ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19580, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        if (open) {
            StatisticsBase.onNlogStatEvent(PlaybackEvent.RecommendEntryShow.EVENT,
                    "teacherID", "" + lessonInfo.teacherId,
                    "courseType", "" + lessonInfo.courseType,
                    "lessonID", "" + lessonInfo.lessonId);

            scrollLayout.startAnimation(createSlideAnimation(open));
        } else {
            scrollLayout.startAnimation(createSlideAnimation(open));
        }
        scrollLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Because the dialog opens immediately, the strip starts INVISIBLE and appears only after that
     * first dismissal slides it in. The dialog is created once and reused on later calls.
     */
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19579, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        rootView = LayoutInflater.from(activity).inflate(R.layout.teaching_plugin_lessonrecommend_layout, null);
        recommendBtn = rootView.findViewById(R.id.recommend_btn);
        titleView = rootView.findViewById(R.id.recommend_title);
        scrollLayout = rootView.findViewById(R.id.recommend_scroll);
        recommendBtn.setOnClickListener(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        navigator.getPositionView().addView(rootView, layoutParams);
        if (null == dialog) {
            dialog = new LessonRecommendDialog(activity, lessonData);
        }
        dialog.show();
        dialog.setOnDismissListener(this);
        titleView.setText(getRecommendTitle());
        scrollLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * The listener is cleared before dismissing so this dismissal does not slide in a strip that
     * is about to be removed. Setting dialog to null makes later taps and dismissDialog do
     * nothing. rootView is used directly, so initView must have run first.
     */
    public void removeRecommend() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19583, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (dialog != null) {
            dialog.setOnDismissListener(null);
            dialog.dismiss();
            dialog = null;
        }
        rootView.setVisibility(View.GONE);
        navigator.getPositionView().removeView(rootView);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 19585, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Logs a click with the same ids as the show event, then reopens the dialog and slides the
        // strip out. After removeRecommend, only the log is sent.
        if (v.getId() == R.id.recommend_btn) {
            StatisticsBase.onNlogStatEvent(PlaybackEvent.RecommendEntryClick.EVENT,
                    "teacherID", "" + lessonInfo.teacherId,
                    "courseType", "" + lessonInfo.courseType,
                    "lessonID", "" + lessonInfo.lessonId);
            if (dialog != null) {
                dialog.show();
                animateScroll(false);
            }
        }
    }

    /**
     * The dismiss listener stays registered here, so closing the dialog this way slides the strip
     * back in.
     */
    public void dismissDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19582, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (null != dialog) {
            dialog.dismiss();
        }
    }

    @Override
    public void release() {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 19586, new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
            return;
        }
        animateScroll(true);
    }

    public boolean isEnabled() {
        return !lessonInfo.disabled;
    }

}
