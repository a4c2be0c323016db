package com.work.debugplugin.core.message.basicinfo.basic;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.work.debugplugin.R;
import com.work.debugplugin.base.BaseAdapter;

import model.KeyValueItem;

/**
 * Shows key-value rows in a list built on BaseAdapter, with the shared footer turned on at
 * construction. Each row shows the key followed by " : " and then the value. Tapping the row, the
 * key or the value copies the value to the clipboard, labelled with the key, then shows a short
 * toast.
 */
public class BasicInfoAdapter extends BaseAdapter<KeyValueItem> {

    public BasicInfoAdapter(Context context) {
        super(context);
        // Called before any setData, so the footer entry is in place when the list is first built.
        showFooter();
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int pos) {
        MyViewHolder itemHolder = (MyViewHolder) holder;
        // pos already counts the header entry, so it indexes the merged list directly; only data
        // rows reach this method.
        KeyValueItem itemEntity = items.get(pos);
        itemHolder.bind(itemEntity);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.debug_plugin_page_message_basicinfo_list_item, parent, false);
        return new MyViewHolder(itemView, context);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private Context context;
        private TextView keyView;
        private TextView valueView;
        /**
         * Set on bind, so the click handler copies the entry this recycled holder currently shows.
         */
        private KeyValueItem info;

        public MyViewHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
            keyView = itemView.findViewById(R.id.debug_plugin_message_basicinfo_list_item_key);
            valueView = itemView.findViewById(R.id.debug_plugin_message_basicinfo_list_item_value);

            itemView.setOnClickListener(this);
            keyView.setOnClickListener(this);
            valueView.setOnClickListener(this);
        }

        public void bind(KeyValueItem info) {
            keyView.setText(String.format("%s : ", info.getKey()));
            valueView.setText(info.getValue());

            this.info = info;
        }

        @Override
        public void onClick(View v) {
            // Nothing is copied before the first bind or when the value is empty.
            if (info != null && !TextUtils.isEmpty(info.getValue())) {
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText(info.getKey(), info.getValue()));
                Toast.makeText(context, "已复制到粘贴板！", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
