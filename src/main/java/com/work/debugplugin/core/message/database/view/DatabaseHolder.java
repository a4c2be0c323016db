/*
 * Renders one DatabaseRecord as a set of text cells inside a RecyclerView row. The child container
 * is looked up once, at construction. bind then either rebuilds the cells from the record's data
 * list when their count differs, or rewrites the text of the existing cells in place when the
 * count matches.
 */
package com.work.debugplugin.core.message.database.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.work.debugplugin.R;

import java.util.List;

import dbmodel.DatabaseRecord;

public class DatabaseHolder extends  RecyclerView.ViewHolder {

    private Context context;

    public ViewGroup childContainer;

    public DatabaseHolder(View itemView,Context context) {
        super(itemView);
        this.context = context;
        childContainer = (ViewGroup) itemView.findViewById(R.id.debug_plugin_message_database_list_item_parent);
    }

    /**
     * data 数据更新
     */
    private void fillItems(ViewGroup parent, DatabaseRecord record) {
        // Clearing first leaves exactly one cell per data entry.
        parent.removeAllViews();
        List<String> data = record.getData();
        for(int index = 0;index < data.size();index++) {
            View view = LayoutInflater.from(context).inflate(R.layout.debug_plugin_page_message_database_list_item_child, parent, false);
            TextView item = (TextView) view.findViewById(R.id.debug_plugin_message_database_list_item1);
            // Concatenating with an empty string shows a null entry as the text null rather than
            // passing null to setText.
            item.setText(""+data.get(index));
            parent.addView(view);
        }
    }

    public void bind(DatabaseRecord record) {

        int childCount = this.childContainer.getChildCount();
        // Example: a row holding 3 cells that is bound to a 4-entry record is rebuilt, while a
        // 4-entry record reuses its 4 cells.
        if(childCount != record.getData().size()) {//个数不一致 直接刷新
            fillItems(this.childContainer,record);
        } else {//否则直接修改
            for (int index = 0; index < childCount; index++) {
                TextView item = (TextView) this.childContainer.getChildAt(index);
                item.setText(record.getData().get(index));
            }
        }
    }
}
