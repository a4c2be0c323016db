package com.baidu.homework.base;

import android.content.Context;
import android.view.View;

/**
 * A {@link HolderAdapter} with one row layout, whose holders are {@link ItemHolder}s.
 */
public abstract class BaseListAdapter extends HolderAdapter<BaseListAdapter.ItemHolder> {

    public interface ItemHolder extends HolderAdapter.ViewHolder {
    }

    public BaseListAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public abstract ItemHolder onCreateViewHolder(View convertView, int viewType);

    @Override
    public abstract void bindView(int position, ItemHolder holder, Object item);
}
