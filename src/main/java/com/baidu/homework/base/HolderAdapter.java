package com.baidu.homework.base;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A list adapter that inflates each row from a layout and keeps a view holder on it. Subclasses
 * say how many items there are, create the holder for a new row and bind an item to a holder.
 * Several row layouts can be given, one per view type.
 */
public abstract class HolderAdapter<H extends HolderAdapter.ViewHolder> extends android.widget.BaseAdapter {

    /** What a row keeps of its views. */
    public interface ViewHolder {
    }

    protected Context context;
    /** view type -> row layout */
    private final SparseIntArray layouts = new SparseIntArray();

    /** One row layout (view type 0). */
    public HolderAdapter(Context context, int layoutId) {
        this.context = context;
        layouts.put(0, layoutId);
    }

    /** Rows of several layouts: each pair is {view type, layout}. */
    public HolderAdapter(Context context, int[]... typeLayouts) {
        this.context = context;
        for (int[] pair : typeLayouts) {
            layouts.put(pair[0], pair[1]);
        }
    }

    /** Creates the holder for a newly inflated row; {@code key} is what {@link #holderKey} gives. */
    public abstract H onCreateViewHolder(View convertView, int key);

    public abstract void bindView(int position, H holder, Object item);

    /** What {@link #onCreateViewHolder} is told about a new row: its position. */
    protected int holderKey(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return Math.max(1, layouts.size());
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /** Kept as a row's tag: its holder and the view type it was made for. */
    private static final class Row {
        final Object holder;
        final int type;

        Row(Object holder, int type) {
            this.holder = holder;
            this.type = type;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        Object tag = convertView == null ? null : convertView.getTag();
        H holder;
        if (tag instanceof Row && ((Row) tag).type == type) {
            holder = (H) ((Row) tag).holder;
        } else {
            convertView = LayoutInflater.from(context).inflate(layouts.get(type), parent, false);
            holder = onCreateViewHolder(convertView, holderKey(position));
            convertView.setTag(new Row(holder, type));
        }
        bindView(position, holder, getItem(position));
        return convertView;
    }
}
