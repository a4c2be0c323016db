/*
 * Adapts a list of DatabaseRecord items to RecyclerView rows, pairing each inflated row layout
 * with a DatabaseHolder that renders it.
 */
package com.work.debugplugin.core.message.database.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.work.debugplugin.R;
import com.work.debugplugin.base.BaseAdapter;

import dbmodel.DatabaseRecord;

public class DatabseAdapter extends BaseAdapter<DatabaseRecord> {

    public DatabseAdapter(Context context) {
        super(context);
        // Calls BaseAdapter's showFooter during construction, before any rows are bound.
        showFooter();
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.debug_plugin_page_message_database_list_item, parent, false);
        // The adapter's context goes to the holder, which uses it to inflate one cell per data
        // entry.
        return new DatabaseHolder(view,context);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        DatabaseRecord item = items.get(position);
        // The cast holds because createItemViewHolder only ever produces DatabaseHolder instances.
        DatabaseHolder holder = (DatabaseHolder) viewHolder;
        holder.bind(item);
    }

}
