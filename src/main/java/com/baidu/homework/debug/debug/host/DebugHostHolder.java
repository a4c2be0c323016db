/*
 * Row holder that inflates the debug_host_item layout and keeps its title and content views. On
 * bind it shows an item's title and content, styled by whether the item is checked. Clicks go to
 * the listener given at construction, together with the holder's current adapter position.
 */
package com.baidu.homework.debug.debug.host;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.debug.debug.DebugBaseHolder;
import com.baidu.homework.debug.debug.DebugItemData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.zhilinzhixue.R;

public  class DebugHostHolder extends DebugBaseHolder {

    public static ChangeQuickRedirect changeQuickRedirect;
    public TextView titleView;
    public TextView contentView;
    public DebugItemClickListener listener;

    public DebugHostHolder(@NonNull Context context, @NonNull ViewGroup parent, DebugItemClickListener listener) {
        super(context, parent, LayoutInflater.from(context).inflate(R.layout.debug_host_item, parent, false));
        this.listener = listener;
        titleView = itemView.findViewById(R.id.debug_host_item_title);
        contentView = itemView.findViewById(R.id.debug_host_item_content);
    }

    @Override
    public void onBindViewHolder(DebugItemData data, int position) {
        if (PatchProxy.proxy(new Object[]{data, Integer.valueOf(position)}, this, changeQuickRedirect, false, 9914, new Class[]{DebugItemData.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A null or empty title or content is shown as empty text.
        titleView.setText(TextUtils.isEmpty(data.title) ? "" : data.title);
        contentView.setText(TextUtils.isEmpty(data.content) ? "" : data.content);

        // Both branches set the size and colour of both views, so a recycled holder never keeps
        // the style of the item it showed before. Checked rows are 14 and 12 sp in blue; other
        // rows are 13 and 11 sp in black.
        if (data.isChecked) {
            titleView.setTextSize(14);
            contentView.setTextSize(12);
            titleView.setTextColor(Color.BLUE);
            contentView.setTextColor(Color.BLUE);
        } else {
            titleView.setTextSize(13);
            contentView.setTextSize(11);
            titleView.setTextColor(Color.BLACK);
            contentView.setTextColor(Color.BLACK);
        }
    }

    @Override
    public void onClick(View v) {

        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9915, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // getAdapterPosition is NO_POSITION while the row is being removed or its position is not
        // yet known, so such clicks are dropped rather than reported with an invalid index.
        if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
            listener.onItemClick(v, getAdapterPosition(), false);
        }
    }

}
