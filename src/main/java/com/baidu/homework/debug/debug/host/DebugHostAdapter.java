/*
 * Supplies a RecyclerView with rows built from a list of DebugItemData, each shown by a
 * DebugHostHolder. Callers fill the adapter's own list through setData or refreshData.
 * RecyclerView then reads the count, creates holders through onCreateViewHolder and createHolder,
 * and binds them through the two onBindViewHolder overloads, which pass the item at each position
 * to its holder. Most methods first ask the Robust PatchProxy whether a patch handles the call; if
 * so, they return the patch's result instead of running their own body.
 */
package com.baidu.homework.debug.debug.host;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.debug.debug.DebugBaseHolder;
import com.baidu.homework.debug.debug.DebugItemData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class DebugHostAdapter extends RecyclerView.Adapter{

    public static ChangeQuickRedirect changeQuickRedirect;
    private final Context mContext;
    /**
     * Owned list that backs every row; setData and refreshData copy entries into it rather than
     * keeping the caller's list.
     */
    private final List<DebugItemData> mDataList = new ArrayList<>();
    /**
     * Handed to each holder when it is created, so replacing it affects only holders created
     * afterwards.
     */
    private DebugBaseHolder.DebugItemClickListener clickListener;

    public DebugHostAdapter(Context context) {
        mContext = context;
    }

    public void  addOnItemClickListener(DebugBaseHolder.DebugItemClickListener listener){
        this.clickListener = listener;
    }
    /**
     * Returns the live backing list, not a copy, so edits through it change what the adapter
     * shows, but RecyclerView is not told until something calls a notify method.
     */
    public List<DebugItemData> getDataList() {
        return mDataList;
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9909, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses view type 0, so one holder kind serves all rows.
        return 0;
    }

    /**
     * 刷新数据
     *
     * @param dataList 数据
     */
    @SuppressLint("NotifyDataSetChanged")
    public void refreshData(List<DebugItemData> dataList) {
        if (PatchProxy.proxy(new Object[]{dataList}, this, changeQuickRedirect, false, 9911, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        this.mDataList.clear();
        this.mDataList.addAll(dataList);
        notifyDataSetChanged();
    }

    /**
     * 加载数据
     *
     * @param dataList 数据
     */
    public void setData(List<DebugItemData> dataList) {
        if (PatchProxy.proxy(new Object[]{dataList}, this, changeQuickRedirect, false, 9910, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Same copy as refreshData but without notifyDataSetChanged, so the caller must notify
        // RecyclerView itself or the shown rows fall out of step with the count.
        this.mDataList.clear();
        this.mDataList.addAll(dataList);
    }

    /**
     * 设置数据
     *
     * @param holder   holder
     * @param position 数据索引
     */
    public void onBindViewHolder(@NonNull DebugBaseHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, Integer.valueOf(position)}, this, changeQuickRedirect, false, 9908, new Class[]{DebugBaseHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // ArrayList.get throws IndexOutOfBoundsException for a position outside mDataList, so the
        // list must not shrink without notifying RecyclerView.
        DebugItemData data = mDataList.get(position);
        holder.onBindViewHolder(data, position);
    }

    /**
     * 创建holder
     */
    @NonNull
    public DebugBaseHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, Integer.valueOf(viewType)}, this, changeQuickRedirect, false, 9907, new Class[]{ViewGroup.class, Integer.TYPE}, DebugBaseHolder.class);
        if (result.isSupported) {
            return (DebugBaseHolder) result.result;
        }
        return new DebugHostHolder(this.mContext, parent, clickListener);

    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, Integer.valueOf(position)}, this, changeQuickRedirect, false, 9912, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The cast holds because onCreateViewHolder returns what createHolder builds, a
        // DebugHostHolder, unless a patch supplies another holder.
        onBindViewHolder((DebugBaseHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, Integer.valueOf(viewType)}, this, changeQuickRedirect, false, 9913, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        if (result.isSupported) {
            return (RecyclerView.ViewHolder) result.result;
        }
        return createHolder(parent, viewType);

    }
}
