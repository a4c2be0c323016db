/*
 * Flat card model built from two source shapes: the home operation data, with separate course-card
 * and topic-card blocks, and the subject course page's card list. Each converter copies the same
 * six fields item by item, skips null items and returns a new list, which may be empty but is
 * never null.
 */
package com.baidu.homework.activity.live.main.card.commonBan;

import com.baidu.homework.common.net.model.v1.GoodsNaCourseSubjectIndexV4;
import com.baidu.homework.common.net.model.v1.Indexoperatedata;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页一张运营卡片（课程卡片块或专题课块里的一项）。
 */
public class CommonBanDataV4 {
    public long tagId;
    public long blockId;
    /**
     * Defaults are empty strings, but the converters copy source values as they are, so a field
     * can still end up null.
     */
    public String title = "";
    public String subTitle = "";
    public String img = "";
    public String jumpUrl = "";

    /** 课程卡片块 */
    public static List<CommonBanDataV4> convertListFromIndexV4(Indexoperatedata data) {
        // A null response gives an empty list through convert's null check.
        return convert(data == null ? null : data.cardBlock);
    }

    /** 专题课卡片块 */
    public static List<CommonBanDataV4> convertListFromZhuanIndexV4(Indexoperatedata data) {
        return convert(data == null ? null : data.zhuanCardBlock);
    }

    /**
     * Shared by both home blocks; the source order is kept.
     */
    private static List<CommonBanDataV4> convert(List<Indexoperatedata.CardBlockItem> items) {
        List<CommonBanDataV4> list = new ArrayList<>();
        if (items == null) {
            return list;
        }
        for (Indexoperatedata.CardBlockItem item : items) {
            if (item == null) {
                continue;
            }
            CommonBanDataV4 d = new CommonBanDataV4();
            d.tagId = item.tagId;
            d.blockId = item.blockId;
            d.title = item.title;
            d.subTitle = item.subTitle;
            d.img = item.img;
            d.jumpUrl = item.jumpUrl;
            list.add(d);
        }
        return list;
    }

    /** 学科课程页的班课卡片 */
    public static List<CommonBanDataV4> convertListFromSubjectIndexV4(GoodsNaCourseSubjectIndexV4 data) {
        List<CommonBanDataV4> list = new ArrayList<>();
        // Null data or a missing list gives an empty list.
        if (data == null || data.banCardList == null) {
            return list;
        }
        for (GoodsNaCourseSubjectIndexV4.BanCardItem item : data.banCardList) {
            if (item == null) {
                continue;
            }
            CommonBanDataV4 d = new CommonBanDataV4();
            d.tagId = item.tagId;
            d.blockId = item.blockId;
            d.title = item.title;
            d.subTitle = item.subTitle;
            d.img = item.img;
            d.jumpUrl = item.jumpUrl;
            list.add(d);
        }
        return list;
    }
}
