/*
 * Lists web actions in a RecyclerView with a footer enabled at construction. Binding passes the
 * item and its position to an ActionViewHolder, which is created from the action list row layout
 * and given the context and this adapter.
 */
package com.work.debugplugin.core.message.webview.action.actionlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.work.debugplugin.R;
import com.work.debugplugin.base.BaseAdapter;

import message.webaction.ActionItem;

public class ActionAdapter extends BaseAdapter<ActionItem> {

    public ActionAdapter(Context context) {
        super(context);
        showFooter();
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ActionItem item = items.get(position);
        ActionViewHolder itemViewHolder = (ActionViewHolder) holder;
        // The holder registers its own click handlers in bind, so all row interaction lives there.
        itemViewHolder.bind(item,position);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.debug_plugin_page_message_web_action_list_item,parent,false);
        return new ActionViewHolder(itemView,context,this);
    }



}
