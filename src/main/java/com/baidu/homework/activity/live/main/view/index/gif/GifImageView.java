/*
 * An image view that loads an address through the inherited bind with center-crop scaling and
 * remembers the last address it was given.
 */
package com.baidu.homework.activity.live.main.view.index.gif;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.homework.common.net.RecyclingImageView;

/**
 * 运营图：按地址加载图片（动图显示第一帧）。
 */
public class GifImageView extends RecyclingImageView {
    /**
     * Holds the address from the last setImagePath call and is null before the first one; it is
     * stored before bind is called.
     */
    private String imagePath;

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImagePath(String url, int placeholderResId, int errorResId) {
        this.imagePath = url;
        // Set on every call, so it replaces any scale type given in XML or set earlier.
        setScaleType(ScaleType.CENTER_CROP);
        bind(url, placeholderResId, errorResId);
    }

    public String getImagePath() {
        return imagePath;
    }
}
