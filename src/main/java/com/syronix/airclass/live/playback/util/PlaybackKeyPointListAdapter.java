/*
 * Shows a video's knowledge points in a RecyclerView, one row per item with its title, start time
 * and thumbnail, and reports the tapped item's time through a callback. getItemViewType picks
 * layout 1 or 2 from the item's type. onCreateViewHolder hands that number to createHolder and
 * Holder, and bindItem reads it back from the holder to fill the extra fields of layout 2.
 * setClickCallback has to be called before any row is tapped, because the click handler uses the
 * callback without checking it.
 */
package com.syronix.airclass.live.playback.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.base.Callback2;
import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.common.net.model.v1.Videomap;
import com.baidu.homework.common.utils.TextUtil;
import com.syronix.airclass.lib_teaching_ui.R;

import java.util.ArrayList;
import java.util.List;

public class PlaybackKeyPointListAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<Videomap.KnowledgeMapItem> items = new ArrayList<>();
    private Callback2 clickCallback;//点击回调

    public PlaybackKeyPointListAdapter(Context context, List<Videomap.KnowledgeMapItem> list) {
        this.context = context;
        this.items = list;
    }

    /**
     * Only types 1 and 2 inflate a view, and these are the only values getItemViewType returns.
     */
    public Holder createHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == 1) {
            view = LayoutInflater.from(context).inflate(R.layout.live_playback_key_point_item_layout, null);
        } else if (viewType == 2) {
            view = LayoutInflater.from(context).inflate(R.layout.live_playback_key_point_item_new_layout, null);
        }
        return new Holder(view, viewType);
    }

    public void bindItem(Holder holder, int position) {
        // The title is set for every row; for type 2 it is overwritten below with titleContent,
        // shown beside titlePrefix.
        holder.title.setText(items.get(position).title);
        // t is the item's start time, formatted for display; the click handler reports this same
        // value.
        holder.startTime.setText(PlaybackUtil.formatTime(items.get(position).t));
        holder.image.bind(TextUtil.getBigPic(items.get(position).pid));
        if (holder.viewType == 2) {
            // Type-2 rows hide the divider on the first row only: position 0 gives GONE, and
            // position 1 or later gives VISIBLE.
            holder.divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            holder.titlePrefix.setText(items.get(position).titlePrefix);
            holder.title.setText(items.get(position).titleContent);
        }
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is replaced on every bind and captures the position from that bind,
                // so it reports the item the row was last bound to.
                clickCallback.callback(items.get(position).t);
            }
        });
    }

    public void setClickCallback(Callback2<Integer> callback) {
        clickCallback = callback;
    }

    @Override
    public int getItemCount() {
        // Always equals items.size(), so the list supplied by the constructor or setData must not
        // be null.
        return items.size() > 0 ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // type 为 "17" 的条目使用新布局
        if ("17".equals(items.get(position).type)) {
            // Type 2 selects the new item layout in createHolder, and in Holder it also looks up
            // the divider and prefix views.
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((Holder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public static class Holder extends RecyclerView.ViewHolder {
        /**
         * Read by bindItem to decide whether the layout-2 fields exist and can be filled.
         */
        public int viewType;
        private TextView titlePrefix;
        private TextView startTime;
        private TextView title;
        private RecyclingImageView image;
        private RelativeLayout itemLayout;
        private View divider;

        public Holder(View view, int viewType) {
            super(view);
            this.viewType = viewType;
            // Only layout 2 holds the divider and prefix views; for type 1 they stay null, which
            // is why bindItem touches them only when viewType is 2.
            if (viewType == 2) {
                divider = view.findViewById(R.id.ll_playback_key_point_divider);
                titlePrefix = view.findViewById(R.id.tv_playback_key_point_title_prefix);
            }
            itemLayout = view.findViewById(R.id.ll_playback_key_point_item);
            image = (RecyclingImageView) view.findViewById(R.id.tv_playback_key_point_image);
            startTime = (TextView) view.findViewById(R.id.tv_playback_key_point_starttime);
            title = (TextView) view.findViewById(R.id.tv_playback_key_point_title);
        }
    }

    /**
     * The given list reference is stored as is, and every row is redrawn.
     */
    public void setData(List<Videomap.KnowledgeMapItem> params) {
        items = params;
        notifyDataSetChanged();
    }
}
