package com.baidu.homework.base;

import android.content.Context;
import android.view.View;

/**
 * A {@link HolderAdapter} with a row layout per view type; subclasses give
 * {@link #getItemViewType}, and a new row's holder is created knowing its view type.
 */
public abstract class MultiTypeAdapter extends HolderAdapter<MultiTypeAdapter.ViewHolder> {

    public interface ViewHolder extends HolderAdapter.ViewHolder {
    }

    /** Each pair is {view type, layout}. */
    public MultiTypeAdapter(Context context, int[]... typeLayouts) {
        super(context, typeLayouts);
    }

    @Override
    protected int holderKey(int position) {
        return getItemViewType(position);
    }

    @Override
    public abstract ViewHolder onCreateViewHolder(View convertView, int viewType);

    @Override
    public abstract void bindView(int position, ViewHolder holder, Object item);
}
