/*
 * Seek view that maps a SeekBar running 0..1000 onto a 0..1 fraction, reports drags to a
 * SeekListener, draws knowledge points as tappable strips along the bar, and shows a card popup
 * above a tapped strip. onFinishInflate wires the bar. setKeyPointListItems has to come before
 * initSeekPointView, which builds the strips once and ignores later calls. mEndProgress is the
 * state shared by the drag callbacks: each user move rewrites it and the start, stop and position
 * calls report it. Tapping a card's text jumps the progress monitor and passes the item's time to
 * the caller's callback. clearResource drops the bar and the strip container, so it belongs at the
 * end of the view's use.
 */
package com.syronix.airclass.live.playback.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.homework.base.Callback2;
import com.baidu.homework.common.net.model.v1.Videomap;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.livecommon.util.DensityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.lib_teaching_ui.R;
import com.syronix.airclass.live.playback.util.PlaybackUtil;

import java.util.ArrayList;
import java.util.List;

import logging.DebugLogger;
import stat.PlaybackEvent;
import live.playback.config.PlaybackParams;
import progress.monitor.ProgressMonitorManager;

public class PlaybackSeekView extends FrameLayout {


    /**
     * 进度条最大长度适配
     */
    public static final int MAX_SEEK_BAR_PROGRESS = 1000;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 知识点view的最大长度(dp)
     */
    private static final int MAX_SEEK_POINT_VIEW_LENGTH = 20;
    /**
     * Span of playback time, in the same unit as duration and item.t, that one strip covers before
     * its width is capped at MAX_SEEK_POINT_VIEW_LENGTH.
     */
    private static final int SEEK_POINT_LENGTH = 300;

    private SeekBar mSeekBar;

    private FrameLayout mSeekPointLayout;
    /**
     * Replaced wholesale by setKeyPointListItems and read only by initSeekPointView, so the list
     * must be set (and non-null) before the strips are built.
     */
    private List<Videomap.KnowledgeMapItem> mKeyPointList = new ArrayList<>();
    /**
     * Set at the end of the first initSeekPointView that gets past the patch check, even if no
     * strip was added, so later calls add nothing.
     */
    private boolean mIsInit = false;
    /**
     * At most one popup is tracked; showing a new card dismisses the previous one first.
     */
    private PopupWindow mKeyPointPop;

    /**
     * May be null; every callback below checks it before use.
     */
    private SeekListener mChangeListener;

    /**
     * Last fraction set by the user's finger, 0..1. setProgress does not change it, so
     * onStartChange reports the end value of the previous drag, or 0 before any drag.
     */
    private float mEndProgress;
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch; read through isDragging.
     */
    private boolean mIsDragging;

    public PlaybackSeekView(Context context) {
        this(context, null);
    }

