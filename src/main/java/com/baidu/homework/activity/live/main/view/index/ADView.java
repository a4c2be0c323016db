/*
 * Single-image ad banner with two data sources. The home-page overload uses the home ad block, and
 * the subject-page overload uses the subject page's ad info. Each overload titles the block with
 * an empty string and adds one item only when the ad has a non-empty image. In that case it also
 * sends an exposure stat with the ad's source fields and tag id. Each call ends with finish.
 */
package com.baidu.homework.activity.live.main.view.index;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.baidu.homework.common.net.model.v1.GoodsNaCourseSubjectIndexV4;
import com.baidu.homework.common.net.model.v1.Indexoperatedata;

import stat.StatLogger;

/**
 * 首页广告条：homeAdBlock 有图时显示，点开它的地址。
 */
public class ADView extends HomeBlockLayout {
    public ADView(Context context) {
        super(context);
    }

    public ADView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(Indexoperatedata data) {
        // The title is always empty. Without an ad image, reset and finish run with no items in
        // between.
        reset("");
        Indexoperatedata.AdvertisementBlock ad = data == null ? null : data.homeAdBlock;
        if (ad != null && !TextUtils.isEmpty(ad.backGroundImg)) {
            addItem(ad.backGroundImg, "", "", ad.jumpUrl);
            // The stat is sent on each setData call that adds the image, so every refresh with the
            // same ad reports it again.
            StatLogger.sendStat("", ad.fr, ad.lastfrom, "", "", StatLogger.adTagKey, String.valueOf(ad.tagId));
        }
        finish();
    }

    /** 学科课程页顶部的广告条：adInfo 有图时显示。 */
    public void setData(GoodsNaCourseSubjectIndexV4 data, int subjectId) {
        // Same flow as the home-page overload, but the image and URL come from adInfo.
        reset("");
        GoodsNaCourseSubjectIndexV4.AdInfo ad = data == null ? null : data.adInfo;
        if (ad != null && !TextUtils.isEmpty(ad.img)) {
            addItem(ad.img, "", "", ad.jumpUrl);
            // Same stat as the home banner, plus the subject id, so subject-page exposures can be
            // told apart by subject.
            StatLogger.sendStat("", ad.fr, ad.lastfrom, "", "", StatLogger.adTagKey, String.valueOf(ad.tagId),
                    "subjectId", String.valueOf(subjectId));
        }
        finish();
    }
}
