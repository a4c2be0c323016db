package com.dradenor.yike.lesson.common.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items: each view type has its layout
 * ({@link #getLayoutId(int)}), each row is filled by {@link #convert}.
 */
public abstract class BaseRecycleAdaper extends RecyclerView.Adapter<RecycViewHolder> {
    protected List mDatas = new ArrayList();

    /** Replaces the items (the list itself is kept, not copied); null empties the adapter. */
    public void setmDatas(List list) {
        mDatas = list == null ? new ArrayList() : list;
    }

    public List getmDatas() {
        return mDatas;
    }

    /** The item at the position, null outside the list. */
    public Object getItem(int position) {
        if (mDatas == null || position < 0 || position >= mDatas.size()) {
            return null;
        }
        return mDatas.get(position);
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    /** The row layout of a view type. */
    public abstract int getLayoutId(int viewType);

    /** Fills a row with its item. */
    public abstract void convert(RecycViewHolder holder, Object item, int position);

    @Override
    public RecycViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
        return new RecycViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecycViewHolder holder, int position) {
        convert(holder, getItem(position), position);
    }
}
