/*
 * Feeds a list view from its own list of menu rows, inflating one of two layouts per row by the
 * row's type. A menu row shows an icon, a title and an optional description. A divider row shows
 * nothing and cannot be tapped. setData replaces the rows and refreshes the list, and any position
 * passed to the getters must be below getCount.
 */
package app.score;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zhilinzhixue.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户中心菜单列表的适配器：菜单行和分组间隔两种行。
 */
public class UserMenuAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The adapter's own list: setData copies the entries in, so later edits to the caller's list
     * show only after setData is called again.
     */
    private final List<UserMenuItem> data = new ArrayList<>();

    public UserMenuAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list just empties the menu; notifyDataSetChanged runs in every case so the view
     * redraws.
     */
    public void setData(List<UserMenuItem> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public UserMenuItem getMenuItem(int position) {
        return data.get(position);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of type constants, since getItemViewType passes each row's type
        // field straight to the list's view recycler.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).type;
    }

    @Override
    public boolean isEnabled(int position) {
        // Only menu rows are enabled, so dividers get no click or selection highlight.
        return getItemViewType(position) == UserMenuItem.TYPE_MENU;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserMenuItem item = data.get(position);
        if (item.type == UserMenuItem.TYPE_DIVIDER) {
            // Views are recycled only among rows of the same view type, so a non-null convertView
            // here is already a divider layout.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.user_menu_divider, parent, false);
            }
            return convertView;
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.user_menu_item, parent, false);
        }
        ImageView icon = convertView.findViewById(R.id.user_menu_item_icon);
        TextView title = convertView.findViewById(R.id.user_menu_item_title);
        TextView desc = convertView.findViewById(R.id.user_menu_item_desc);
        icon.setImageResource(item.iconRes);
        title.setText(item.title);
        desc.setText(item.desc);
        // TextUtils.isEmpty treats null and "" alike; either hides the description view instead of
        // leaving a blank gap.
        desc.setVisibility(TextUtils.isEmpty(item.desc) ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
