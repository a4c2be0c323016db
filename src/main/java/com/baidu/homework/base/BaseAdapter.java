package com.baidu.homework.base;

import android.content.Context;
import android.view.View;

/**
 * A {@link HolderAdapter} with one row layout, whose holders are {@link BaseViewHolder}s.
 */
public abstract class BaseAdapter extends HolderAdapter<BaseAdapter.BaseViewHolder> {

    public interface BaseViewHolder extends HolderAdapter.ViewHolder {
    }

    public BaseAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public abstract BaseViewHolder onCreateViewHolder(View convertView, int position);

    @Override
    public abstract void bindView(int position, BaseViewHolder holder, Object item);
}
