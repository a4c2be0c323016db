package com.baidu.homework.common.net.img;

import android.widget.ImageView;

/**
 * Small builder that shows a picture from a URL in an image view:
 * {@code NetImg.create().load(url).into(imageView)}.
 */
public class NetImg {
    private String url;

    public static NetImg create() {
        return new NetImg();
    }

    public NetImg load(String url) {
        this.url = url;
        return this;
    }

    /** Starts loading into the view; an empty URL clears it. */
    public void into(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        if (url == null || url.isEmpty()) {
            imageView.setImageDrawable(null);
            return;
        }
        GlideApp.with(imageView).load(url).into(imageView);
    }
}
