/*
 * Shows performance entries in a RecyclerView, one row per item as a key label followed by its
 * value. BaseAdapter supplies the item list and context, and this subclass only inflates the row
 * layout into a MyViewHolder and fills its two text views by position.
 */
package com.work.debugplugin.core.message.perform.basic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.work.debugplugin.R;
import com.work.debugplugin.base.BaseAdapter;

import performance.PerformanceItem;

public class PerformanceAdapter extends BaseAdapter<PerformanceItem> {


    public PerformanceAdapter(Context context) {
        super(context);
        showFooter();
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        PerformanceAdapter.MyViewHolder itemViewHolder = (PerformanceAdapter.MyViewHolder)holder;
        // String concatenation turns the value into text, so a null key or value is shown as
        // "null" rather than failing.
        itemViewHolder.keyView.setText(items.get(position).getKey() + " : ");
        itemViewHolder.valueView.setText(""+items.get(position).getValue());
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because RecyclerView adds the row itself, while passing the parent
        // still gives the inflated layout its params.
        View itemView = inflater.inflate(R.layout.debug_plugin_page_message_basicinfo_list_item,parent,false);
        return new PerformanceAdapter.MyViewHolder(itemView);
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView keyView;
        public TextView valueView;


        public MyViewHolder(View itemView) {
            super(itemView);
            keyView = itemView.findViewById(R.id.debug_plugin_message_basicinfo_list_item_key);
            valueView = itemView.findViewById(R.id.debug_plugin_message_basicinfo_list_item_value);
        }
    }

}