    public PlaybackSeekView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlaybackSeekView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaches the layout's children to this view; they are looked up later in
        // onFinishInflate.
        inflate(context, R.layout.live_playback_seek_view_layout, this);
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18645, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onFinishInflate();
        mSeekPointLayout = findViewById(R.id.fl_playback_seek_point_container);
        mSeekBar = findViewById(R.id.sb_playback_seek_bar);
        // Progress then runs 0..1000, which onProgressChanged divides back down to a fraction.
        mSeekBar.setMax(MAX_SEEK_BAR_PROGRESS);
        mSeekBar.setOnSeekBarChangeListener(
                new HybridPageListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public int getSeekPosition() {  //获取跳转的位置
                        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18658, new Class[0], Integer.TYPE);
                        if (proxy.isSupported) {
                            return (int) proxy.result;
                        }
                        if (mChangeListener != null) {
                            return mChangeListener.getSeekPosition(mEndProgress);
                        } else {
                            return 0;
                        }
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        if (PatchProxy.proxy(new Object[]{seekBar, new Integer(progress), new Byte(fromUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18655, new Class[]{SeekBar.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        super.onProgressChanged(seekBar, progress, fromUser);
                        // Programmatic changes pass through without touching mEndProgress. A user
                        // move to progress 375 stores 0.375 and reports it live.
                        if (fromUser) {
                            mEndProgress = progress * 1f / MAX_SEEK_BAR_PROGRESS;
                            if (mChangeListener != null) {
                                mChangeListener.onChangeProgress(mEndProgress);
                            }
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        if (PatchProxy.proxy(new Object[]{seekBar}, this, changeQuickRedirect, false, 18656, new Class[]{SeekBar.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        super.onStartTrackingTouch(seekBar);
                        // The thumb uses the focused drawable for the length of the drag and is
                        // switched back in onStopTrackingTouch.
                        mIsDragging = true;
                        setSeekStatus(true);
                        if (mChangeListener != null) {
                            mChangeListener.onStartChange(mEndProgress);
                        }
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        if (PatchProxy.proxy(new Object[]{seekBar}, this, changeQuickRedirect, false, 18657, new Class[]{SeekBar.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        super.onStopTrackingTouch(seekBar);
                        mIsDragging = false;
                        setSeekStatus(false);
                        // Logs the fraction as a truncated percentage, e.g. 0.376 becomes 37%.
                        PlaybackUtil.log("点选跳转进度:"+(int)(mEndProgress*100)+"%");
                        if (mChangeListener != null) {
                            mChangeListener.onEndChange(mEndProgress);
                        }
                    }
                });
    }

    /**
     * 初始化展示知识点
     *
     * @param courseId       课程id
     * @param containerWidth 容器宽度
     * @param duration       视频总时长
     */
    public void initSeekPointView(final long courseId, int containerWidth, final int duration, final Callback2<Integer> callback) {
        // The mIsInit check makes the build one-shot: a second call returns at once, even with a
        // new width, duration or list.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{courseId, new Integer(containerWidth), new Integer(duration), callback}, this, changeQuickRedirect, false, 18646, new Class[]{Long.TYPE, Integer.TYPE, Integer.TYPE, Callback2.class}, Void.TYPE);
        if (proxy.isSupported || mIsInit) {
            return;
        }
        // Default dot width; strips narrower than 5dp shrink their dot to fit, as shown below.
        final int normalPointLength = DensityUtils.dp2px(5.0F);

        // Both branches add the item, so this list ends up holding every item of mKeyPointList in
        // the same order.
        List<Videomap.KnowledgeMapItem> list = new ArrayList<>();
        for (int i = 0; i < mKeyPointList.size(); i++) {
            final Videomap.KnowledgeMapItem item = mKeyPointList.get(i);
            if (i + 1 < mKeyPointList.size()) {
                list.add(item);
            } else {
                list.add(item);
            }
        }

        final int maxLength = DensityUtils.dp2px(MAX_SEEK_POINT_VIEW_LENGTH);
        // 减去两个按钮的宽度
        containerWidth -= DensityUtils.dp2px(24.0F);
        for (int i = 0; i < list.size(); i++) {
            final Videomap.KnowledgeMapItem item = list.get(i);
            // Uses break, not continue, so the first item at or past the end also drops every item
            // after it.
            if (item.t >= duration) break;

            // Width covers SEEK_POINT_LENGTH of playback time until capped. E.g.
            // t=600 of 3000 on a 1000px bar gives offset 200px and width min(100px, 20dp).
            int pointLength = calLength(SEEK_POINT_LENGTH, duration, containerWidth);
            int leftMargin = calLength(item.t, duration, containerWidth);
            // The cap keeps strips narrow on short videos. With duration 600 and a 1000px bar, 300
            // maps to 500px, which is then cut to 20dp.
            if (pointLength > maxLength) {
                pointLength = maxLength;
            }

            // Inflated without a parent; the size and offset come from the params built below.
            View seekPointView = View.inflate(getContext(), R.layout.live_base_playback_chat_seek_point_item, null);
            final View dotView = seekPointView.findViewById(R.id.video_seek_dot_view);

            final View finalDotView = dotView;
            seekPointView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 18659, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // A tap logs a statistics event, opens the card anchored on this strip's dot,
                    // and reports the click together with mData, which is whatever setData last
                    // stored.
                    StatisticsBase.onNlogStatEvent("KZ_N4_1_2", new String[]{"courseID", "" + courseId, "pageId", "KZ_N4"});
                    showKeyPointPopupWindow(finalDotView, item, callback);
                    PlaybackUtil.report(PlaybackEvent.SEEK_POINT_CLICK, mData);
                }
            });

            dotView.setBackgroundResource(R.drawable.live_base_playback_chat_seek_point_bg);
            // A strip under 5dp gets a dot no wider than itself; wider strips keep the dot width
            // from the layout.
            if (pointLength < normalPointLength) {
                FrameLayout.LayoutParams dotParams = (FrameLayout.LayoutParams) dotView.getLayoutParams();
                dotParams.width = pointLength;
            }

            // A full-height strip pointLength wide, placed leftMargin pixels from the container's
            // left edge.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(pointLength, FrameLayout.LayoutParams.MATCH_PARENT);
            params.leftMargin = leftMargin;
            mSeekPointLayout.addView(seekPointView, params);
        }
        mIsInit = true;
    }

    /**
     * 展示知识点展示popupWindow
     *
     * @param view
     * @param knowledgeMapItem
     */
    public void showKeyPointPopupWindow(View view, final Videomap.KnowledgeMapItem knowledgeMapItem, final Callback2<Integer> callback) {
        if (PatchProxy.proxy(new Object[]{view, knowledgeMapItem, callback}, this, changeQuickRedirect, false, 18647, new Class[]{View.class, Videomap.KnowledgeMapItem.class, Callback2.class}, Void.TYPE).isSupported) {
            return;
        }
        // A fresh card view is inflated on every call, so nothing carries over from an earlier
        // popup.
        View contentView = View.inflate(getContext(), R.layout.live_base_playback_key_point_reminder_layout, null);
        TextView textView = contentView.findViewById(R.id.playback_key_point_card_text);
        ImageView arrowView = contentView.findViewById(R.id.playback_key_point_arrow);

        if (mKeyPointPop != null) {
            mKeyPointPop.dismiss();
        }

        CharSequence title = knowledgeMapItem.title;
        // The text is allowed 15 ems more than the formatted time is long, e.g. 20 ems if
        // formatTime returns five characters.
        int length = PlaybackUtil.formatTime(knowledgeMapItem.t).length();
        textView.setMaxEms(length + 15);
        textView.setText(title);

        // The window spans the full width, so the card's horizontal place is set through margins
        // and the window itself is shown at x 0.
        mKeyPointPop = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mKeyPointPop.setOutsideTouchable(true);
        contentView.findViewById(R.id.playback_key_point_card_text).setOnClickListener(
                new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View view) {
                        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 18660, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        if (mKeyPointPop != null) {
                            mKeyPointPop.dismiss();
                        }

                        try {
                            // Monitor errors are caught and printed so the caller's callback below
                            // still runs.
                            ProgressMonitorManager.getInstance().jumpPoint(-1, knowledgeMapItem.t, "进度条题目点击");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Hands the item's time to the caller; the callback passed to
                        // initSeekPointView has to be non-null to reach here.
                        callback.callback(knowledgeMapItem.t);
                    }
                });

        // Has to run before getArrowMargin, because its measure call is what gives the text view
        // the measured width used there.
        int[] pos = calculatePopWindowPos(view, contentView);
        LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The arrow sits at the card's left margin plus half the text width minus 7dp, so it
        // points near the middle of the card.
        arrowParams.setMargins(pos[0] + getArrowMargin(view, textView), 0, 0, 0);
        arrowView.setLayoutParams(arrowParams);

        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.setMargins(pos[0], 0, 0, 0);
        textView.setLayoutParams(textParams);
        mKeyPointPop.showAtLocation(view, Gravity.NO_GRAVITY, 0, pos[1]);
    }

    /**
     * 计算箭头的位置
     *
     * @param view
     * @param textView
     * @return
     */
    private int getArrowMargin(View view, TextView textView) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view, textView}, this, changeQuickRedirect, false, 18648, new Class[]{View.class, TextView.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return (int) proxy.result;
        }
        int[] location = new int[2];
        int[] seekBarLocation = new int[2];
        view.getLocationOnScreen(location);
        mSeekBar.getLocationOnScreen(seekBarLocation);
        int contentWidth = textView.getMeasuredWidth();
        // The result depends only on the text's measured width: 200px wide with 7dp equal to 21px
        // gives 79.
        return contentWidth / 2 - DensityUtils.dp2px(7.0F);
    }

    /**
     * 右移3dp 上移45dp
     *
     * @param view         训练点view
     * @param contentView  卡片view
     * @return int[]
     */
    public int[] calculatePopWindowPos(View view, View contentView) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view, contentView}, this, changeQuickRedirect, false, 18654, new Class[]{View.class, View.class}, int[].class);
        if (proxy.isSupported) {
            return (int[]) proxy.result;
        }
        // 训练点view的x, y坐标
        int[] anchorLoc = new int[2];
        view.getLocationOnScreen(anchorLoc);

        // 测量需要显示的view
        try {
            // Zero specs mean UNSPECIFIED, so the card takes its natural size. If measuring
            // throws, the error is logged and the measured width is read as it stands.
            contentView.measure(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLogger.log("PlaybackSeekView popWindow exception " + " " + e.toString());
        }
        contentView.getMeasuredHeight();

        // 获取需要显示控件的坐标
        final int[] windowPos = new int[2];

        // contentView宽度
        int contentWidth = contentView.getMeasuredWidth();
        // Centres the card on the anchor's left edge and shifts it 3dp right, e.g. anchor x 500,
        // width 300 and 3dp equal to 9px give 359.
        windowPos[0] = anchorLoc[0] - contentWidth / 2 + DensityUtils.dp2px(3.0F);
        // Places the card 45dp above the anchor's top, e.g. y 1200 with 45dp equal to 135px gives
        // 1065.
        windowPos[1] = anchorLoc[1] - DensityUtils.dp2px(45.0F);
        return windowPos;
    }

    /**
     * calculate the Length of the seekPoint view
     *
     * @param pos      seekPoint position
     * @param max      duration
     * @param barWidth barWidth
     * @return the Length of the seekPoint view
     */
    private int calLength(long pos, long max, int barWidth) {
        // Returns pos as a share of max, scaled to barWidth and truncated, e.g. 90/360*720 = 180.
        // For offsets the caller keeps pos below max, so the result stays under barWidth.
        return (int) ((pos * 1.0) / max * barWidth);
    }

    /**
     * set special seekBar pos position
     */
    public void setProgress(int pos) {
        if (PatchProxy.proxy(new Object[]{new Integer(pos)}, this, changeQuickRedirect, false, 18651, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // pos is on the 0..1000 scale. The null check lets calls after clearResource do nothing.
        if (mSeekBar != null) {
            mSeekBar.setProgress(pos);
        }
    }

    /**
     * Returns null once clearResource has run.
     */
    public SeekBar getmSeekBar() {
        return mSeekBar;
    }

    public void clearResource() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18650, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The popup is dismissed and the listener detached before the references are cleared, so
        // no callback fires into a half-cleared view.
        dismissKeyPointPopupWindow();
        mSeekBar.setOnSeekBarChangeListener(null);
        mSeekBar = null;
        mSeekPointLayout.removeAllViews();
        mSeekPointLayout = null;
    }

    public void dismissKeyPointPopupWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18649, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A second call does nothing, because the reference is nulled after dismissal.
        if (mKeyPointPop != null) {
            if (mKeyPointPop.isShowing()) {
                mKeyPointPop.dismiss();
            }
            mKeyPointPop = null;
        }
    }

    public void setOnSeekListener(SeekListener changeListener) {
        mChangeListener = changeListener;
    }

    public void setKeyPointListItems(List<Videomap.KnowledgeMapItem> items) {
        // Stores the given list itself; later changes by the caller are seen by initSeekPointView.
        mKeyPointList = items;
    }

    public boolean isDragging() {
        return mIsDragging;
    }


    /**
     * Sent along with each strip-click report; null until setData is called.
     */
    public PlaybackParams mData;

    public void setData(PlaybackParams data) {
        mData = data;
    }

    public void setSeekStatus(boolean isFocused) {
        if (PatchProxy.proxy(new Object[]{new Byte(isFocused ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18652, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // true selects the focused thumb used while dragging, and false selects the normal thumb.
        if (isFocused) {
            setSeekThumbDrawable(getResources().getDrawable(R.drawable.live_ui_playback_seekbar_point_focused));
        } else {
            setSeekThumbDrawable(getResources().getDrawable(R.drawable.live_ui_playback_seekbar_point_thumb));
        }
    }

    private void setSeekThumbDrawable(Drawable drawable) {
        if (PatchProxy.proxy(new Object[]{drawable}, this, changeQuickRedirect, false, 18653, new Class[]{Drawable.class}, Void.TYPE).isSupported) {
            return;
        }
        // Identity comparison, so setThumb is skipped only when this exact drawable object is
        // already the thumb.
        if (mSeekBar.getThumb() != drawable) {
            mSeekBar.setThumb(drawable);
        }
    }

    /**
     * Receives drag events as fractions from 0 to 1 and converts a fraction into a play position
     * on request.
     */
    public interface SeekListener {
        /**
         * 获取需要跳转的播放位置
         *
         * @param progress progress
         */
        int getSeekPosition(float progress);

        /**
         * 实时监听位置的变化
         *
         * @param progress progress
         */
        void onChangeProgress(float progress);

        /**
         * 结束调节位置
         *
         * @param progress 调节后值
         */
        void onEndChange(float progress);

        /**
         * 开始调节位置
         *
         * @param progress 调节前值
         */
        void onStartChange(float progress);
    }
}
