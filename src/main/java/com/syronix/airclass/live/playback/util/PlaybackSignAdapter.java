/*
 * Shows a list of playback sign items, each with a formatted time, a title, a screenshot and a
 * type icon, and manages choosing items for deletion. Rows are created by onCreateViewHolder
 * through createViewHolder and filled by bindView through bindItemView. Outside delete mode, a tap
 * on a screenshot reports the sign time to the seek callback. In delete mode, taps on the row or
 * the screenshot toggle its checkbox, which updates selectedItems and then calls the selection
 * callback. Both callbacks must be set before the user taps a row, since their click handlers call
 * them unchecked.
 */
package com.syronix.airclass.live.playback.util;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.homework.base.BaseAdapter;
import com.baidu.homework.base.Callback2;
import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.common.net.model.v1.Lessonvideosign;
import com.baidu.homework.common.utils.TextUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.lib_teaching_ui.R;

import java.util.ArrayList;
import java.util.List;

public class PlaybackSignAdapter extends BaseAdapter {
    /**
     * Each method first passes its arguments to PatchProxy with this field; when the result
     * reports isSupported, that result or an early return replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Same list object passed to the constructor or setData; it is never copied, so outside
     * changes show up after the next notifyDataSetChanged.
     */
    private List<Lessonvideosign.SignlistItem> items = new ArrayList<>();
    /**
     * Items ticked for deletion, kept free of duplicates by updateSelection; it is not cleared by
     * setDeleteMode or setData.
     */
    private List<Lessonvideosign.SignlistItem> selectedItems = new ArrayList<>();
    private boolean deleteMode = false;
    /**
     * Receives the sign time, narrowed to int, when a screenshot is tapped outside delete mode.
     */
    private Callback2<Integer> seekCallback;
    /**
     * Called with null after every checkbox click, so the listener must read the new state through
     * getSelectedItems.
     */
    private Callback2 selectionCallback;

    public PlaybackSignAdapter(Context context, List<Lessonvideosign.SignlistItem> data) {
        super(context, R.layout.live_base_playback_sign_math_item_layout);
        items = data;
    }

    /**
     * Reads isChecked after the click has already toggled the box, so the value is the new state.
     */
    private void onItemCheckChanged(final ViewHolder holder, final Lessonvideosign.SignlistItem item) {
        if (PatchProxy.proxy(new Object[]{holder, item}, this, changeQuickRedirect, false, 18535, new Class[]{ViewHolder.class, Lessonvideosign.SignlistItem.class}, Void.TYPE).isSupported) {
            return;
        }
        updateSelection(holder.checkBox.isChecked(), item);
    }

    private void updateSelection(Boolean isChecked, Lessonvideosign.SignlistItem item) {
        if (PatchProxy.proxy(new Object[]{isChecked, item}, this, changeQuickRedirect, false, 18536, new Class[]{Boolean.class, Lessonvideosign.SignlistItem.class}, Void.TYPE).isSupported) {
            return;
        }
        // The contains checks keep the list unique: ticking an item twice adds it once, and
        // unticking an item that is not there does nothing. Matching relies on SignlistItem
        // equality.
        if (isChecked) {
            if (!selectedItems.contains(item)) {
                selectedItems.add(item);
            }
        } else {
            if (selectedItems.contains(item)) {
                selectedItems.remove(item);
            }
        }
    }

