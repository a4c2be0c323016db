/*
 * Binds one SPU card into its views and wires a tap on it to a stat report and to opening its
 * link. The controller holds the context, the ids reported with each tap, fallback fr and lastfrom
 * strings, and a block title that setTitle can change. createSpuHolder looks the views up once,
 * and bindView fills them for each card. setTitle must therefore be called before bindView for the
 * title to show.
 */
package com.baidu.homework.activity.live.main.card.commonSpu;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.syronix.airclass.sale.R;

import router.AdLandingOpener;
import stat.StatLogger;

/**
 * SPU 卡片：块标题（只有块里第一张显示）、图、标题、副标题和价格，点开卡片的地址。
 */
public class CommonSpuController {
    public static final int LAYOUT_ID = R.layout.live_common_spu_item;

    private final Context context;
    private final int subjectId;
    private final int gradeId;
    private final String fr;
    private final String lastfrom;
    /** 卡片来源页的编号，随点击上报 */
    private final int source;
    private String title = "";

    public CommonSpuController(Context context, int subjectId, int gradeId, String fr, String lastfrom, int source) {
        this.context = context;
        this.subjectId = subjectId;
        this.gradeId = gradeId;
        // Null is turned into "" so the fallback in bindView never passes null on.
        this.fr = fr == null ? "" : fr;
        this.lastfrom = lastfrom == null ? "" : lastfrom;
        this.source = source;
    }

    /** 块标题，显示在这张卡片上方 */
    public void setTitle(String title) {
        this.title = title == null ? "" : title;
    }

    public CommonSpuHolder createSpuHolder(View view) {
        CommonSpuHolder holder = new CommonSpuHolder();
        holder.mSpuContainer = view.findViewById(R.id.live_common_spu_container);
        holder.mBlockTitle = view.findViewById(R.id.live_common_spu_block_title);
        holder.mImage = view.findViewById(R.id.live_common_spu_image);
        holder.mTitle = view.findViewById(R.id.live_common_spu_title);
        holder.mSubTitle = view.findViewById(R.id.live_common_spu_subtitle);
        holder.mPrice = view.findViewById(R.id.live_common_spu_price);
        return holder;
    }

    public void bindView(final int position, CommonSpuHolder holder, final CommonSpuData.SpuListInfoItem data) {
        if (holder == null || data == null) {
            return;
        }
        // Every card bound while the title is set shows it, and an empty title hides the header
        // view.
        holder.mBlockTitle.setText(title);
        holder.mBlockTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        if (TextUtils.isEmpty(data.img)) {
            holder.mImage.setVisibility(View.GONE);
        } else {
            holder.mImage.setVisibility(View.VISIBLE);
            holder.mImage.bind(data.img, R.drawable.live_main_banner_default, R.drawable.live_main_banner_default);
        }
        holder.mTitle.setText(data.title);
        holder.mSubTitle.setText(data.subTitle);
        holder.mSubTitle.setVisibility(TextUtils.isEmpty(data.subTitle) ? View.GONE : View.VISIBLE);
        holder.mPrice.setText(TextUtils.isEmpty(data.price) ? "" : "¥" + data.price);
        // With no link the old listener is removed, so a view that was bound earlier to a card
        // with a link does not keep opening that link.
        if (TextUtils.isEmpty(data.jumpUrl)) {
            holder.mSpuContainer.setOnClickListener(null);
            holder.mSpuContainer.setClickable(false);
            return;
        }
        // The card's own fr and lastfrom win, and the controller's are used only when the card's
        // are empty.
        final String clickFr = TextUtils.isEmpty(data.fr) ? fr : data.fr;
        final String clickLastfrom = TextUtils.isEmpty(data.lastfrom) ? lastfrom : data.lastfrom;
        holder.mSpuContainer.setOnClickListener(v -> {
            // The position is reported one-based, so the first card, at position 0, sends "1".
            StatLogger.sendStat("", clickFr, clickLastfrom, "", "", StatLogger.tagIdKey, String.valueOf(data.tagId),
                    StatLogger.blockIdKey, String.valueOf(data.blockId), StatLogger.KEY_POSITION, String.valueOf(position + 1),
                    "source", String.valueOf(source), "gradeId", String.valueOf(gradeId), "subjectId", String.valueOf(subjectId));
            // The same fr and lastfrom are added to the opened link, so the report and the opened
            // page carry matching values.
            AdLandingOpener.openUrl(context, StatLogger.addStatParams(data.jumpUrl, "", clickFr, "", clickLastfrom, ""));
        });
    }
}
