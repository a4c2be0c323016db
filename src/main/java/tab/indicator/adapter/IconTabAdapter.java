/*
 * Builds the views for a tab bar that marks the selected tab with an icon: setData stores the tab
 * list, createView inflates one view per index holding a name, a type picture and a marker icon,
 * and records each of them by index, and setTabSelected restyles one tab by loading its views back
 * into the shared fields. The selected tab shows the icon passed to the constructor with bold 16sp
 * text, and the others hide it and use 14sp. For exactly five tabs, updateLayoutParams also
 * resizes the view held in itemView, so setTabSelected must point that field at the right view
 * before calling it.
 */
package tab.indicator.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.baidu.homework.common.ui.util.ScreenUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.design.R;
import com.syronix.design.tabbar.indicators.TabItem;
import com.syronix.design.tabbar.indicators.TabPageIndicatorV2;

import picker.util.PickerUtils;

import java.util.ArrayList;
import java.util.List;

public class IconTabAdapter extends TabPageIndicatorV2.TabAdapter<TabItem> {

    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private TextView nameView;
    private ImageView typeIcon;
    private ImageView selectedIcon;
    private List<TabItem> items;
    private int selectedPosition;
    private TabItem selectedTab;
    private int iconRes;
    /**
     * Screen width minus margin, computed once at construction and split five ways by
     * updateLayoutParams. Example: a 1080 px screen with a margin of 40 gives 1040, so each of
     * five tabs is 208 px.
     */
    private int itemWidth;
    /**
     * Shared with updateLayoutParams, which resizes whichever view this field holds; createView
     * leaves it on the newest view, and setTabSelected reassigns it for the given index.
     */
    private View itemView;
    private final SparseArray<View> itemViews = new SparseArray<>();
    private final SparseArray<TextView> nameViews = new SparseArray<>();
    private final SparseArray<ImageView> typeIcons = new SparseArray<>();
    private final SparseArray<ImageView> selectedIcons = new SparseArray<>();
    private int margin;

    public IconTabAdapter(Context context, @DrawableRes int iconRes, int margin) {
        this.context = context;
        this.iconRes = iconRes;
        this.margin = margin;
        itemWidth = ScreenUtil.getScreenWidth() - this.margin;
    }

    /**
     * Runs only for exactly five tabs and only when no patch takes over. Every tab gets a fifth of
     * itemWidth. The selected tab also gets a left margin equal to margin, and the fresh params
     * clear that margin again once the tab is deselected.
     */
    private void updateLayoutParams(boolean selected) {
        if (!PatchProxy.proxy(new Object[]{new Byte(selected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 23614, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported && items.size() == 5) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if(selected) {
                layoutParams.width = itemWidth / 5;
                layoutParams.setMargins(margin,0,0,0);
            } else {
                layoutParams.setMargins(0,0,0,0);
                layoutParams.width = itemWidth / 5;
            }
            itemView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public View createView(LayoutInflater inflater, int index) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, new Integer(index)}, this, changeQuickRedirect, false, 23612, new Class[]{LayoutInflater.class, Integer.TYPE}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        itemView = inflater.inflate(R.layout.uxc_tab_bar_pager_indicator_item, null);
        nameView = itemView.findViewById(R.id.view_pager_indicator_name);
        typeIcon = itemView.findViewById(R.id.type_pic);
        selectedIcon = itemView.findViewById(R.id.selected_icon);
        itemViews.put(index, itemView);
        nameViews.put(index, nameView);
        typeIcons.put(index, typeIcon);
        selectedIcons.put(index, selectedIcon);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        nameView.setText(PickerUtils.identity(items.get(index).getText()));
        // One to four tabs each take an equal share of the screen width, e.g. 1080 / 4 = 270 px.
        // The second check repeats that width and adds 16dp of name padding for five or more tabs,
        // whose width stays wrap-content here until updateLayoutParams resizes a five-tab bar.
        if(items.size() < 5 && items.size() > 0) {
            layoutParams.width = ScreenUtil.getScreenWidth() / items.size();
        }
        if (items.size() < 5) {
            if(items.size() > 0) {
                layoutParams.width = ScreenUtil.getScreenWidth() / items.size();
            }
        } else {
            nameView.setPadding(ScreenUtil.dp2px(16), 0, ScreenUtil.dp2px(16), 0);
        }
        itemView.setLayoutParams(layoutParams);
        return itemView;
    }

    @Override
    public void setData(int selectedIndex, List<TabItem> data) {

        if (!PatchProxy.proxy(new Object[]{new Integer(selectedIndex), data}, this, changeQuickRedirect, false, 23611, new Class[]{Integer.TYPE, List.class}, Void.TYPE).isSupported) {
            if (data == null) {
                data = new ArrayList();
            }
            items = data;
            // An index past the end leaves selectedTab at its earlier value; a null list has
            // already been replaced by an empty one.
            if (selectedIndex < items.size()) {
                selectedTab = items.get(selectedIndex);
            }
        }
    }

    @Override
    public void setTabSelected(int index, boolean selected) {

        if (PatchProxy.proxy(new Object[]{new Integer(index), new Byte(selected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 23613, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        selectedPosition = index;
        itemView = itemViews.get(index);
        nameView = nameViews.get(index);
        typeIcon = typeIcons.get(index);
        selectedIcon = selectedIcons.get(index);
        // The name is always shown and the type picture always hidden, whichever branch follows.
        nameView.setVisibility(View.VISIBLE);
        typeIcon.setVisibility(View.GONE);
        // Fake bold is set on the TextView's own Paint, so it stays in effect across later calls
        // until the other branch clears it.
        Paint textPaint = nameView.getPaint();
        if (selected) {
            selectedIcon.setVisibility(View.VISIBLE);
            selectedIcon.setImageResource(iconRes);
            updateLayoutParams(selected);
            nameView.setTextColor(ContextCompat.getColor(context, R.color.c1_2));
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textPaint.setFakeBoldText(true);
        } else {
            updateLayoutParams(selected);
            selectedIcon.setVisibility(View.GONE);
            nameView.setTextColor(ContextCompat.getColor(context, R.color.c1_4));
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textPaint.setFakeBoldText(false);
        }
    }
}
