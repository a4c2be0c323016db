/*
 * Binds course-card data into a view holder found in the card layout and sets up a tap that logs a
 * stat and opens the card's jump URL with source parameters added. The style, grade and subject
 * given at construction, and the source set by setEventData, go into every logged tap. bindView
 * works on a holder made by createViewHolder from a view of LAYOUT_ID.
 */
package com.baidu.homework.activity.live.main.card.commonBan;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.homework.common.net.RecyclingImageView;
import com.syronix.airclass.sale.R;

import router.AdLandingOpener;
import stat.StatLogger;

/**
 * 班课卡片：一张图、标题和副标题，点开卡片的地址。style 1 为首页，2 为学科课程页。
 */
public class CommonBanControllerV4 {
    public static final int LAYOUT_ID = R.layout.live_home_block_item;

    private final Context context;
    private final int style;
    private final int subjectId;
    private final int gradeId;
    /**
     * Sources start empty and setEventData turns null into empty, so the stat and URL never
     * receive null for them.
     */
    private String fr = "";
    private String lastfrom = "";

    public static class ViewHolder {
        public View root;
        public RecyclingImageView image;
        public TextView title;
        public TextView subTitle;
    }

    public CommonBanControllerV4(Context context, int style, int subjectId, int gradeId) {
        this.context = context;
        this.style = style;
        this.subjectId = subjectId;
        this.gradeId = gradeId;
    }

    /** 点卡片时带上的来源 */
    public void setEventData(String fr, String lastfrom) {
        this.fr = fr == null ? "" : fr;
        this.lastfrom = lastfrom == null ? "" : lastfrom;
    }

    public ViewHolder createViewHolder(View view) {
        ViewHolder holder = new ViewHolder();
        holder.root = view;
        holder.image = view.findViewById(R.id.live_home_block_item_image);
        holder.title = view.findViewById(R.id.live_home_block_item_title);
        holder.subTitle = view.findViewById(R.id.live_home_block_item_desc);
        return holder;
    }

    /** 绑定第 position 张（共 count 张）卡片 */
    public void bindView(final int position, int count, ViewHolder holder, final CommonBanDataV4 data) {
        // A null holder or null data leaves the view as it was last bound.
        if (holder == null || data == null) {
            return;
        }
        // The image view is hidden when there is no image URL.
        if (TextUtils.isEmpty(data.img)) {
            holder.image.setVisibility(View.GONE);
        } else {
            holder.image.setVisibility(View.VISIBLE);
            holder.image.bind(data.img, R.drawable.live_main_banner_default, R.drawable.live_main_banner_default);
        }
        holder.title.setText(data.title);
        holder.subTitle.setText(data.subTitle);
        holder.subTitle.setVisibility(TextUtils.isEmpty(data.subTitle) ? View.GONE : View.VISIBLE);
        // A recycled holder may still carry a listener from earlier data, so it is cleared for
        // cards without a URL.
        if (TextUtils.isEmpty(data.jumpUrl)) {
            holder.root.setOnClickListener(null);
            holder.root.setClickable(false);
            return;
        }
        holder.root.setOnClickListener(v -> {
            // Logs the position counted from one, e.g. the first card reports 1.
            StatLogger.sendStat("", fr, lastfrom, "", "", StatLogger.tagIdKey, String.valueOf(data.tagId),
                    StatLogger.blockIdKey, String.valueOf(data.blockId), StatLogger.KEY_POSITION, String.valueOf(position + 1),
                    "style", String.valueOf(style), "gradeId", String.valueOf(gradeId), "subjectId", String.valueOf(subjectId));
            // fr and lastfrom are read at tap time, so a later setEventData also applies to cards
            // already bound.
            AdLandingOpener.openUrl(context, StatLogger.addStatParams(data.jumpUrl, "", fr, "", lastfrom, ""));
        });
    }
}
