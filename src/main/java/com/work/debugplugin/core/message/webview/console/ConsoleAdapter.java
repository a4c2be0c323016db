/*
 * Supplies console log rows to a RecyclerView: createItemViewHolder inflates the list-item layout
 * into a ConsoleViewHolder, and bindItemViewHolder hands the LogRecord at a position to that
 * holder, which renders and toggles it. A footer is enabled as soon as the adapter is built.
 */
package com.work.debugplugin.core.message.webview.console;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.work.debugplugin.R;
import com.work.debugplugin.base.BaseAdapter;

import com.work.debugplugin.base.LogRecord;
/**
 * 控制台列表 Adapter
 */
public class ConsoleAdapter extends BaseAdapter<LogRecord> {

    public ConsoleAdapter(Context context) {
        super(context);
        showFooter();
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast below holds only because createItemViewHolder always returns a
        // ConsoleViewHolder.
        LogRecord item = items.get(position);
        ((ConsoleViewHolder) viewHolder).bindItem(item);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.debug_plugin_page_message_web_console_list_item, viewGroup, false);
        return new ConsoleViewHolder(view, context);
    }

}
