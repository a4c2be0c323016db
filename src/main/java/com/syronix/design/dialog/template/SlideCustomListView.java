/*
 * Builds a vertical sheet with a bold title, a scrolling single-choice list and a rounded confirm
 * button with 16dp margins. A row tapped, or marked selected in addItems, goes through select,
 * which stores its index in selected and recolours every row so only that one carries the accent.
 * Confirm reads selected: with a choice it passes the chosen row view and its index to
 * onItemClick, then calls dismiss; with no listener set it does nothing. The rows list holds the
 * row views in the same order as itemsLayout's children, so an index maps back to its view.
 */
package com.syronix.design.dialog.template;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.callback3.PopupListener;
import pickerdata.PickerItemInterface;

/**
 * A bottom sheet with a title, a single-choice list and a confirm button. A tap moves the choice
 * (onPositionChanged); confirm reports the chosen row (onItemClick) and asks to dismiss.
 */
public class SlideCustomListView extends LinearLayout {

    private final TextView titleView;
    private final LinearLayout itemsLayout;
    private final TextView confirmView;
    private final List<TextView> rows = new ArrayList<>();
    private PopupListener callback;
    /**
     * -1 means no choice yet; confirm then skips onItemClick and only dismisses.
     */
    private int selected = -1;

    public SlideCustomListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        titleView = TemplateViews.text(context, 17, TemplateViews.TEXT_DARK, true);
        titleView.setMinHeight(TemplateViews.dp(context, 52));
        addView(titleView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ScrollView scroll = new ScrollView(context);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(VERTICAL);
        scroll.addView(itemsLayout);
        // Weight 1 over height 0 gives the list only the height left by the title and the confirm
        // button, so the button stays on screen however long the list is.
        addView(scroll, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        confirmView = TemplateViews.button(context, "确定", true);
        LayoutParams confirmParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = TemplateViews.dp(context, 16);
        confirmParams.setMargins(margin, margin, margin, margin);
        addView(confirmView, confirmParams);
        confirmView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback == null) {
                    return;
                }
                if (selected >= 0) {
                    callback.onItemClick(rows.get(selected), selected);
                }
                callback.dismiss();
            }
        });
    }

    public void setTitleText(String title) {
        titleView.setText(title);
        // A null or empty title removes the title row from the layout instead of leaving a blank
        // 52dp band.
        titleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
    }

    /** The confirm button's text; empty keeps "确定". */
    public void setConfirmText(String text) {
        if (!TextUtils.isEmpty(text)) {
            confirmView.setText(text);
        }
    }

    public void setSlideCustomCallBack(PopupListener callback) {
        this.callback = callback;
    }

    /** Adds the rows; a row marked selected becomes the current choice. */
    public void addItems(List<? extends PickerItemInterface> items) {
        if (items == null) {
            return;
        }
        for (PickerItemInterface item : items) {
            // Positions continue across calls because they come from rows.size(). A tap first
            // moves the selection and then reports onPositionChanged.
            final int position = rows.size();
            TextView row = TemplateViews.text(getContext(), 16, TemplateViews.TEXT_DARK, false);
            row.setText(item.getItemText());
            row.setMinHeight(TemplateViews.dp(getContext(), 48));
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position);
                    if (callback != null) {
                        callback.onPositionChanged(position);
                    }
                }
            });
            rows.add(row);
            itemsLayout.addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // The selection is applied after the row is added to rows, since select only recolours
            // rows already in that list. If several items are marked selected, the last one wins:
            // marking items 1 and 3 leaves selected at 3.
            if (item.getItemSelected()) {
                select(position);
            }
        }
    }

    private void select(int position) {
        selected = position;
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).setTextColor(i == position ? TemplateViews.ACCENT : TemplateViews.TEXT_DARK);
        }
    }
}
