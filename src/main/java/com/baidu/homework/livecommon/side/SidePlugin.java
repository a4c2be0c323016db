/*
 * Builds a side panel that shows a teacher's name, fan count, up to three labels and a follow
 * button, from CountDownParams. The constructor inflates the layout and fills it through initData.
 * The panel only appears after init() adds it to the host's parent view. A button click reports an
 * event, then follows or unfollows through FollowController. The requesting flag stops a second
 * request until a matching callback clears it, and data.host.followStatus is the shared state that
 * the button text mirrors.
 */
package com.baidu.homework.livecommon.side;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.homework.livecommon.base.PluginPresenterV2;
import com.baidu.homework.livecommon.util.ToastUtil2;
import com.example.lib_teach_base_plugin.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;

import app.context.BelvoZoManager;

import app.belvozo.CountDownParams;
import app.belvozo.ParentViewProvider;

import logging.Logger;

import stat.EventReporter;
import stat.PlaybackEvent;

public class SidePlugin extends PluginPresenterV2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Logger LOGGER = new Logger("FocusPlugin", true);
    /**
     * Set on click and cleared only by a follow or unfollow callback whose resultType matches its
     * request; while it is true, clicks are only logged.
     */
    private boolean requesting = false;
    private CountDownParams data;
    private ParentViewProvider host;
    /**
     * FollowController that sends the follow and unfollow requests.
     */
    private FollowController countDown;
    private ViewGroup rootView;
    private LinearLayout focusLayout;
    private TextView nameView;
    private TextView fansView;
    private TextView label1View;
    private TextView label2View;
    private TextView label3View;
    private TextView focusButton;
    private LinearLayout labelsLayout;

    public SidePlugin(CountDownParams data, ParentViewProvider host) {
        super(data.activity);
        this.data = data;
        this.host = host;
        this.countDown = new FollowController();
        this.rootView = (ViewGroup) LayoutInflater.from(data.activity).inflate(R.layout.live_teaching_focus_layout, null);
        this.focusLayout = (LinearLayout) this.rootView.findViewById(R.id.focus_layout);
        this.nameView = (TextView) this.rootView.findViewById(R.id.tv_name);
        this.fansView = (TextView) this.rootView.findViewById(R.id.tv_fans);
        this.label1View = (TextView) this.rootView.findViewById(R.id.tv_label1);
        this.label2View = (TextView) this.rootView.findViewById(R.id.tv_label2);
        this.label3View = (TextView) this.rootView.findViewById(R.id.tv_label3);
        this.focusButton = (TextView) this.rootView.findViewById(R.id.tv_focus);
        this.labelsLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_labels);
        initData();
    }

    public void init() {
        // Without a parent view the panel is never attached.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14172, new Class[0], Void.TYPE).isSupported || this.host.getParentView() == null) {
            return;
        }
        this.host.getParentView().addView(this.rootView);
    }

    private void updateFocusButton() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14171, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Any non-zero followStatus counts as followed.
        if (this.data.host.followStatus != 0) {
            this.focusButton.setBackgroundResource(R.drawable.focus_cb_bg_checked);
            this.focusButton.setText("已关注");
            return;
        }
        this.focusButton.setBackgroundResource(R.drawable.focus_cb_bg_default);
        this.focusButton.setText("关注");
    }

    // Hides the labels that no longer fit into the width of the label row.
    private void hideOverflowLabels() {
        // The check runs only while the label row is shown.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14170, new Class[0], Void.TYPE).isSupported || this.labelsLayout == null || this.labelsLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        // Posted so that the measuring runs after layout, when getWidth() returns the real row
        // width.
        this.labelsLayout.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14179, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                int count = SidePlugin.this.labelsLayout.getChildCount();
                int layoutWidth = SidePlugin.this.labelsLayout.getWidth();
                // Running total across labels; once it passes the row width it only grows, so
                // every later label is hidden as well.
                int labelWidth = 0;
                for (int i = 0; i < count; i++) {
                    View child = SidePlugin.this.labelsLayout.getChildAt(i);
                    if (child instanceof TextView) {
                        TextView labelView = (TextView) child;
                        // Each label costs its text width plus the left-padding and margin
                        // dimensions. For example, with a 300px row and three labels costing 120px
                        // each, the totals are 120, 240 and 360, so only the third is hidden.
                        labelWidth = (int) (labelWidth + (labelView.getPaint().measureText(labelView.getText().toString()) + BelvoZoManager.getApplication().getResources().getDimension(R.dimen.focus_layout_padingleft) + BelvoZoManager.getApplication().getResources().getDimension(R.dimen.focus_label_margin)));
                        if (labelWidth > layoutWidth) {
                            child.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }

    private void initData() {
        // With no host data the views keep their inflated content and the button gets no click
        // listener.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14169, new Class[0], Void.TYPE).isSupported || this.data.host == null) {
            return;
        }
        this.nameView.setText(this.data.host.teacherName);
        long fans = this.data.host.teacherFansCnt;
        // Counts of ten thousand and above are shown in units of ten thousand with one decimal.
        // For example, 12345 becomes 1.2345 and then "1.2"; smaller counts hide the view.
        if (fans >= 10000) {
            DecimalFormat df = new DecimalFormat("#.0");
            String fansText = df.format(fans / 10000.0f);
            this.fansView.setText(String.format(BelvoZoManager.getApplication().getString(R.string.foucus_teacher_fans), fansText));
        } else {
            this.fansView.setVisibility(View.GONE);
        }
        List<String> labels = this.data.host.teacherCharacter;
        if (labels != null && labels.size() > 0) {
            // The row is made visible before the empty entries are removed below.
            this.labelsLayout.setVisibility(View.VISIBLE);
            List<String> labelsAll = this.data.host.teacherCharacter;
            // Removes blank labels in place from data.host.teacherCharacter itself, not from a
            // copy.
            Iterator<String> iterator = labelsAll.iterator();
            while (iterator.hasNext()) {
                String text = iterator.next();
                if (TextUtils.isEmpty(text)) {
                    iterator.remove();
                }
            }
            int size = labelsAll.size();
            // Only the first three labels are shown; unused label views are hidden and their text
            // cleared.
            if (size >= 3) {
                this.label1View.setText(labelsAll.get(0));
                this.label2View.setText(labelsAll.get(1));
                this.label3View.setText(labelsAll.get(2));
            } else if (size == 2) {
                this.label1View.setText(labelsAll.get(0));
                this.label2View.setText(labelsAll.get(1));
                this.label3View.setVisibility(View.GONE);
                this.label3View.setText("");
            } else if (size == 1) {
                this.label1View.setText(labelsAll.get(0));
                this.label3View.setVisibility(View.GONE);
                this.label2View.setVisibility(View.GONE);
                this.label3View.setText("");
                this.label2View.setText("");
            }
            // Runs after the texts are set, since the overflow check measures them.
            hideOverflowLabels();
        } else {
            this.labelsLayout.setVisibility(View.GONE);
        }
        updateFocusButton();
        this.focusButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 14174, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (SidePlugin.this.requesting) {
                    SidePlugin.LOGGER.e("FocusRequest", "请求正在发起中，等待返回，不处理此次请求");
                    return;
                }
                SidePlugin.this.requesting = true;
                // Reported before the request, so is_no reflects the follow state before the
                // toggle.
                EventReporter.report(PlaybackEvent.FOLLOW_CLICK, "courseID", "" + SidePlugin.this.data.courseId, "lessonID", "" + SidePlugin.this.data.lessonId, "is_no", "" + (SidePlugin.this.data.host.followStatus == 0 ? "0" : "1"), "teacherID", "" + SidePlugin.this.data.host.teacherUid, "liveRoomId", "" + SidePlugin.this.data.liveRoomId, "roomMode", "" + SidePlugin.this.data.roomType);
                // Already followed: this click unfollows, and its callbacks act only on resultType
                // 1.
                if (SidePlugin.this.data.host.followStatus != 0) {
                    SidePlugin.this.countDown.cancelFollow(SidePlugin.this.data.host.teacherUid, new FollowController.ResultCallback() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onSuccess(int resultType) {
                            if (PatchProxy.proxy(new Object[]{new Integer(resultType)}, this, changeQuickRedirect, false, 14175, new Class[]{Integer.TYPE}, Void.TYPE).isSupported || resultType != 1) {
                                return;
                            }
                            SidePlugin.this.requesting = false;
                            // The status changes only on success; the button is then redrawn from
                            // it.
                            SidePlugin.this.data.host.followStatus = 0;
                            SidePlugin.this.updateFocusButton();
                        }

                        @Override
                        public void onError(int resultType) {
                            if (PatchProxy.proxy(new Object[]{new Integer(resultType)}, this, changeQuickRedirect, false, 14176, new Class[]{Integer.TYPE}, Void.TYPE).isSupported || resultType != 1) {
                                return;
                            }
                            SidePlugin.this.requesting = false;
                            // On failure the follow state and button stay as they were.
                            ToastUtil2.showToast("取消关注失败");
                        }
                    });
                    return;
                }
                // Not followed: this click follows, and its callbacks act only on resultType 0.
                SidePlugin.this.countDown.follow(SidePlugin.this.data.host.teacherUid, new FollowController.ResultCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(int resultType) {
                        if (PatchProxy.proxy(new Object[]{new Integer(resultType)}, this, changeQuickRedirect, false, 14177, new Class[]{Integer.TYPE}, Void.TYPE).isSupported || resultType != 0) {
                            return;
                        }
                        SidePlugin.this.requesting = false;
                        // Sets the state to followed, which updateFocusButton reads to switch the
                        // button to its checked look.
                        SidePlugin.this.data.host.followStatus = 1;
                        SidePlugin.this.updateFocusButton();
                    }

                    @Override
                    public void onError(int resultType) {
                        if (PatchProxy.proxy(new Object[]{new Integer(resultType)}, this, changeQuickRedirect, false, 14178, new Class[]{Integer.TYPE}, Void.TYPE).isSupported || resultType != 0) {
                            return;
                        }
                        SidePlugin.this.requesting = false;
                        ToastUtil2.showToast("关注失败");
                    }
                });
            }
        });
    }
}
