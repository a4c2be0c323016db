package com.syronix.airclass.live.playback.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.baidu.homework.base.Callback2;
import com.baidu.homework.common.net.model.v1.Videomap;
import com.baidu.homework.livecommon.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The seek bar of the replay pages with their exercises marked on it: one dot per exercise at its
 * start; tapping a dot seeks there. The thumb image can be changed by the newer style.
 */
public class PlaybackMathSeekView extends PlaybackSeekView {

    /** Every progress value is a fraction from 0 to 1. */
    public interface OnSeekListener {
        int getSeekProgress(float progress);

        void onChangeProgress(float progress);

        void onEndChange(float progress);

        void onStartChange(float progress);
    }

    /** The thumb of the bar; an image set on it becomes the bar's thumb. */
    public class Thumb {
        public void setImageResource(int resId) {
            if (getmSeekBar() != null) {
                getmSeekBar().setThumb(ContextCompat.getDrawable(getContext(), resId));
            }
        }
    }

    protected final Thumb mThumb = new Thumb();
    private final List<Videomap.ExerciseNewListItem> questionItems = new ArrayList<>();
    private final List<View> pointViews = new ArrayList<>();
    private int type;
    private int pointsWidth = -1;
    private int pointsDuration = -1;

    public PlaybackMathSeekView(Context context) {
        super(context);
    }

    public PlaybackMathSeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 0: the normal page's dots; any other type: the math page's. */
    public void setType(int type) {
        this.type = type;
    }

    public void setQuestionItems(List<Videomap.ExerciseNewListItem> items) {
        questionItems.clear();
        if (items != null) {
            questionItems.addAll(items);
        }
        pointsWidth = -1;
    }

    public void setOnSeekListener(final OnSeekListener listener) {
        super.setOnSeekListener(listener == null ? null : new SeekListener() {
            @Override
            public int getSeekPosition(float progress) {
                return listener.getSeekProgress(progress);
            }

            @Override
            public void onChangeProgress(float progress) {
                listener.onChangeProgress(progress);
            }

            @Override
            public void onEndChange(float progress) {
                listener.onEndChange(progress);
            }

            @Override
            public void onStartChange(float progress) {
                listener.onStartChange(progress);
            }
        });
    }

    /**
     * Marks the exercises on a bar {@code containerWidth} wide for a video of {@code duration}
     * seconds; a tapped mark hands its start second to {@code callback}. Done again only when the
     * width, the duration or the exercises change.
     */
    public void initSeekPointView(int containerWidth, int duration, final Callback2<Integer> callback) {
        if (duration <= 0 || containerWidth <= 0) {
            return;
        }
        if (containerWidth == pointsWidth && duration == pointsDuration) {
            return;
        }
        pointsWidth = containerWidth;
        pointsDuration = duration;
        FrameLayout container = findViewById(com.syronix.airclass.lib_teaching_ui.R.id.fl_playback_seek_point_container);
        if (container == null) {
            return;
        }
        for (View v : pointViews) {
            container.removeView(v);
        }
        pointViews.clear();
        int size = DensityUtils.dp2px(6.0F);
        int usable = containerWidth - DensityUtils.dp2px(24.0F);
        for (final Videomap.ExerciseNewListItem item : questionItems) {
            if (item.startTime < 0 || item.startTime >= duration) {
                continue;
            }
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(type == 0 ? Color.parseColor("#FFFFB200") : Color.parseColor("#FF34C77B"));
            dot.setBackground(shape);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
            lp.gravity = Gravity.CENTER_VERTICAL;
            lp.leftMargin = DensityUtils.dp2px(12.0F) + (int) (usable * item.startTime / duration) - size / 2;
            dot.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.callback((int) item.startTime);
                    }
                }
            });
            container.addView(dot, lp);
            pointViews.add(dot);
        }
    }

    /** Closes the bubble of a tapped exercise mark (the key-point bubble of the bar). */
    public void dismissQuestionCardPopupWindow() {
        dismissKeyPointPopupWindow();
    }
}
