/*
 * Backs a vertical RecyclerView list of exercise items. Each row shows the exercise type name and
 * a formatted start time, and a tap logs a click event and reports that start time through the
 * seek callback. RecyclerView calls onCreateViewHolder and onBindViewHolder, which hand off to
 * createHolder and bindHolder. setData swaps the list and forces a full rebind. Most methods first
 * offer the call to PatchProxy and skip their own body when it reports the call as supported.
 */
package com.syronix.airclass.live.playback.question;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.base.Callback2;
import com.baidu.homework.base.HolderBase;
import com.baidu.homework.common.net.model.v1.Videomap;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.lib_teaching_ui.R;
import com.syronix.airclass.live.playback.util.PlaybackUtil;

import java.util.ArrayList;
import java.util.List;

import live.playback.config.PlaybackParams;
import stat.PlaybackEvent;

public class QuestionAdapter extends RecyclerView.Adapter{
    /**
     * Passed to each PatchProxy.proxy call in this class; when the returned result is supported,
     * the method returns that result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 上下文
     */
    private Context context;
    /**
     * 做题数据
     */
    private List<Videomap.ExerciseNewListItem> exerciseList = new ArrayList<>();

    /**
     * Receives the start time of a tapped row; it must be set before any row can be tapped, since
     * onClick calls it directly.
     */
    private Callback2<Integer> seekCallback;

    private PlaybackParams host;

    /**
     * Keeps the given list by reference, so changes the caller later makes to that list show up
     * here once rows are rebound.
     */
    public QuestionAdapter(Context context,List<Videomap.ExerciseNewListItem> list,PlaybackParams host){
        this.context = context;
        this.exerciseList = list;
        this.host = host;
    }

    /**
     * Caches the three views of one row layout, so bindHolder doesn't look them up again on each
     * bind.
     */
    public static class Holder extends RecyclerView.ViewHolder implements HolderBase.Tag {
        /**
         * 条目布局
         */
        LinearLayout itemLayout;
        /**
         * 大标题
         */
        TextView titleView;
        /**
         * 时间文本
         */
        TextView timeView;
        public Holder(@NonNull View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.live_playback_base_question_time);
            titleView = (TextView) itemView.findViewById(R.id.live_playback_base_question_title);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_live_playback_base_question_item);
        }
    }

    public void setSeekCallback(Callback2<Integer> seekCallback) {
        this.seekCallback = seekCallback;
    }

    @Override
    public int getItemCount() {
        // Row count is the current list size, and 0 for an empty list.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18410, new Class[0], int.class);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        } else {
            return exerciseList.size()>0?exerciseList.size():0;
        }
    }

    /**
     * Fills a row from exerciseList at position; startTime is cast to int before formatting, so
     * any fractional part is dropped.
     */
    public void bindHolder(Holder holder, int position){
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 18409, new Class[]{Holder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        holder.titleView.setText(exerciseList.get(position).exerciseTypeName);
        holder.timeView.setText("做题时段："+PlaybackUtil.formatTime((int)exerciseList.get(position).startTime));
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 18414, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Reads the position at tap time rather than capturing the bound one, since rows
                // may have shifted since binding; NO_POSITION means the holder no longer maps to
                // an item, so the tap is ignored.
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                // Logs the click under problemID, with the exercise id turned into a string,
                // before seeking.
                PlaybackUtil.trackEvent(PlaybackEvent.EXERCISE_CLICK,host,"problemID",exerciseList.get(adapterPosition).exerciseId+"");
                seekCallback.callback((int)exerciseList.get(adapterPosition).startTime);
            }
        });
    }

    /**
     * Inflates the row layout without a parent and wraps it in a Holder; called from
     * onCreateViewHolder.
     */
    public Holder createHolder(ViewGroup parent, int viewType){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 18408, new Class[]{ViewGroup.class, Integer.TYPE}, Holder.class);
        if (result.isSupported) {
            return (Holder) result.result;
        } else {
            View v = LayoutInflater.from(context).inflate(R.layout.live_playback_base_question_item_layout,  null);
            return new Holder(v);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (!PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 18412, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            bindHolder((Holder) holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 18413, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        if (result.isSupported) {
            return (RecyclerView.ViewHolder) result.result;
        } else {
            return createHolder(parent, viewType);
        }
    }

    /**
     * Replaces the list reference and redraws every row; QuestionPanel passes its own exercises
     * list here, the same object it gave the constructor.
     */
    public void setData(List<Videomap.ExerciseNewListItem> exerciseList) {
        if (PatchProxy.proxy(new Object[]{exerciseList}, this, changeQuickRedirect, false, 18411, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        this.exerciseList = exerciseList;
        notifyDataSetChanged();
    }
}
