/*
 * Provides a RecyclerView adapter base that keeps one flat list mixing data rows with optional
 * header, footer and empty-state entries, each marked by a BaseEntry type. Callers set up the
 * header or footer first and then call setData, which rebuilds the list and refreshes.
 * getItemViewType reads each entry's type, and onCreateViewHolder inflates the matching layout.
 * Only plain data rows reach the subclass, which creates and binds them through
 * createItemViewHolder and bindItemViewHolder, using positions in the merged list.
 */
package com.work.debugplugin.base;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.work.debugplugin.R;

import java.util.ArrayList;

import com.work.debugplugin.base.BaseEntry;
import debug.info.model.DebugInfo;

/**
 * 带有头部和；脚部的RecyclerView的Adapter基类
 *
 * @param <T> 数据对象的类型
 */
public abstract class BaseAdapter<T extends BaseEntry> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * RecyclerView的item实体
     */
    public ArrayList<T> items;
    public Context context;

    // 脚布局项，只用添加一次
    private ArrayList<T> footerItems = new ArrayList<>();
    // 头布局项，只用添加一次
    private ArrayList<T> headerItems = new ArrayList<>();


    // 头部，只需要加载一次简单的布局
    private int headerLayoutRes = -1;
    // 脚部，列表完成之后出现
    private int footerLayoutRes = -1;


    public BaseAdapter(Context context) {
        this.context = context;
    }

    // 添加脚部
    private void addFooter(@LayoutRes int layoutId) {
        // The -1 sentinel makes only the first call count, so the footer entry is added at most
        // once and any later layout is ignored.
        if (footerLayoutRes < 0) {
            footerLayoutRes = layoutId;
            // Type 2 marks the footer entry that setData appends at the end of every rebuild.
            footerItems.add((T) new BaseEntry(2));
        }
    }

    public void showFooter() {
        addFooter(R.layout.debug_plugin_page_message_common_foot);
    }

    // 添加头部
    public void setHeaderLayout(@LayoutRes int layoutId) {
        if (headerLayoutRes < 0) {
            headerLayoutRes = layoutId;
            // Type 3 marks the header; as with the footer, later calls keep the first layout.
            headerItems.add(0, (T) new BaseEntry(3));
        }
    }

    /**
     * Rebuilds the same list instance each time. Example: with a header set, three items and the
     * footer shown, items becomes header, a, b, c, footer (5 rows). With null or empty input it
     * becomes the type 4 empty entry followed by the footer, and the header is left out.
     */
    public void setData(ArrayList<T> newItems) {
        if (items == null) {
            items = new ArrayList<T>();
        } else {
            items.clear();
        }
        // 添加数据
        if (newItems != null && newItems.size() > 0) {
            // 拼接头部、数据、尾部
            if (headerItems.size() > 0){
                items.addAll(0,headerItems);
            }
            items.addAll(newItems);
        } else {
            items.add((T) new BaseEntry(4));
        }
        // 加入脚布局
        if (footerItems.size() > 0) {
            items.addAll(footerItems);
        }
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        // Before the first setData, items is null, so the list shows nothing.
        if (items == null || items.size() <= 0)
            return 0;
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < items.size()) {
            T item = items.get(position);
            if (item != null){
                return item.getType();
            }
        }
        // Positions past the end of the list and null entries fall back to the empty-state type.
        return 4;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos) {
        // Header, footer and empty holders show static layouts, so only data rows are bound. Their
        // pos counts the header, so subclasses index items directly with it.
        if (holder instanceof HeaderViewHolder) {
            // 头布局
        } else if (holder instanceof FooterViewHolder) {
            // 脚布局
        } else if (holder instanceof EmptyViewHolder) {
            // 空布局
        } else {
            // item布局
            bindItemViewHolder(holder, pos);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No case ends with a break. With no header layout, case 3 falls through and returns an
        // empty-state holder. With no footer layout, case 2 falls through and creates a data row
        // holder. Unknown types return null.
        switch (viewType) {
            default:
                return null;
            // header
            case 3:
                if (headerLayoutRes > 0) {
                    View headerView = LayoutInflater.from(context).inflate(headerLayoutRes, parent, false);
                    return new HeaderViewHolder(headerView);
                } else {
                    Log.e("debug_plugin", "HEADER_TYPE is null");
                }
            // empty
            case 4:
                View emptyView = LayoutInflater.from(context).inflate(R.layout.debug_plugin_page_message_empty_list_item, parent, false);
                return new EmptyViewHolder(emptyView);
            // footer
            case 2:
                if (footerLayoutRes > 0) {
                    View footerView = LayoutInflater.from(context).inflate(footerLayoutRes, parent, false);
                    return new FooterViewHolder(footerView);
                } else {
                    Log.e("debug_plugin", "FOOTER_TYPE is null");
                }
            // item
            case 1:
                return createItemViewHolder(parent);

        }
    }

    /**
     * 由具体的子类创建对应的ViewHolder
     */
    public abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent);

    /**
     * 由具体的子类绑定自定义数据
     */
    public abstract void bindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }

    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
            TextView textView = itemView.findViewById(R.id.debug_plugin_page_message_tips);
            // The footer text is set once, when the holder is created, not on each bind.
            textView.setText(DebugInfo.getTitle());
        }
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
