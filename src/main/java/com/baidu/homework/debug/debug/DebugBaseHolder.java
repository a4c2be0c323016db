package com.baidu.homework.debug.debug;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of a debug list. The whole row is clickable; the subclass binds the row's data and
 * decides what a click does.
 */
public abstract class DebugBaseHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    protected final Context context;

    public DebugBaseHolder(Context context, ViewGroup parent, View itemView) {
        super(itemView);
        this.context = context;
        itemView.setOnClickListener(this);
    }

    public abstract void onBindViewHolder(DebugItemData data, int position);

    @Override
    public void onClick(View v) {
    }

    /**
     * Told which row was clicked; longClick is true for a long press.
     */
    public interface DebugItemClickListener {
        void onItemClick(View view, int position, boolean longClick);
    }
}
