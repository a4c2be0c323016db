/*
 * Backs the hot-word popup's ListView with one TextView row per item, and reports taps on a row's
 * text to a single ItemClickListener with the tapped view itself, so the receiver reads the word
 * from the view's text rather than from a position.
 */
package debug.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.work.debugplugin.R;

import java.util.LinkedList;

public class HotWordAdapter<T> extends BaseAdapter {

    private Context context;
    private LinkedList<T> items;
    ItemClickListener itemClickListener;

    public interface ItemClickListener{
        void onItemClick(View view);
    }

    public HotWordAdapter(Context context, LinkedList<T> items) {
        this.context = context;
        this.items = items;
    }

    public void setItemClickListener(ItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? 0 : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        View view = convertView;
        // Rows are recycled: a new row is inflated only when convertView is null, and its
        // ViewHolder is stored in the view's tag so a reused row skips findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.debug_plugin_filter_tag_list_popwindow_item, null);
            viewHolder.textView = view.findViewById(R.id.hotword_tv);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The click listener is reattached on each bind and checks itemClickListener at tap time,
        // so a listener set after rows are built still receives taps.
        viewHolder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemClickListener != null){
                    itemClickListener.onItemClick(v);
                }
            }
        });
        if (items != null && viewHolder.textView != null) {
            // The cast means items must be Strings in practice, whatever T is.
            viewHolder.textView.setText((String)items.get(position));
        }
        return view;
    }

    public static class ViewHolder {
        TextView textView;
    }
}
