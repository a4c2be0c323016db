/*
 * Renders one LogRecord as a console row whose header line shows time, log type and content in the
 * record's color. A tap expands or collapses a detail area, and the expanded flag is stored on the
 * record itself, so a recycled holder rebound to the same record shows the same state. A long
 * press asks for filtering by the record's tag by posting a FilterBean on the EventBus found
 * through ServiceLocator.
 */
package com.work.debugplugin.core.message.webview.console;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.work.debugplugin.R;

import com.work.debugplugin.base.LogRecord;
import bus.EventBus;

import debug.filter.FilterBean;

import app.message.Message2;

import service.ServiceLocator;

/**
 * 控制台列表项 ViewHolder
 */
public class ConsoleViewHolder extends RecyclerView.ViewHolder {
    // 展开时的背景色
    private static final int DEFAULT_COLOR = 0xFFF7F7F7;

    public TextView desc;

    public LinearLayout paramsContent;

    public TextView responseContent;

    public ConsoleViewHolder(View view, Context context) {
        super(view);
        desc = (TextView) view.findViewById(R.id.debug_plugin_message_web_console_list_item_desrc);
        paramsContent = (LinearLayout) view.findViewById(R.id.debug_plugin_message_web_console_list_item_params_content);
        responseContent = (TextView) view.findViewById(R.id.debug_plugin_message_web_console_list_item_response_content);

    }

    /**
     * Listeners are replaced on every bind because holders are reused for different records; each
     * closure captures the record passed here.
     */
    public void bindItem(final LogRecord record) {
        desc.setTextColor(record.getColor());
        responseContent.setTextColor(record.getColor());
        desc.setText(record.getTime()+" "+record.getLogTypeStr()+": "+record.getContent());

        desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is read at click time, not bind time, so repeated taps alternate; the
                // views are switched first and the flag flipped last, e.g. a collapsed row becomes
                // expanded and the record then reports isExplend true.
                boolean explend = record.isExplend();
                if (explend) {
                    paramsContent.setVisibility(View.GONE);
                    itemView.setBackgroundColor(Color.WHITE);
                    responseContent.setText("");
                } else {
                    paramsContent.setVisibility(View.VISIBLE);
                    itemView.setBackgroundColor(DEFAULT_COLOR);
                    responseContent.setText(record.getContent());
                }
                record.setExplend(!explend);
            }
        });
        desc.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Toast.makeText(desc.getContext(), "过滤 Tag [ " + record.getTag() + " ] ", Toast.LENGTH_LONG).show();
                // The lookup can return null; the toast still shows, but nothing is posted in that
                // case.
                EventBus eventBus = ServiceLocator.getInstance().getService(EventBus.class);
                FilterBean filterBean = new FilterBean();
                filterBean.setTagExtra(record.getTag());
                if (eventBus != null) {
                    eventBus.post(new Message2<>(filterBean, 8));
                }
                // Returning true consumes the long press so the click listener does not also fire.
                return true;
            }
        });

        // Restores the views from the record's stored flag, overwriting whatever state the
        // recycled views kept from a previous record.
        if (record.isExplend()) {
            paramsContent.setVisibility(View.VISIBLE);
            itemView.setBackgroundColor(DEFAULT_COLOR);
            responseContent.setText(record.getContent());
        } else {
            paramsContent.setVisibility(View.GONE);
            itemView.setBackgroundColor(Color.WHITE);
            responseContent.setText("");
        }
    }
}
