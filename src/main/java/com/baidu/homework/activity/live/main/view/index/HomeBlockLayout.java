/*
 * Builds a vertical block from an inflated layout: a title row above a container of item rows,
 * each with an image, a title and a description. Subclasses fill it in a fixed order: reset, then
 * addItem once per entry, then finish. Visibility starts as GONE and only finish sets it from the
 * row count, so a fill that skips finish leaves the block at its earlier visibility. A tap on a
 * row goes through onItemClick, which subclasses may override.
 */
package com.baidu.homework.activity.live.main.view.index;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.homework.common.net.RecyclingImageView;
import com.syronix.airclass.sale.R;

import router.AdLandingOpener;

/**
 * 首页一块运营区的共同样子：标题加一行条目（图、标题、说明），点条目打开它的地址。没有条目时整块隐藏。
 */
public class HomeBlockLayout extends LinearLayout {
    /**
     * Found once in the constructor from the inflated layout and reused for every fill.
     */
    private final TextView titleView;
    private final LinearLayout itemsLayout;

    public HomeBlockLayout(Context context) {
        this(context, null);
    }

    public HomeBlockLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors delegate here, so every instance inflates the layout and starts
     * hidden.
     */
    public HomeBlockLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        // With attachToRoot true, the inflated views are added directly under this LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.live_home_block_layout, this, true);
        titleView = findViewById(R.id.live_home_block_title);
        itemsLayout = findViewById(R.id.live_home_block_items);
        // Stays hidden until finish finds at least one row.
        setVisibility(GONE);
    }

    /** 清空并设标题；title 为空时不显示标题行 */
    protected void reset(String title) {
        // Drops the rows of the previous fill so that repeated fills do not pile up.
        itemsLayout.removeAllViews();
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
    }

    /** 加一个条目；url 为空时条目不可点 */
    protected View addItem(String imageUrl, String title, String desc, final String url) {
        // Inflated against itemsLayout so the row gets that parent's layout params, but not
        // attached yet; it is added only after it is filled in.
        View item = LayoutInflater.from(getContext()).inflate(R.layout.live_home_block_item, itemsLayout, false);
        RecyclingImageView image = item.findViewById(R.id.live_home_block_item_image);
        // A null or empty image address hides the image view; otherwise the same default drawable
        // serves as both placeholder and error image.
        if (TextUtils.isEmpty(imageUrl)) {
            image.setVisibility(GONE);
        } else {
            image.bind(imageUrl, R.drawable.live_main_banner_default, R.drawable.live_main_banner_default);
        }
        ((TextView) item.findViewById(R.id.live_home_block_item_title)).setText(title);
        TextView descView = item.findViewById(R.id.live_home_block_item_desc);
        descView.setText(desc);
        descView.setVisibility(TextUtils.isEmpty(desc) ? GONE : VISIBLE);
        // No listener is set for a null or empty address, so the row does nothing when tapped.
        if (!TextUtils.isEmpty(url)) {
            item.setOnClickListener(v -> onItemClick(url));
        }
        itemsLayout.addView(item);
        return item;
    }

    protected void onItemClick(String url) {
        AdLandingOpener.openUrl(getContext(), url);
    }

    /** 按条目数决定显示与否 */
    protected void finish() {
        // Zero rows gives GONE, for example after a reset with nothing added; one or more rows
        // gives VISIBLE.
        setVisibility(itemsLayout.getChildCount() == 0 ? GONE : VISIBLE);
    }

    /**
     * Counts the rows added since the last reset.
     */
    public int getItemCount() {
        return itemsLayout.getChildCount();
    }
}
