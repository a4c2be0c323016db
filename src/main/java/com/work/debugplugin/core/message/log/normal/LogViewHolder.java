/*
 * Shows one LogRecord as a colored summary line that expands to reveal its content. The expanded
 * flag lives on the record itself, so the state survives view recycling. bind wires the listeners
 * and then renders from that flag, while the click listener flips the flag and updates the views
 * directly. A long press posts a tag filter through the EventBus obtained from ServiceLocator.
 */
package com.work.debugplugin.core.message.log.normal;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.work.debugplugin.R;

import com.work.debugplugin.base.LogRecord;
import bus.EventBus;

import app.message.Message2;

import debug.filter.FilterBean;

import service.ServiceLocator;

public class LogViewHolder extends  RecyclerView.ViewHolder {

    public TextView descText;

    public LinearLayout paramsContent;

    public TextView responseText;

    public LogViewHolder(View itemView,Context context) {
        super(itemView);
        descText = (TextView) itemView.findViewById(R.id.debug_plugin_message_log_list_item_desrc);

        //请求参数
        paramsContent = (LinearLayout) itemView.findViewById(R.id.debug_plugin_message_log_list_item_params_content);

        //响应数据
        responseText = (TextView) itemView.findViewById(R.id.debug_plugin_message_log_list_item_response_content);
    }

    public void bind(LogRecord record) {
        descText.setTextColor(record.getColor());
        responseText.setTextColor(record.getColor());

        // Example: time 10:00, type D, tag Net and content ok render as 10:00 D/Net: ok.
        descText.setText(record.getTime() + " " + record.getLogTypeStr()+"/" + record.getTag() + ": " + record.getContent());
        descText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The views are updated from the old flag before it is flipped, mirroring the
                // final branch of bind, so both places must change together if the expanded look
                // changes.
                boolean expand = record.isExplend();
                if(expand) {
                    paramsContent.setVisibility(View.GONE);
                    itemView.setBackgroundColor(0xFFFFFFFF);
                    responseText.setText("");
                } else {
                    paramsContent.setVisibility(View.VISIBLE);
                    itemView.setBackgroundColor(0xFFF7F7F7);
                    responseText.setText(record.getContent());
                }
                record.setExplend(!expand);
            }
        });

        descText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Toast.makeText(descText.getContext(), "过滤 Tag [ "+record.getTag()+" ] ", Toast.LENGTH_LONG).show();
                // The bus may be missing from ServiceLocator, in which case the filter is not
                // posted, but the toast still shows.
                EventBus bus = ServiceLocator.getInstance().getService(EventBus.class);
                //发送过滤信息
                FilterBean bean = new FilterBean();
                bean.setTagExtra(record.getTag());
                if(bus != null) {
                    bus.post(new Message2<FilterBean>(bean,8));
                }
                // Returning true consumes the long press so the click listener does not also fire.
                return true;
            }
        });

        // Listeners are replaced on every bind, and this branch resets all three views from the
        // record because a recycled holder may still show the previous record's expanded state.
        if(record.isExplend()) {//展开了
            paramsContent.setVisibility(View.VISIBLE);
            itemView.setBackgroundColor(0xFFF7F7F7);
            responseText.setText(record.getContent());
        } else {
            paramsContent.setVisibility(View.GONE);
            itemView.setBackgroundColor(0xFFFFFFFF);
            responseText.setText("");
        }
    }
}