    public Lessonvideosign.SignlistItem getSignItem(int pos) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{pos}, this, changeQuickRedirect, false, 18534, new Class[]{Integer.TYPE}, Lessonvideosign.SignlistItem.class);
        if (proxy.isSupported) {
            return (Lessonvideosign.SignlistItem) proxy.result;
        }
        // A null list gives null here, matching getCount reporting zero rows; an index outside the
        // list still throws from List.get.
        if (items == null) {
            return null;
        }
        return items.get(pos);
    }

    public void bindItemView(int position, final ViewHolder holder, final Lessonvideosign.SignlistItem signItem) {
        if (PatchProxy.proxy(new Object[]{new Integer(position), holder, signItem}, this, changeQuickRedirect, false, 18531, new Class[]{Integer.TYPE, ViewHolder.class, Lessonvideosign.SignlistItem.class}, Void.TYPE).isSupported) {
            return;
        }
        // signtime is cast to int for both the displayed time and the seek callback, so any
        // fractional part is dropped.
        holder.timeText.setText(PlaybackUtil.formatTime((int) signItem.signtime));
        holder.contentText.setText(signItem.title);
        holder.screenImage.bind(TextUtil.getBigPic(signItem.pictures.pid), 0, 0);
        holder.checkBox.setVisibility(deleteMode ? View.VISIBLE : View.GONE);
        // Views are recycled, so each branch resets every listener and the checkbox state;
        // otherwise a reused row would keep the previous item's behaviour.
        if (deleteMode) {
            holder.checkBox.setVisibility(View.VISIBLE);
            // Restores the tick from selectedItems, since a recycled checkbox may still show
            // another item's state.
            holder.checkBox.setChecked(selectedItems.contains(signItem));
            holder.itemRoot.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 18541, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // performClick toggles the box and runs its click listener, so row taps follow
                    // the same path as direct taps. Example: an unticked item is tapped, the box
                    // becomes checked, onItemCheckChanged sees true and the item is added.
                    holder.checkBox.performClick();
                }
            });
            holder.screenImage.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 18542, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    holder.checkBox.performClick();
                }
            });
        } else {
            holder.checkBox.setVisibility(View.GONE);
            // Clears the toggle handler left from delete mode so the row no longer reacts to taps.
            holder.itemRoot.setOnClickListener(null);
            holder.screenImage.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 18543, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    seekCallback.callback((int) signItem.signtime);
                }
            });
        }
        // Values 0 to 3 pick one of four drawables; any other value leaves whatever image the
        // recycled view already shows.
        switch (signItem.titletype) {
            case 0:
                holder.icon.setImageResource(R.drawable.live_video_icon_sign_default);
                break;
            case 1:
                holder.icon.setImageResource(R.drawable.live_video_icon_sign_important);
                break;
            case 2:
                holder.icon.setImageResource(R.drawable.live_video_icon_sign_no_understand);
                break;
            case 3:
                holder.icon.setImageResource(R.drawable.live_video_icon_sign_undefined);
                break;
            default:
                break;
        }
        // Set in both modes, though the box is only visible and clickable in delete mode.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 18544, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                onItemCheckChanged(holder, signItem);
                selectionCallback.callback(null);
            }
        });
    }

    /**
     * Returns the adapter's own list rather than a copy, so changes made by the caller change the
     * selection.
     */
    List<Lessonvideosign.SignlistItem> getSelectedItems() {
        return selectedItems;
    }

    public boolean isDeleteMode() {
        return deleteMode;
    }

    /**
     * Looks up each child view once when the row view is created, so binding avoids repeated
     * findViewById calls.
     */
    public ViewHolder createViewHolder(View view, int position) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view, new Integer(position)}, this, changeQuickRedirect, false, 18532, new Class[]{View.class, Integer.TYPE}, ViewHolder.class);
        if (proxy.isSupported) {
            return (ViewHolder) proxy.result;
        }
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.timeText = view.findViewById(R.id.tv_playback_sign_time);
        viewHolder.contentText = view.findViewById(R.id.tv_playback_sign_content);
        viewHolder.checkBox = view.findViewById(R.id.live_base_sign_delete_checkbox);
        viewHolder.icon = view.findViewById(R.id.tv_playback_sign_icon);
        viewHolder.screenImage = view.findViewById(R.id.tv_playback_sign_screen);
        viewHolder.itemRoot = view.findViewById(R.id.rl_playback_sign_item_root);
        return viewHolder;
    }

    public void setSelectionCallback(Callback2 callback) {
        selectionCallback = callback;
    }

    public void setSeekCallback(Callback2<Integer> seekCallback) {
        this.seekCallback = seekCallback;
    }

    /**
     * notifyDataSetChanged rebinds every visible row, which shows or hides the checkboxes and
     * swaps the click handlers.
     */
    public void setDeleteMode(boolean mode) {
        if (PatchProxy.proxy(new Object[]{new Byte(mode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18530, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        deleteMode = mode;
        notifyDataSetChanged();
    }

    /**
     * Holds the row's child views between binds; the package-private constructor limits creation
     * to this package.
     */
    public static class ViewHolder implements BaseViewHolder {
        public TextView timeText;
        public TextView contentText;
        public CheckBox checkBox;
        public ImageView icon;
        public RecyclingImageView screenImage;
        public View itemRoot;

        ViewHolder() {
        }
    }

    /**
     * Casts the holder and item; this holds because onCreateViewHolder returns this ViewHolder and
     * getItem returns SignlistItem values.
     */
    @Override
    public void bindView(int position, BaseViewHolder holder, Object item) {
        if (PatchProxy.proxy(new Object[]{new Integer(position), holder, item}, this, changeQuickRedirect, false, 18539, new Class[]{Integer.TYPE, BaseViewHolder.class, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        bindItemView(position, (ViewHolder) holder, (Lessonvideosign.SignlistItem) item);
    }

    /**
     * A null list reports zero rows, so no bind runs against missing data.
     */
    @Override
    public int getCount() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18533, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        return items != null ? items.size() : 0;
    }

    /**
     * Delegates to getSignItem so both accessors share the null handling.
     */
    @Override
    public Object getItem(int position) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 18537, new Class[]{Integer.TYPE}, Object.class);
        return proxy.isSupported ? proxy.result : getSignItem(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(View view, int position) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view, new Integer(position)}, this, changeQuickRedirect, false, 18538, new Class[]{View.class, Integer.TYPE}, BaseViewHolder.class);
        return proxy.isSupported ? (BaseViewHolder) proxy.result : createViewHolder(view, position);
    }

    /**
     * Replaces the list reference and refreshes the rows; entries from the old list stay in
     * selectedItems.
     */
    public void setData(List<Lessonvideosign.SignlistItem> data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 18529, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        items = data;
        notifyDataSetChanged();
    }
}
