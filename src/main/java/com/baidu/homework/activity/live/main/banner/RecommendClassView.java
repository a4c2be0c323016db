/*
 * Inflates its layout into itself and passes taps on the go button and the close icon to one
 * listener, which may be unset. setData fills the name from the goods info's SKU part.
 */
package com.baidu.homework.activity.live.main.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.homework.common.net.model.v1.GoodsVideoInfo;
import com.syronix.airclass.sale.R;

/**
 * The course offer shown beside a video: its name, a button to open it and one to fold the panel.
 */
public class RecommendClassView extends LinearLayout {

    /**
     * Callback for the two buttons; a later setter call replaces the earlier listener.
     */
    public interface OnRecommendViewClickListener {
        /** The offer was tapped. */
        void onRecommendClick();

        /** The fold button was tapped. */
        void close();
    }

    private final TextView nameView;
    private OnRecommendViewClickListener listener;

    public RecommendClassView(Context context) {
        this(context, null);
    }

    public RecommendClassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true makes the layout's views children of this view, so the findViewById
        // calls below find them.
        LayoutInflater.from(context).inflate(R.layout.live_video_recommend_class_view, this, true);
        nameView = findViewById(R.id.tv_video_recommend_name);
        findViewById(R.id.tv_video_recommend_go).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a listener is set are ignored.
                if (listener != null) {
                    listener.onRecommendClick();
                }
            }
        });
        findViewById(R.id.iv_video_recommend_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.close();
                }
            }
        });
    }

    public void setData(GoodsVideoInfo info) {
        // Shows an empty name when the info or its SKU part is missing, rather than leaving the
        // previous text.
        nameView.setText(info == null || info.skuInfo == null ? "" : info.skuInfo.skuName);
    }

    public void setOnRecommendViewClickListener(OnRecommendViewClickListener listener) {
        this.listener = listener;
    }
}
