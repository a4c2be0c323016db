/*
 * Renders one NetEntry as a header line of API name, method, status and time, with a collapsible
 * detail area holding the request parameters and the response body. The expanded flag is stored on
 * the record, so it survives recycling. bind fills the header, wires two listeners and calls
 * renderDetails, which either inflates a key/value row per parameter and formats the response, or
 * hides and empties the detail area. A click on the header toggles the flag and rerenders, while a
 * click on the response collapses the details directly.
 */
package com.work.debugplugin.core.message.network.net;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.common.utils.TextUtil;
import com.work.debugplugin.R;
import com.work.debugplugin.util.LogFormatter;

import java.util.Map;

import org.json.JSONException;

import app.net.NetEntry;

public class NetViewHolder extends  RecyclerView.ViewHolder {

    public TextView nameText;

    public TextView methodText;

    public TextView statusText;

    public  TextView timeText;

    public View paramsContainer;

    public LinearLayout paramsList;

    public TextView responseText;

    public View topView;

    /**
     * Kept so fillParams can inflate the parameter rows.
     */
    private Context context;

    public NetViewHolder(View itemView,Context context) {
        super(itemView);
        this.context = context;
        //接口
        nameText = (TextView) itemView.findViewById(R.id.debug_plugin_message_net_list_item_name);

        //请求方式
        methodText = (TextView) itemView.findViewById(R.id.debug_plugin_message_net_list_item_method);

        //请求结果
        statusText = (TextView) itemView.findViewById(R.id.debug_plugin_message_net_list_item_status);

        //请求时间
        timeText = (TextView) itemView.findViewById(R.id.debug_plugin_message_net_list_item_time);

        //请求参数
        paramsContainer = itemView.findViewById(R.id.debug_plugin_message_net_list_item_params_content);
        paramsList = (LinearLayout) itemView.findViewById(R.id.debug_plugin_message_net_list_item_params_list);

        //响应数据
        responseText = (TextView) itemView.findViewById(R.id.debug_plugin_message_net_list_item_response_content);

        topView = itemView.findViewById(R.id.debug_plugin_message_net_list_item_top);
    }

    private void clearViews(ViewGroup container) {
        container.removeAllViews();
    }

    private void fillParams(ViewGroup parent, NetEntry record) {
        // Rows are rebuilt on every expand, so clearing first keeps exactly one row per map entry.
        parent.removeAllViews();
        for(Map.Entry<String, String> entry : record.getParamsMap().entrySet()) {
            View paramItem = LayoutInflater.from(context).inflate(R.layout.debug_plugin_page_message_net_list_request_item, parent, false);
            TextView key = (TextView) paramItem.findViewById(R.id.debug_plugin_message_net_list_rquest_item_key);
            TextView value = (TextView) paramItem.findViewById(R.id.debug_plugin_message_net_list_rquest_item_value);
            key.setText("" + entry.getKey());
            // Values pass through TextUtil.decode before display, and the empty-string
            // concatenation renders a null key or value as the text null.
            value.setText("" + TextUtil.decode(entry.getValue()));
            key.setTextColor(record.getColor());
            value.setTextColor(record.getColor());
            parent.addView(paramItem);
        }
    }

    /**
     * 根据展开折叠渲染返回内容
     */
    private void renderDetails(NetEntry record) {
        if(record.isExplend()) {
            paramsContainer.setVisibility(View.VISIBLE);
            itemView.setBackgroundColor(0xFFF7F7F7);
            fillParams(paramsList, record);
            // When formatJson throws JSONException, the unformatted response is shown instead, so
            // responses that are not JSON still appear.
            try {
                responseText.setText(LogFormatter.formatJson(record.getResponse()));//解析json
            } catch (JSONException e) {
                e.printStackTrace();
                responseText.setText(record.getResponse());
            }
        } else {
            paramsContainer.setVisibility(View.GONE);
            itemView.setBackgroundColor(0xFFFFFFFF);
            // Collapsing removes the inflated parameter rows rather than only hiding them, so they
            // are rebuilt on the next expand.
            clearViews(paramsList);
            responseText.setText("");
        }
    }

    public void bind(final NetEntry record) {
        nameText.setText(record.getApiName());
        methodText.setText(record.getMethod());
        statusText.setText(record.getStatus() + "");
        timeText.setText(record.getTime());

        //点击头部展开或者合并
        topView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean expand = record.isExplend();
                // The flag is flipped before rendering, so renderDetails draws the new state: a
                // collapsed entry becomes expanded and an expanded one collapses.
                record.setExplend(!expand);

                //重新渲染
                renderDetails(record);
            }
        });

        responseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This collapse path repeats the collapsed branch of renderDetails inline, so both
                // need the same changes.
                paramsContainer.setVisibility(View.GONE);
                clearViews(paramsList);
                itemView.setBackgroundColor(0xFFFFFFFF);
                responseText.setText("");

                record.setExplend(false);
            }
        });

        // Rendering from the stored flag resets a recycled holder that may still show another
        // entry's details.
        renderDetails(record);

        // Colors are applied after renderDetails; parameter rows get the same color inside
        // fillParams.
        nameText.setTextColor(record.getColor());
        methodText.setTextColor(record.getColor());
        statusText.setTextColor(record.getColor());
        timeText.setTextColor(record.getColor());
        responseText.setTextColor(record.getColor());
    }
}
