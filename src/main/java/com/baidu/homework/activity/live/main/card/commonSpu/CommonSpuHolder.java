/*
 * Holds the views of one SPU card, found once by CommonSpuController.createSpuHolder and filled
 * again by bindView each time a card is bound.
 */
package com.baidu.homework.activity.live.main.card.commonSpu;

import android.view.View;
import android.widget.TextView;

import com.baidu.homework.common.net.RecyclingImageView;

/**
 * 一张 SPU 卡片的视图。rankId 是它在块里的位置，tag 为 1 表示已上报过曝光。
 */
public class CommonSpuHolder {
    public int rankId;
    public int tag;
    public View mSpuContainer;
    public TextView mBlockTitle;
    public RecyclingImageView mImage;
    public TextView mTitle;
    public TextView mSubTitle;
    public TextView mPrice;
}
