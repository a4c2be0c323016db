/*
 * show reads the downloaded image, inflates the overlay, hooks its clicks to dismiss, adds it over
 * the whole root and makes the root visible. dismiss takes it off again. isShowing guards both, so
 * a repeated show or dismiss does nothing. The image opens the ad only for a non-upgrade popup
 * with a non-empty ad URL: it logs a stat, opens the URL, then dismisses.
 */
package com.baidu.homework.homepage.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.homework.common.net.model.v1.IndexAd;
import com.syronix.airclass.sale.R;

import router.AdLandingOpener;
import stat.StatLogger;

/**
 * 首页弹窗广告：盖在页面上的一层，中间是已下载好的广告图，点图打开广告地址，点关闭或背景关掉。
 * 升年级弹窗（isUpgradeTip）用 pureImg 的图、没有跳转。
 */
public class LiveMainTabAdGuide {
    public boolean isShowing;

    private final FrameLayout root;
    private final IndexAd indexAd;
    private final String imagePath;
    private final boolean isUpgradeTip;
    private View overlay;

    public LiveMainTabAdGuide(FrameLayout root, IndexAd indexAd, String imagePath, boolean isUpgradeTip) {
        this.root = root;
        this.indexAd = indexAd;
        this.imagePath = imagePath;
        this.isUpgradeTip = isUpgradeTip;
    }

    /** 图片读不出来或没有容器时不显示。 */
    public void show() {
        // A second show while the overlay is up is ignored, so only one overlay is ever added.
        if (isShowing || root == null || TextUtils.isEmpty(imagePath)) {
            return;
        }
        // decodeFile gives null for a missing or unreadable file; show then returns with isShowing
        // still false.
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        if (bitmap == null) {
            return;
        }
        // Not attached on inflate; it is added below with explicit full-size params.
        overlay = LayoutInflater.from(root.getContext()).inflate(R.layout.live_main_tab_ad_guide, root, false);
        ImageView image = overlay.findViewById(R.id.live_main_tab_ad_image);
        image.setImageBitmap(bitmap);
        // The URL is empty when the ad or its popup info is missing, which also skips the click
        // handler, so the lambda only reads popUpAdInfo when it exists.
        final String adUrl = indexAd == null || indexAd.popUpAdInfo == null ? "" : indexAd.popUpAdInfo.adUrl;
        if (!isUpgradeTip && !TextUtils.isEmpty(adUrl)) {
            image.setOnClickListener(v -> {
                StatLogger.sendStat("", indexAd.popUpAdInfo.fr, indexAd.popUpAdInfo.lastfrom, "", "",
                        StatLogger.popupTagKey, String.valueOf(indexAd.popUpAdInfo.tagId));
                AdLandingOpener.openUrl(root.getContext(), adUrl);
                dismiss(true);
            });
        }
        overlay.findViewById(R.id.live_main_tab_ad_close).setOnClickListener(v -> dismiss(true));
        overlay.setOnClickListener(v -> dismiss(true));
        root.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        root.setVisibility(View.VISIBLE);
        isShowing = true;
    }

    /** @param byUser 用户关掉的（打点用） */
    public void dismiss(boolean byUser) {
        if (!isShowing) {
            return;
        }
        // The overlay is removed only while root is still its parent, so an overlay detached
        // elsewhere is not removed twice.
        if (overlay != null && overlay.getParent() == root) {
            root.removeView(overlay);
        }
        overlay = null;
        isShowing = false;
        // Only closes made by the user are logged, tagged "upgrade" or "ad" by the popup kind.
        if (byUser) {
            StatLogger.sendStat("", "", "", "", "", "close", isUpgradeTip ? "upgrade" : "ad");
        }
    }
}
