/*
 * Lists the names of either the subjects or the course types in a Studentcourselistv1 response,
 * chosen by mode, as TextView rows built in code. selectedIndex marks one row with the first color
 * of each pair. A tap moves the mark to that row, redraws the whole list and tells the listener
 * the row's index and the current mode. The names are rebuilt from the data on every count and
 * bind, and each setter triggers a full refresh.
 */
package com.baidu.homework.activity.live.usercenter.mycourse.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.common.net.model.v1.Studentcourselistv1;
import com.baidu.homework.livecommon.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The choices of one filter of "my courses": the subjects (mode 0) or the course types (mode 1)
 * of the last answer. The chosen one is marked; a tap reports its index and the mode.
 */
public class MyCourseSubjectAdapter extends RecyclerView.Adapter<MyCourseSubjectAdapter.ItemHolder> {
    /**
     * Any mode value other than MODE_SUBJECT lists course types.
     */
    public static final int MODE_SUBJECT = 0;
    public static final int MODE_TYPE = 1;

    /**
     * Receives a position in the current mode's name list, along with that mode.
     */
    public interface OnFilterSelectedListener {
        void onFilterSelected(int selectedIndex, int selectedMode);
    }

    private final Context context;
    private Studentcourselistv1 data;
    private int mode = MODE_SUBJECT;
    /**
     * An index into the current mode's names. setData and setMode leave it unchanged, and an index
     * past the end marks no row.
     */
    private int selectedIndex = 0;
    private OnFilterSelectedListener listener;

    public MyCourseSubjectAdapter(Context context) {
        this.context = context;
    }

    public void setOnFilterSelectedListener(OnFilterSelectedListener listener) {
        this.listener = listener;
    }

    public void setData(Studentcourselistv1 data) {
        this.data = data;
        // A full refresh; getItemCount re-reads the names from the new data.
        notifyDataSetChanged();
    }

    public void setMode(int mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    /** The names of the choices of the current mode. */
    public List<String> getNames() {
        // A new list is built on every call, and both the count and each bind call this.
        List<String> names = new ArrayList<>();
        // Null data gives an empty list, so the adapter shows no rows.
        if (data == null) {
            return names;
        }
        if (mode == MODE_SUBJECT) {
            // Reads the list directly, so in subject mode data.subjectList must not be null; in
            // type mode the same holds for courseTypeList.
            for (Studentcourselistv1.SubjectListItem item : data.subjectList) {
                names.add(item.subjectName);
            }
        } else {
            for (Studentcourselistv1.CourseTypeListItem item : data.courseTypeList) {
                names.add(item.typeName);
            }
        }
        return names;
    }

    @Override
    public int getItemCount() {
        // The count follows the mode, so switching modes can change the number of rows.
        return getNames().size();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row is centered 14sp text, full width and 35dp high, with a 5dp margin on every
        // side.
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(14);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(35));
        int margin = DensityUtils.dp2px(5);
        params.setMargins(margin, margin, margin, margin);
        view.setLayoutParams(params);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, final int position) {
        // Compared by position, so after the data changes the same index marks whatever row is now
        // at that place.
        boolean selected = position == selectedIndex;
        holder.nameView.setText(getNames().get(position));
        holder.nameView.setSelected(selected);
        // Selected rows get the first color of each pair for text and background; all other rows
        // get the second.
        holder.nameView.setTextColor(selected ? Color.parseColor("#FF7A45") : Color.parseColor("#141414"));
        holder.nameView.setBackgroundColor(selected ? Color.parseColor("#FFF1E8") : Color.parseColor("#F5F6F8"));
        // Captures the position at bind time; every change calls notifyDataSetChanged, so rows are
        // bound again and the captured positions stay current.
        holder.nameView.setOnClickListener(v -> {
            // The mark moves and the list is redrawn before the listener runs, so the listener
            // sees the new selection.
            selectedIndex = position;
            notifyDataSetChanged();
            if (listener != null) {
                listener.onFilterSelected(position, mode);
            }
        });
    }

    /**
     * The row's root view is the TextView itself, kept as nameView.
     */
    public static class ItemHolder extends RecyclerView.ViewHolder {
        final TextView nameView;

        ItemHolder(TextView view) {
            super(view);
            nameView = view;
        }
    }
}
