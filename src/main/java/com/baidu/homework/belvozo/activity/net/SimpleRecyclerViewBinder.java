package com.baidu.homework.belvozo.activity.net;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework_belvozo.R;

import java.util.ArrayList;
import java.util.List;

import ws.dyt.adapter.adapter.SuperAdapter;
import ws.dyt.adapter.viewholder.BaseViewHolder;

/**
 * Puts a plain text list into a RecyclerView: one row per {@link RecyclerItem}, its text in the
 * row's {@code item_text} view; a row with a click listener can be tapped.
 */
public class SimpleRecyclerViewBinder {

    /** A text row of the list; {@code onClickListener} may be null. */
    public static class RecyclerItem {
        public String text;
        public View.OnClickListener onClickListener;

        public RecyclerItem(String text, View.OnClickListener onClickListener) {
            this.text = text;
            this.onClickListener = onClickListener;
        }
    }

    /**
     * Sets a vertical list of {@code items} (an empty one when null) with {@code itemLayoutId}
     * rows as the adapter of {@code recyclerView}.
     */
    public static SuperAdapter<RecyclerItem> bind(RecyclerView recyclerView, List<RecyclerItem> items, int itemLayoutId) {
        Context context = recyclerView.getContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        SuperAdapter<RecyclerItem> adapter = new SuperAdapter<RecyclerItem>(context,
                items == null ? new ArrayList<RecyclerItem>() : items, itemLayoutId) {
            @Override
            public void convert(BaseViewHolder holder, int position) {
                RecyclerItem item = getItem(position);
                TextView textView = holder.getView(R.id.item_text);
                if (textView != null) {
                    textView.setText(TextUtils.isEmpty(item.text) ? "" : item.text);
                }
                holder.itemView.setOnClickListener(item.onClickListener);
                holder.itemView.setClickable(item.onClickListener != null);
            }
        };
        recyclerView.setAdapter(adapter);
        return adapter;
    }
}
