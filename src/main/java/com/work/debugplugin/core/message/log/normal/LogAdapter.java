/*
 * Adapts LogRecord items to RecyclerView rows, creating a LogViewHolder for each inflated log row
 * and handing all per-record rendering and click handling to it.
 */
package com.work.debugplugin.core.message.log.normal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.work.debugplugin.R;
import com.work.debugplugin.base.BaseAdapter;

import com.work.debugplugin.base.LogRecord;
public class LogAdapter extends BaseAdapter<LogRecord> {

    public LogAdapter(Context context) {
        super(context);
        showFooter();
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.debug_plugin_page_message_log_list_item, parent, false);
        // The context is passed along, although the holder's constructor does not keep it.
        return new LogViewHolder(view,context);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        LogRecord item = items.get(position);
        // The cast holds because createItemViewHolder only produces LogViewHolder instances.
        LogViewHolder holder = (LogViewHolder) viewHolder;
        holder.bind(item);
    }

}
