/*
 * Maps the subject page's SPU blocks from the response into blocks of card items. Null blocks and
 * null items are skipped. A block without an item list is still kept, with an empty list. The
 * result is empty rather than null when the response or its block list is missing.
 */
package com.baidu.homework.activity.live.main.card.commonSpu;

import com.baidu.homework.common.net.model.v1.GoodsNaCourseSubjectIndexV4;

import java.util.ArrayList;
import java.util.List;

/**
 * 学科课程页的一个 SPU 块：标题和其中的 SPU 卡片。
 */
public class CommonSpuData {
    public long blockId;
    public String title = "";
    /**
     * Starts empty, so a block built here never has a null list.
     */
    public List<SpuListInfoItem> spuListInfo = new ArrayList<>();

    public static class SpuListInfoItem {
        public long tagId;
        public long blockId;
        public String title = "";
        public String subTitle = "";
        public String img = "";
        public String price = "";
        public String jumpUrl = "";
        public String fr = "";
        public String lastfrom = "";
    }

    public static List<CommonSpuData> convertListFromSubjectIndexV4(GoodsNaCourseSubjectIndexV4 data) {
        List<CommonSpuData> list = new ArrayList<>();
        if (data == null || data.spuList == null) {
            return list;
        }
        for (GoodsNaCourseSubjectIndexV4.SpuBlock block : data.spuList) {
            if (block == null) {
                continue;
            }
            CommonSpuData d = new CommonSpuData();
            d.blockId = block.blockId;
            // Copied as is, so a null title from the server replaces the "" default.
            d.title = block.title;
            if (block.spuListInfo != null) {
                for (GoodsNaCourseSubjectIndexV4.SpuItem item : block.spuListInfo) {
                    if (item == null) {
                        continue;
                    }
                    SpuListInfoItem info = new SpuListInfoItem();
                    info.tagId = item.tagId;
                    // The block's id is copied onto each item, so a tap on one card can report its
                    // block without a link back to the block.
                    info.blockId = block.blockId;
                    info.title = item.title;
                    info.subTitle = item.subTitle;
                    info.img = item.img;
                    info.price = item.price;
                    info.jumpUrl = item.jumpUrl;
                    info.fr = item.fr;
                    info.lastfrom = item.lastfrom;
                    d.spuListInfo.add(info);
                }
            }
            list.add(d);
        }
        return list;
    }
}
