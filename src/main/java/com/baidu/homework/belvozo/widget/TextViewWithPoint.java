/*
 * The constructor inflates getLayoutRes() into this view and finds the icon, red dot, "new" mark
 * and number badge by fixed ids, so a replacement layout must keep all four ids for the setters to
 * work. The red dot and the number badge exclude each other, and whichever was shown last wins.
 * The "new" mark is set on its own.
 */
package com.baidu.homework.belvozo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.baidu.homework_belvozo.R;

/**
 * 顶栏上的图标入口，带红点、"新"标记和数字角标。布局由 getLayoutRes() 给出，子类可换布局。
 */
public class TextViewWithPoint extends FrameLayout {
    private ImageView imageView;
    private View redPoint;
    private View newPoint;
    private TextView numberView;

    public TextViewWithPoint(Context context) {
        this(context, null);
    }

    public TextViewWithPoint(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextViewWithPoint(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // getLayoutRes runs inside the constructor, before a subclass's fields are set, so an
        // override must return a constant rather than read its own fields.
        LayoutInflater.from(context).inflate(getLayoutRes(), this, true);
        imageView = findViewById(R.id.textview_withpoint_image);
        redPoint = findViewById(R.id.textview_withpoint_redpoint);
        newPoint = findViewById(R.id.textview_withpoint_new);
        numberView = findViewById(R.id.textview_withpoint_number);
    }

    public int getLayoutRes() {
        return R.layout.textview_withpoint;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setRedPoint(boolean show) {
        redPoint.setVisibility(show ? VISIBLE : GONE);
        if (show) {
            numberView.setVisibility(GONE);
        }
    }

    public void setNewPoint(boolean show) {
        newPoint.setVisibility(show ? VISIBLE : GONE);
    }

    /** show 为 false 时隐藏角标；为 true 时显示 count（红点让位给数字）。 */
    public void setNumberShow(boolean show, int count) {
        if (show) {
            // The count is shown as given, so 120 shows "120".
            numberView.setText(String.valueOf(count));
            numberView.setVisibility(VISIBLE);
            redPoint.setVisibility(GONE);
        } else {
            numberView.setVisibility(GONE);
        }
    }
}
