/*
 * A RecyclerView adapter that shows a list of picker items as single text rows and colors the
 * selected row differently. onCreateViewHolder delegates to createItemViewHolder to inflate a row,
 * and onBindViewHolder delegates to bindItem, which sets the text and then calls updateTextColor.
 * The selected index is stored in the adapter and compared against each bound position. Every
 * method that calls PatchProxy checks isSupported first; when it is true, the method returns the
 * proxy's result or returns early instead of running its own body.
 */
package com.syronix.design.picker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.design.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import pickerdata.PickerItemInterface;

public class RegionAdapter<T extends PickerItemInterface> extends RecyclerView.Adapter {
    /**
     * Static, so one value is shared by all adapter instances and passed to every PatchProxy call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private List<T> items = new ArrayList<>();
    /**
     * -1 means nothing is selected: positions start at 0, so no row matches and every row gets the
     * c1_2 color.
     */
    private int selectedPosition = -1;

    public RegionAdapter(Context context) {
        this.context = context;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;

        public ViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.name);
        }
    }

    /**
     * Copies the given elements into the adapter's own list, then notifies so all visible rows
     * rebind.
     */
    public void setItems(List<T> items) {
        if (PatchProxy.proxy(new Object[]{items}, this, changeQuickRedirect, false, 23310, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.items != null) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    public void bindItem(ViewHolder viewHolder, int position) {
        if (PatchProxy.proxy(new Object[]{viewHolder, new Integer(position)}, this, changeQuickRedirect, false, 23312, new Class[]{ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported || this.items == null || this.items.isEmpty()) {
            return;
        }
        // A null entry skips setting the text, but the row's color is still updated below.
        if (Objects.nonNull(this.items.get(position))) {
            PickerItemInterface startCity = this.items.get(position);
            viewHolder.nameText.setText(startCity.getItemText());
        }
        updateTextColor(viewHolder.nameText, position);
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 23311, new Class[]{ViewGroup.class, Integer.TYPE}, ViewHolder.class);
        if (result.isSupported) {
            return (ViewHolder) result.result;
        }
        return new ViewHolder(LayoutInflater.from(this.context).inflate(R.layout.common_ui_picker_region_list_item, parent, false));
    }

    /**
     * Both branches set a color, so a recycled row never keeps an old highlight. For example, with
     * selectedPosition 2, row 2 gets c7_1 and rows 0, 1 and 3 get c1_2.
     */
    public void updateTextColor(TextView textView, int position) {
        if (!PatchProxy.proxy(new Object[]{textView, new Integer(position)}, this, changeQuickRedirect, false, 23313, new Class[]{TextView.class, Integer.TYPE}, Void.TYPE).isSupported && textView != null) {
            if (this.selectedPosition == position) {
                textView.setTextColor(this.context.getResources().getColor(R.color.c7_1));
            } else {
                textView.setTextColor(this.context.getResources().getColor(R.color.c1_2));
            }
        }
    }

    /**
     * Only stores the index and does not notify the adapter, so the new highlight appears only
     * when rows are bound again.
     */
    public void setSelectedPosition(int selectedPosition2) {
        this.selectedPosition = selectedPosition2;
    }

    /**
     * Positions at or past the end return null; with 3 items, getItem(3) gives null rather than
     * throwing.
     */
    public Object getItem(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 23315, new Class[]{Integer.TYPE}, Object.class);
        if (result.isSupported) {
            return result.result;
        } else if (this.items == null || position >= this.items.size()) {
            return null;
        } else {
            return this.items.get(position);
        }
    }

    @Override
    public int getItemCount() {
        // A proxy result is expected to be a boxed Integer and is unboxed here.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23314, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        } else if (this.items == null) {
            return 0;
        } else {
            return this.items.size();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (!PatchProxy.proxy(new Object[]{viewHolder, new Integer(i)}, this, changeQuickRedirect, false, 23316, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            // The cast holds because onCreateViewHolder builds its holders through
            // createItemViewHolder, which creates this class's ViewHolder.
            bindItem((ViewHolder) viewHolder, i);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{viewGroup, new Integer(i)}, this, changeQuickRedirect, false, 23317, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        if (result.isSupported) {
            return (RecyclerView.ViewHolder) result.result;
        }
        // viewType is not used by the inflation, so every row uses the same layout.
        return createItemViewHolder(viewGroup, i);
    }
}
