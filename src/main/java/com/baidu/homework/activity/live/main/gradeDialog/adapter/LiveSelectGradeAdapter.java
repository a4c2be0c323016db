/*
 * Adapter for a grid of grade buttons. setData copies the grades into the adapter's own list, and
 * setSelectedGradeId records which grade to mark. Both calls redraw every row. On bind, each row
 * compares its grade's id with the stored selection to choose the selected state and text color.
 * It also installs a tap handler that passes the grade's id and name to the listener set through
 * setGradeClickListener.
 */
package com.baidu.homework.activity.live.main.gradeDialog.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.common.net.model.v1.GoodsGetskucate;
import com.syronix.airclass.sale.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The grades of one xuebu as a grid of buttons; the selected grade is marked. A tap reports the
 * grade's id and name.
 */
public class LiveSelectGradeAdapter extends RecyclerView.Adapter<LiveSelectGradeAdapter.GradeHolder> {

    public interface OnGradeClickListener {
        void onClickItem(int gradeId, String gradeName);
    }

    private static final int COLOR_SELECTED = Color.parseColor("#FA5A2A");
    private static final int COLOR_NORMAL = Color.parseColor("#141414");

    private final LayoutInflater inflater;
    private final List<GoodsGetskucate.CateList.XuebuListItem.GradeListItem> grades = new ArrayList<>();
    private OnGradeClickListener listener;
    /**
     * Starts at -1, so no row is marked until setSelectedGradeId is called, unless some grade
     * really has id -1.
     */
    private int selectedGradeId = -1;

    public LiveSelectGradeAdapter(Activity activity) {
        this.inflater = LayoutInflater.from(activity);
    }

    public void setGradeClickListener(OnGradeClickListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the entries into the adapter's own list, so changes the caller later makes to its
     * list do not reach the grid. A null list leaves the grid empty.
     */
    public void setData(List<GoodsGetskucate.CateList.XuebuListItem.GradeListItem> list) {
        grades.clear();
        if (list != null) {
            grades.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Redraws every row, because both the old and the new selected row must change color. The
     * adapter keeps no record of which row was marked before.
     */
    public void setSelectedGradeId(int gradeId) {
        this.selectedGradeId = gradeId;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return grades.size();
    }

    @Override
    public GradeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GradeHolder(inflater.inflate(R.layout.live_select_grade_item, parent, false));
    }

    @Override
    public void onBindViewHolder(GradeHolder holder, int position) {
        final GoodsGetskucate.CateList.XuebuListItem.GradeListItem grade = grades.get(position);
        holder.name.setText(grade.gradeName);
        // Only the id is compared, so two grades with the same id are both marked.
        boolean selected = grade.gradeId == selectedGradeId;
        holder.name.setSelected(selected);
        holder.name.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
        // The handler captures this row's grade when the row is bound, and reads the listener at
        // tap time. A listener set after binding is still used, and taps before one is set are
        // dropped.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClickItem(grade.gradeId, grade.gradeName);
            }
        });
    }

    static class GradeHolder extends RecyclerView.ViewHolder {
        final TextView name;

        GradeHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.live_select_grade_name);
        }
    }
}
