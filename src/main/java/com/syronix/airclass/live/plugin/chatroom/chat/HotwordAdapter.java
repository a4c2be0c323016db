/*
 * Supplies a list of hotword strings to an AdapterView, one TextView row per item, and forwards
 * taps on a row's text to one registered listener. The list is held by reference and read on every
 * getCount and getView call, so edits to it show once the host calls notifyDataSetChanged. Rows
 * are recycled through a ViewHolder kept in each row's tag, and getView rebinds both text and
 * click handler on every call. Each method first passes the call to PatchProxy and returns the
 * proxy's result instead when isSupported is set.
 */
package com.syronix.airclass.live.plugin.chatroom.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.lib_teaching_plugin.R;

import java.util.ArrayList;

/**
 * T is not checked anywhere, but getView casts each item to String, so the list must hold strings
 * or binding throws ClassCastException.
 */
public class HotwordAdapter<T> extends BaseAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    //上下文对象
    private Context context;
    //点击回调
    OnHotwordClickListener hotwordListener;
    //数据
    private ArrayList<T> items;

    /**
     * Only one listener is kept, so a later call replaces the earlier one; passing null silences
     * taps because onClick checks for null.
     */
    public void setOnHotwordClickListener(OnHotwordClickListener listener) {
        this.hotwordListener = listener;
    }

    public int getCount() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18934, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // A null list counts as empty, so the view shows no rows.
        return this.items == null ? 0 : this.items.size();
    }

    public Object getItem(int position) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 18935, new Class[]{Integer.TYPE}, Object.class);
        if (proxy.isSupported) {
            return proxy.result;
        }
        return this.items == null ? 0 : this.items.get(position);
    }

    public long getItemId(int position) {
        // Ids are just positions, so they do not stay with an item when the list changes.
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 18936, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        ViewHolder holder = null;
        View rowView = convertView;
        // A new row is inflated without a parent and tagged with a fresh holder; a recycled row
        // reuses the holder from its tag, so findViewById runs once per row view.
        if (rowView == null) {
            holder = new ViewHolder();
            rowView = LayoutInflater.from(this.context).inflate(R.layout.teaching_plugin_chatroom_new_hotword_popwindow_item, (ViewGroup) null);
            holder.textView = (TextView) rowView.findViewById(R.id.hotword_tv);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }
        // A new listener is attached on every bind and reads hotwordListener at tap time, so a
        // listener set after the rows were bound is still reached. The tapped TextView is passed
        // on, so the receiver can read the word from it.
        holder.textView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View v) {
                OnHotwordClickListener onHotwordClickListener;
                if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 18937, new Class[]{View.class}, Void.TYPE).isSupported && (onHotwordClickListener = HotwordAdapter.this.hotwordListener) != null) {
                    onHotwordClickListener.onHotwordClick(v);
                }
            }
        });
        // Text is only set when both the list and the TextView exist; otherwise a recycled row
        // keeps its old text.
        if (!(this.items == null || holder.textView == null)) {
            holder.textView.setText((String) this.items.get(position));
        }
        return rowView;
    }

    public HotwordAdapter(Context context, ArrayList<T> items) {
        this.context = context;
        this.items = items;
    }

    public static class ViewHolder {
        TextView textView;
    }

    public interface OnHotwordClickListener {
        void onHotwordClick(View view);
    }
}
