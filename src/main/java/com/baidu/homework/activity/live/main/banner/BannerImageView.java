/*
 * Shows one static or animated banner image inside a rounded container. Every constructor runs
 * init, which inflates the banner layout into this view, rounds the container corners by 4dp and
 * then looks up the GifImageView, so setData can be called any time after construction.
 */
package com.baidu.homework.activity.live.main.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.toolbox.RoundCornerTransformer;
import com.baidu.homework.activity.live.main.RoundRelativeLayout;
import com.baidu.homework.activity.live.main.view.index.gif.GifImageView;
import com.baidu.homework.common.net.model.v1.Indexoperatedata;
import com.baidu.homework.livecommon.util.DensityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.sale.R;

public class BannerImageView extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private View mRootView;
    private GifImageView mGifImageView;
    /**
     * Corner transformer built with the same 4dp radius as the container.
     */
    private RoundCornerTransformer mRoundTransformer;

    public BannerImageView(@NonNull Context context) {
        super(context);
        init();
    }

    public BannerImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BannerImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Each method here first lets PatchProxy run a patched body; when isSupported is true the
     * original body is skipped.
     */
    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1596,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Inflating with attachToRoot true adds the layout as a child of this FrameLayout and
        // returns this view itself, so later lookups search the inflated tree.
        mRootView = LayoutInflater.from(getContext()).inflate(R.layout.view_homepage_image_banner, this, true);
        ((RoundRelativeLayout) mRootView.findViewById(R.id.banner_round_fl)).setRoundLayoutRadius(
                DensityUtils.dp2px(4));
        mRoundTransformer = new RoundCornerTransformer(DensityUtils.dp2px(4));
        initView();
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1597,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mGifImageView = (GifImageView) mRootView.findViewById(R.id.banner_image_view);
        // The image's parent must accept RelativeLayout params; MATCH_PARENT makes the image fill
        // it.
        mGifImageView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setData(final Indexoperatedata.BannerListItem data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 1598,
                new Class[]{Indexoperatedata.BannerListItem.class}, Void.TYPE).isSupported) {
            return;
        }
        // data must be non-null; the same default drawable is given for both drawable arguments.
        mGifImageView.setImagePath(data.bannerImage, R.drawable.live_main_banner_default, R.drawable.live_main_banner_default);
    }
}
