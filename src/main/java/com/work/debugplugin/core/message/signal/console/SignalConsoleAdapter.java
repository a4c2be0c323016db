/*
 * Lists signal messages in a RecyclerView, with a footer enabled at construction. Each row is a
 * SignalConsoleViewHolder built from the signal console layout, and binding hands the message at
 * the position to that holder, which owns all per-row display and click handling.
 */
package com.work.debugplugin.core.message.signal.console;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.work.debugplugin.R;
import com.work.debugplugin.base.BaseAdapter;

import app.console.SignalMessage;

public class SignalConsoleAdapter extends BaseAdapter<SignalMessage> {

    public SignalConsoleAdapter(Context context) {
        super(context);
        showFooter();
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        SignalMessage message = items.get(position);
        SignalConsoleViewHolder signalConsoleViewHolder = (SignalConsoleViewHolder)holder;
        // The holder replaces its listeners on every bind, so a recycled row acts on the message
        // bound here.
        signalConsoleViewHolder.bind(message);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.debug_plugin_page_message_signal_console_list_item,parent,false);
        return new SignalConsoleViewHolder(itemView,context);
    }

}
