/*
 * Builds a vertical sheet with a scrolling column of item rows above a fixed cancel row. addItems
 * adds one centred text row per item, and an item that reports itself selected gets the accent
 * colour. Each row's click reports its index to the ItemClickListener given to setSlideCallBack,
 * and the cancel row calls that listener's dismiss. The listener is read at click time, so it may
 * be set before or after the rows are added; while none is set, taps do nothing.
 */
package com.syronix.design.dialog.template;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

import app.callback3.ItemClickListener;
import pickerdata.PickerItemInterface;

/**
 * A bottom sheet list of choices with a cancel row under it. A tap on a choice reports its
 * position; cancel asks the owner to dismiss.
 */
public class SlideBottomListView extends LinearLayout {

    private final LinearLayout itemsLayout;
    private final TextView cancelView;
    private ItemClickListener callback;

    public SlideBottomListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        ScrollView scroll = new ScrollView(context);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(VERTICAL);
        scroll.addView(itemsLayout);
        // Height 0 with weight 1 gives the list only the space left after the cancel row, so a
        // long list scrolls instead of pushing cancel off the sheet.
        addView(scroll, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        cancelView = TemplateViews.text(context, 16, TemplateViews.TEXT_GREY, false);
        cancelView.setText("取消");
        cancelView.setMinHeight(TemplateViews.dp(context, 52));
        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.dismiss();
                }
            }
        });
        addView(cancelView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** The cancel row's text; empty keeps "取消". */
    public void setCancle(String text) {
        if (!TextUtils.isEmpty(text)) {
            cancelView.setText(text);
        }
    }

    public void setSlideCallBack(ItemClickListener callback) {
        this.callback = callback;
    }

    public void addItems(List<? extends PickerItemInterface> items) {
        if (items == null) {
            return;
        }
        for (PickerItemInterface item : items) {
            // The index counts rows already in the column, so numbering carries on across calls:
            // two calls of three items give positions 0-2, then 3-5. It is captured as final so
            // each row reports its own index.
            final int position = itemsLayout.getChildCount();
            TextView row = TemplateViews.text(getContext(), 16,
                    item.getItemSelected() ? TemplateViews.ACCENT : TemplateViews.TEXT_DARK, false);
            row.setText(item.getItemText());
            row.setMinHeight(TemplateViews.dp(getContext(), 52));
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onItemClick(v, position);
                    }
                }
            });
            itemsLayout.addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
