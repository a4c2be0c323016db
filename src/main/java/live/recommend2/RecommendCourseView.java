/*
 * Shows recommended courses inside a caller's container and lets the user add each one to a
 * collection over the network. show inflates the root once, adds one row per list item through
 * createItemView, attaches the root and then wires close clicks. A non-null rootView blocks later
 * show calls. Each row's collect button moves through states 0, 1 and 2 in updateCollectState,
 * driven by CollectClickListener and its success and error listeners. dismiss only detaches the
 * root, while release clears the held references.
 */
package live.recommend2;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.CircleTransformer;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.common.net.model.v1.Addcollect;
import com.baidu.homework.common.net.model.v1.Getrecommend;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.common.utils.DateUtils;
import com.baidu.homework.livecommon.util.ToastUtil2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.lib_teaching_plugin.R;
import com.syronix.dialogs.WaitingDialog;

import report.CollectErrorReporter;
import adrequest.AdRequester;
import recommendparams.LessonInfo;

public class RecommendCourseView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Context for inflating views, building ImageSpans and showing the waiting dialog.
     */
    protected Activity activity;
    protected ViewGroup container;
    /**
     * Supplies the course, class and lesson ids used in stats events and in the collect request.
     */
    protected LessonInfo lessonInfo;
    /**
     * Passed to every avatar bind; release sets it to null.
     */
    private CircleTransformer displayOptions = new CircleTransformer();
    /**
     * Set once by showRecommend and kept after dismiss, so it also guards show from building a
     * second copy.
     */
    private View rootView;

    public RecommendCourseView(Activity activity, ViewGroup viewGroup, LessonInfo lessonInfo) {
        this.activity = activity;
        this.container = viewGroup;
        this.lessonInfo = lessonInfo;
    }

    /**
     * showDivider decides the divider. Every item except the last shows one.
     */
    private View createItemView(Activity activity, boolean showDivider, Getrecommend.ListItem listItem) {
        // Like every PatchProxy check here, a supported result means a Robust patch ran instead;
        // this method then returns the patch's View.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity, new Byte(showDivider ? (byte) 1 : (byte) 0), listItem}, this, changeQuickRedirect, false, 20267, new Class[]{Activity.class, Boolean.TYPE, Getrecommend.ListItem.class}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        // Inflated with a null parent, so the row has no layout params until showRecommend adds it
        // to the item container.
        View inflate = LayoutInflater.from(activity).inflate(R.layout.teaching_plugin_item_recommend_course, null);
        RecyclingImageView recyclingImageView = (RecyclingImageView) inflate.findViewById(R.id.teacher_avatar);
        TextView teacherNameView = (TextView) inflate.findViewById(R.id.teacher_name);
        TextView courseNameView = (TextView) inflate.findViewById(R.id.course_name);
        TextView courseTimeView = (TextView) inflate.findViewById(R.id.course_time);
        TextView regNumView = (TextView) inflate.findViewById(R.id.reg_num);
        TextView collectView = (TextView) inflate.findViewById(R.id.collect);
        View dividerView = inflate.findViewById(R.id.divider);
        // The same default portrait serves as both placeholder and error image.
        recyclingImageView.bind(listItem.teacherAvatar, R.drawable.user_default_portrait_male_26, R.drawable.user_default_portrait_male_26, this.displayOptions);
        teacherNameView.setText(listItem.teacherName);
        courseNameView.setText(listItem.courseName);
        courseTimeView.setText(listItem.onlineTime);
        regNumView.setText(listItem.studentCntDesc);
        // Only isCollect 1 maps to state 1; any other value, such as 0 or 2, gives state 0, so the
        // button starts clickable.
        updateCollectState(listItem.isCollect == 1 ? 1 : 0, activity, collectView, listItem.courseId);
        // INVISIBLE keeps the divider's space, so all rows keep
        // the same height.
        dividerView.setVisibility(showDivider ? View.VISIBLE : View.INVISIBLE);
        // One show event per row; concatenating with an empty string turns each long id into text.
        StatisticsBase.onNlogStatEvent("LIVE_SHOW_RECOMMEND_COURSE", "belongCourseId", "" + this.lessonInfo.mCourseId, "belongClassId", "" + this.lessonInfo.mClassId, "belongLessonId", "" + this.lessonInfo.mLessonId, "recommendCourseId", "" + listItem.courseId);
        return inflate;
    }

    private void showRecommend(Getrecommend getrecommend) {
        if (PatchProxy.proxy(new Object[]{getrecommend}, this, changeQuickRedirect, false, 20266, new Class[]{Getrecommend.class}, Void.TYPE).isSupported) {
            return;
        }
        // Relies on show having checked that the list is non-null and non-empty.
        this.rootView = LayoutInflater.from(this.activity).inflate(R.layout.teaching_plugin_recommend_course, null);
        int size = getrecommend.list.size();
        LinearLayout linearLayout = (LinearLayout) this.rootView.findViewById(R.id.item_container);
        // For size 3, i = 0 and 1 pass true and i = 2 passes false, so only the third row hides
        // its divider.
        for (int i = 0; i < size; i++) {
            linearLayout.addView(createItemView(this.activity, i != size - 1, getrecommend.list.get(i)));
        }
        // The root is attached only after every row is in place.
        this.container.addView(this.rootView);
    }

    // state: 0 = not collected, 1 = collected, 2 = request in progress
    void updateCollectState(int state, Activity activity, TextView textView, long courseId) {
        // Any state other than 0, 1 or 2 leaves the button unchanged.
        if (!PatchProxy.proxy(new Object[]{new Integer(state), activity, textView, new Long(courseId)}, this, changeQuickRedirect, false, 20268, new Class[]{Integer.TYPE, Activity.class, TextView.class, Long.TYPE}, Void.TYPE).isSupported) {
            // State 0 re-enables the button and attaches a fresh CollectClickListener, which is
            // how a failed request makes the row clickable again.
            if (state == 0) {
                textView.setEnabled(true);
                SpannableString spannableString = new SpannableString("* 放入选课单");
                // The icon replaces the leading "*" at index 0 to 1.
                spannableString.setSpan(new ImageSpan(activity, R.drawable.live_lesson_live_ic_to_collect, ImageSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(spannableString);
                // Active state uses white text; state 1 switches to grey.
                textView.setTextColor(Color.parseColor("#FFFFFF"));
                textView.setOnClickListener(new CollectClickListener(this, activity, textView, courseId));
            } else if (state == 1) {
                // State 1 disables the button and clears its listener, so a collected course
                // cannot be sent again.
                textView.setEnabled(false);
                textView.setTextColor(Color.parseColor("#9c9c9c"));
                SpannableString spannableString2 = new SpannableString("* 已放入选课单");
                spannableString2.setSpan(new ImageSpan(activity, R.drawable.live_lesson_live_ic_has_collect, ImageSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(spannableString2);
                textView.setOnClickListener(null);
            } else if (state == 2) {
                // State 2 only disables the button, keeping the label and listener of the state 0
                // view while the request runs.
                textView.setEnabled(false);
            }
        }
    }

    private void bindClicks() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20269, new Class[0], Void.TYPE).isSupported) {
            // One listener closes the popup from both the close button and the root background.
            View.OnClickListener closeListener = new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onClick(View view) {
                    if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 20275, new Class[]{View.class}, Void.TYPE).isSupported) {
                        RecommendCourseView.this.dismiss();
                    }
                }
            };
            // rootView must already be inflated, which show ensures by calling showRecommend
            // first.
            this.rootView.findViewById(R.id.tv_close).setOnClickListener(closeListener);
            // consumes clicks on the list so they do not close the popup
            this.rootView.findViewById(R.id.item_container).setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onClick(View view) {
                }
            });
            // Background clicks close the popup; clicks inside the item list stop at the empty
            // listener above.
            this.rootView.setOnClickListener(closeListener);
        }
    }

    public void show(Getrecommend getrecommend) {
        // Nothing happens when a root already exists or the list is null or empty. An empty list
        // leaves rootView null, so a later show with data can still display.
        if (!PatchProxy.proxy(new Object[]{getrecommend}, this, changeQuickRedirect, false, 20265, new Class[]{Getrecommend.class}, Void.TYPE).isSupported && this.rootView == null && getrecommend.list != null && getrecommend.list.size() > 0) {
            showRecommend(getrecommend);
            // bindClicks comes second because it looks up views inside rootView.
            bindClicks();
        }
    }

    public void dismiss() {
        View view;
        ViewGroup viewGroup;
        // Detaches the root but leaves rootView set, so show will not rebuild it later; after
        // release the container is null and this does nothing.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20270, new Class[0], Void.TYPE).isSupported && (viewGroup = this.container) != null && (view = this.rootView) != null) {
            viewGroup.removeView(view);
        }
    }

    public void onMessage(String str) {
    }

    /**
     * Clears references only; detaching rootView from the container is done by dismiss, not here.
     */
    public void release() {
        this.activity = null;
        this.lessonInfo = null;
        this.rootView = null;
        this.container = null;
        this.displayOptions = null;
    }

    /**
     * One instance per row, holding that row's button and course id so the network callbacks
     * update the same button.
     */
    static class CollectClickListener implements View.OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        final Activity activity;
        final long recommendCourseId;
        final RecommendCourseView recommendView;
        final TextView textView;

        CollectClickListener(RecommendCourseView recommendCourseView, Activity activity, TextView textView, long recommendCourseId) {
            this.recommendView = recommendCourseView;
            this.activity = activity;
            this.textView = textView;
            this.recommendCourseId = recommendCourseId;
        }

        public void onClick(View view) {
            if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 20271, new Class[]{View.class}, Void.TYPE).isSupported) {
                // Disabling first makes repeat taps do nothing while the request is in flight.
                this.recommendView.updateCollectState(2, this.activity, this.textView, this.recommendCourseId);
                // The dialog is handed to both callbacks, which dismiss it whichever way the
                // request ends.
                WaitingDialog waitingDialog = WaitingDialog.show(this.activity, "正在放入选课单...");
                // Server-adjusted send time, kept by the error listener for its report.
                long approximateServerTimeMillis = DateUtils.getApproximateServerTimeMillis();
                // The request pairs the recommended course id with the current lesson's course id.
                AdRequester.addCollect(this.activity, Addcollect.Input.buildInput(this.recommendCourseId, this.recommendView.lessonInfo.mCourseId), new CollectSuccessListener(this, waitingDialog), new CollectErrorListener(this, approximateServerTimeMillis, waitingDialog));
                // Logs the click with the same ids as the show event, so the two can be matched.
                StatisticsBase.onNlogStatEvent("LIVE_CLICK_COLLECT_RECOMMEND_COURSE", "belongCourseId", "" + this.recommendView.lessonInfo.mCourseId, "belongClassId", "" + this.recommendView.lessonInfo.mClassId, "belongLessonId", "" + this.recommendView.lessonInfo.mLessonId, "recommendCourseId", "" + this.recommendCourseId);
            }
        }

        static class CollectErrorListener extends Net.ErrorListener {
            public static ChangeQuickRedirect changeQuickRedirect;
            /**
             * Gives access to the row's view, activity, button and course id when the request
             * fails.
             */
            final CollectClickListener clickListener;
            final WaitingDialog dialog;
            final long startTime;
            final String requestInput;

            CollectErrorListener(CollectClickListener collectClickListener, long startTime, WaitingDialog waitingDialog) {
                this.clickListener = collectClickListener;
                this.startTime = startTime;
                this.dialog = waitingDialog;
                // The input is captured when the request is sent, while lessonInfo is still set.
                this.requestInput = Addcollect.Input.buildInput(collectClickListener.recommendCourseId, collectClickListener.recommendView.lessonInfo.mCourseId).toString();
            }

            @Override
            public void onErrorResponse(NetError netError) {
                if (!PatchProxy.proxy(new Object[]{netError}, this, changeQuickRedirect, false, 20274, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                    // The same input is used so the report describes the failed request.
                    CollectErrorReporter.report(this.requestInput, netError, this.startTime);
                    // The dialog closes before state 0 restores a clickable button for a retry.
                    this.dialog.dismiss();
                    // Tells the user the add failed.
                    ToastUtil2.showToast("放入选课单失败");
                    this.clickListener.recommendView.updateCollectState(0, this.clickListener.activity, this.clickListener.textView, this.clickListener.recommendCourseId);
                }
            }
        }

        static class CollectSuccessListener extends Net.SuccessListener {
            public static ChangeQuickRedirect changeQuickRedirect;
            final CollectClickListener clickListener;
            final WaitingDialog dialog;

            CollectSuccessListener(CollectClickListener collectClickListener, WaitingDialog waitingDialog) {
                this.clickListener = collectClickListener;
                this.dialog = waitingDialog;
            }

            public void handleSuccess(Addcollect addcollect) {
                if (!PatchProxy.proxy(new Object[]{addcollect}, this, changeQuickRedirect, false, 20272, new Class[]{Addcollect.class}, Void.TYPE).isSupported) {
                    // Closes the waiting dialog opened by the click.
                    this.dialog.dismiss();
                    ToastUtil2.showToast("放入选课单成功");
                    // State 1 leaves the button disabled with the collected label and no listener.
                    this.clickListener.recommendView.updateCollectState(1, this.clickListener.activity, this.clickListener.textView, this.clickListener.recommendCourseId);
                }
            }

            @Override
            public void onResponse(Object response) {
                if (!PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 20273, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    // The response is cast to Addcollect; any other type would throw
                    // ClassCastException here.
                    handleSuccess((Addcollect) response);
                }
            }
        }
    }
}
