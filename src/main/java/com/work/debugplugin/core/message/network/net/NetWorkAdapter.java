/*
 * Adapts NetEntry items to RecyclerView rows with one NetViewHolder per row, and also registers a
 * network header layout with the base adapter.
 */
package com.work.debugplugin.core.message.network.net;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.work.debugplugin.R;
import com.work.debugplugin.base.BaseAdapter;

import app.net.NetEntry;

public class NetWorkAdapter extends BaseAdapter<NetEntry> {

    public NetWorkAdapter(Context context) {
        super(context);
        showFooter();
        // Unlike the log and database adapters, this one passes a header layout to BaseAdapter
        // alongside the footer.
        setHeaderLayout(R.layout.debug_plugin_page_message_network_header_item);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.debug_plugin_page_message_network_list_item, parent, false);
        return new NetViewHolder(view,context);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The holder changes this item's expanded flag when it is clicked, so the state stays with
        // the list entry rather than with the view.
        NetEntry item = items.get(position);
        NetViewHolder holder = (NetViewHolder) viewHolder;
        holder.bind(item);
    }

}
