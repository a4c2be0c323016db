/*
 * Narrows HolderAdapter to a single row layout, registered as view type 0. Subclasses create and
 * bind this adapter's own ViewHolder type, and the creation key is the row position.
 */
package com.baidu.homework.base;

import android.content.Context;
import android.view.View;

/**
 * A {@link HolderAdapter} with one row layout.
 */
public abstract class ViewHolderAdapter extends HolderAdapter<ViewHolderAdapter.ViewHolder> {

    public interface ViewHolder extends HolderAdapter.ViewHolder {
    }

    public ViewHolderAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public abstract ViewHolder onCreateViewHolder(View convertView, int position);

    @Override
    public abstract void bindView(int position, ViewHolder holder, Object item);
}
