/*
 * Shows a titled grid of items, each an integer key paired with a label, and reports the key the
 * user taps. After construction, callers must run init to bind the title and list, which finds the
 * grid and creates the ItemAdapter; setOnChooseListener, setSelectId and updateValues use that
 * grid or adapter. A tap is ignored for keys 999 and 998 and for keys outside allowCourseId.
 * Otherwise the adapter marks the key as selected and redraws the highlight, then the listener
 * receives the key. Most methods first offer the call to PatchProxy, which may handle it instead.
 */
package com.baidu.homework.belvozo.choose.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.homework.base.Pair;
import com.baidu.homework.common.ui.util.ScreenUtil;
import com.baidu.homework_belvozo.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class ChooseItemView extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A tap passes only if the key's decimal text is a substring of this string. Because commas
     * sit between the digits, this admits exactly keys 1 to 9; 0, negative keys and multi-digit
     * keys such as 10 are rejected.
     */
    private String allowCourseId = "1,2,3,4,5,6,7,8,9";
    private short mMaxCourse = 6;
    /**
     * Holds a colour resource id, not a colour value; refreshTitleTextBgState resolves it. init
     * replaces it for some titles, and the new value persists into later init calls.
     */
    private int titleTextBgColor = R.color.skin_bg_2;

    public enum ViewType {
        HOMEWORK;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    private GridView mGridView;
    private int mGradeId;
    private ItemChooseListener mOnChooseListener;
    private ItemAdapter mChooseAdapter;
    private ViewType viewType;

    public ChooseItemView(Context context, ViewType viewType) {
        super(context);
        initView(context, viewType);
    }

    public ChooseItemView(Context context, AttributeSet attrs, ViewType viewType) {
        super(context, attrs);
        initView(context, viewType);
    }

    /**
     * Inflates the item layout with no parent and adds it as this view's child, so the XML root's
     * layout attributes are not applied by the inflater. For HOMEWORK the title gains 3dp of extra
     * left padding.
     */
    private void initView(Context context, ViewType viewType) {
        if (PatchProxy.proxy(new Object[] { context, viewType }, this, changeQuickRedirect, false, 13126
                , new Class[] { Context.class, ViewType.class }, Void.TYPE).isSupported) {
            return;
        }
        View view = LayoutInflater.from(getContext()).inflate(R.layout.choose_grade_vw_item, null);
        addView(view);
        if (viewType == ViewType.HOMEWORK) {
            TextView title = (TextView) findViewById(R.id.choose_grade_tv_title);
            title.setPadding(title.getPaddingLeft() + ScreenUtil.dp2px(3),
                    title.getPaddingTop(), title.getPaddingRight(), title.getPaddingBottom());
        }
    }

    /**
     * Resolves titleTextBgColor through the resources and paints the title background with it;
     * init calls this after changing that field.
     */
    private void refreshTitleTextBgState(boolean forceRefresh) {
        if (PatchProxy.proxy(new Object[] { new Byte(forceRefresh ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, 13128
                , new Class[] { Boolean.TYPE }, Void.TYPE).isSupported) {
            return;
        }
        TextView title = (TextView) findViewById(R.id.choose_grade_tv_title);
        title.setBackgroundColor(getContext().getResources().getColor(titleTextBgColor));
    }

    public ItemAdapter getAdapter() {
        return mChooseAdapter;
    }

    /**
     * Must run before setOnChooseListener, setSelectId and updateValues, which use the grid and
     * adapter set up here. Each call builds a new adapter, which drops any earlier selection. The
     * adapter keeps the list it is given, not a copy, so later changes to that list show after
     * notifyDataSetChanged.
     */
    public void init(String title, List<Pair<Integer, String>> items, ViewType viewType) {
        if (PatchProxy.proxy(new Object[] { title, items, viewType }, this, changeQuickRedirect, false
                , 13127, new Class[] { String.class, List.class, ViewType.class }, Void.TYPE).isSupported) {
            return;
        }
        TextView titleTextView = (TextView) findViewById(R.id.choose_grade_tv_title);
        LayoutParams titleParam =
                (LayoutParams) titleTextView.getLayoutParams();
        titleTextView.setText(title);
        mGridView = (GridView) findViewById(R.id.choose_grade_gv_content);
        // An empty title turns the title view into a 0.5dp line with 14dp side margins on
        // skin_bg_1, acting as a divider. A title that equals the grade-choice string, ignoring
        // case, gets a transparent background, wrapped height and a 10dp top margin. Any other
        // title keeps the XML layout.
        if (TextUtils.isEmpty(title)) {
            titleTextBgColor = R.color.skin_bg_1;
            refreshTitleTextBgState(true);
            titleParam.leftMargin = ScreenUtil.dp2px(14);
            titleParam.rightMargin = ScreenUtil.dp2px(14);
            titleParam.height = ScreenUtil.dp2px(.5f);
            titleTextView.setLayoutParams(titleParam);
            mGridView.setPadding(0, ScreenUtil.dp2px(17), 0, ScreenUtil.dp2px(17));
        } else if (getResources().getString(R.string.autoanswer_choose_grade_title).equalsIgnoreCase(title)) {
            titleTextBgColor = R.color.transparent;
            refreshTitleTextBgState(true);
            titleParam.height = LayoutParams.WRAP_CONTENT;
            titleParam.topMargin = ScreenUtil.dp2px(10);
            titleTextView.setLayoutParams(titleParam);
            mGridView.setPadding(0, ScreenUtil.dp2px(14), 0, ScreenUtil.dp2px(17));
        }
        this.viewType = viewType;
        mChooseAdapter = new ItemAdapter(getContext(), items, viewType);
        mGridView.setAdapter(mChooseAdapter);
        mChooseAdapter.notifyDataSetChanged();
        // Repaints with the colour chosen above, or with skin_bg_2 or an earlier init's choice
        // when neither branch matched.
        refreshTitleTextBgState(false);
    }

    /**
     * Sets mMaxCourse to 3 for grade 1 and to 6 for grades 20 and 30. Any other grade keeps the
     * previous value, which starts at 6. Unlike most methods here, this one has no patch hook.
     */
    public void setGradeId(int gradeId) {
        mGradeId = gradeId;
        switch (gradeId) {
            case 1:
                mMaxCourse = 3;
                break;
            case 20:
                mMaxCourse = 6;
                break;
            case 30:
                mMaxCourse = 6;
                break;
            default:
                break;

        }
    }

    /**
     * Must follow init, because mGridView is assigned there and is null before, which would throw
     * NullPointerException. Each call replaces the grid's click listener. With a null listener, a
     * tap still moves the highlight.
     */
    public void setOnChooseListener(ItemChooseListener listener) {
        if (PatchProxy.proxy(new Object[] { listener }, this, changeQuickRedirect, false, 13129
                , new Class[] { ItemChooseListener.class }, Void.TYPE).isSupported) {
            return;
        }
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (PatchProxy
                        .proxy(new Object[] { parent, view, new Integer(position), new Long(id) }, this,
                                changeQuickRedirect, false, 13132
                                , new Class[] { AdapterView.class, View.class, Integer.TYPE, Long.TYPE },
                                Void.TYPE).isSupported) {
                    return;
                }
                // The item's key, not its grid position, is what gets selected and reported.
                int index = mChooseAdapter.getItemKey(position);
                // Keys 999 and 998 can never be chosen, even if they appear in the list.
                if (index == 999 || index == 998) {
                    return;
                }
                // Key 4 becomes "4", which appears in allowCourseId, so the tap goes on; key 10
                // becomes "10", which does not appear, so the tap is dropped.
                if (!allowCourseId.contains("" + mChooseAdapter.getItemKey(position))) {
                    return;
                }
                // The highlight moves before the listener is told, and it moves even when no
                // listener is set.
                mChooseAdapter.setSelectedId(index);
                if (null != listener) {
                    listener.onItemChosen(index);
                }
            }
        });
    }

    /**
     * Only changes the highlight and never calls the listener; needs init first.
     */
    public void setSelectId(int id) {
        if (PatchProxy.proxy(new Object[] { new Integer(id) }, this, changeQuickRedirect, false, 13131
                , new Class[] { Integer.TYPE }, Void.TYPE).isSupported) {
            return;
        }
        mChooseAdapter.setSelectedId(id);
    }

    /**
     * Swaps the list but keeps selectedId, so the highlight stays on that key whenever the new
     * list still contains it.
     */
    public void updateValues(List<Pair<Integer, String>> values) {
        if (PatchProxy.proxy(new Object[] { values }, this, changeQuickRedirect, false, 13130
                , new Class[] { List.class }, Void.TYPE).isSupported) {
            return;
        }
        mChooseAdapter.setItems(values);
    }

    public interface ItemChooseListener {
        void onItemChosen(int id);
    }

    /**
     * An inner class, so getView can reach resources through the outer view's context. It reads
     * straight from the list it holds, and getItemId returns the position itself.
     */
    public class ItemAdapter extends BaseAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;

        private List<Pair<Integer, String>> items = new ArrayList<Pair<Integer, String>>();
        private Context context;
        /**
         * Starts at 0, so an item whose key is 0 shows as selected until another id is set.
         */
        private int selectedId;
        private ViewType viewType;

        public ItemAdapter(Context context, List<Pair<Integer, String>> items, ViewType viewType) {
            this.context = context;
            this.items = items;
            this.viewType = viewType;
        }

        /**
         * A single field reused by every getView call; it holds the holder of whichever row was
         * bound last.
         */
        private ViewHolder holder;

        /**
         * Reads the entry through getItem, so a patched getItem also changes which key is reported
         * for a position.
         */
        public int getItemKey(int position) {
            PatchProxyResult result = PatchProxy.proxy(new Object[] { new Integer(position) }, this, changeQuickRedirect, false,
                    13136, new Class[] { int.class }, Integer.TYPE);
            if (result.isSupported) {
                return (Integer) result.result;
            }
            Pair<Integer, String> item = (Pair<Integer, String>) getItem(position);
            return item.getKey();
        }

        public void setSelectedId(int selectedId) {
            if (PatchProxy.proxy(new Object[] { new Integer(selectedId) }, this, changeQuickRedirect, false, 13135
                    , new Class[] { Integer.TYPE }, Void.TYPE).isSupported) {
                return;
            }
            this.selectedId = selectedId;
            notifyDataSetChanged();
        }

        public void setItems(List<Pair<Integer, String>> items) {
            if (PatchProxy.proxy(new Object[] { items }, this, changeQuickRedirect, false, 13133
                    , new Class[] { List.class }, Void.TYPE).isSupported) {
                return;
            }
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public void notifyDataSetChanged() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13134
                    , new Class[0], Void.TYPE).isSupported) {
                return;
            }
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13137,
                    new Class[0], Integer.TYPE);
            if (result.isSupported) {
                return (Integer) result.result;
            }
            // A null list passed to init or setItems makes this throw NullPointerException.
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            PatchProxyResult result = PatchProxy.proxy(new Object[] { new Integer(position) }, this, changeQuickRedirect, false,
                    13138, new Class[] { int.class }, Object.class);
            if (result.isSupported) {
                return result.result;
            }
            return items.get(position);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            PatchProxyResult result = PatchProxy
                    .proxy(new Object[] { new Integer(i), view, viewGroup }, this, changeQuickRedirect, false,
                            13139, new Class[] { Integer.TYPE, View.class, ViewGroup.class }, View.class);
            if (result.isSupported) {
                return (View) result.result;
            }
            // Row recycling: a new row inflates the grid-cell layout and stores its TextView in a
            // ViewHolder tag, while a recycled row reuses that tag.
            if (null == view) {
                holder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.ask_vw_item_grid_choose_grade,
                        null);
                holder.textView =
                        (TextView) view.findViewById(R.id.ask_tv_item_grid);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            Pair<Integer, String> item = items.get(i);
            // A null entry is shown as a blank plain View instead of a labelled cell.
            if (null == item) {
                return new View(context);
            }
            holder.textView.setText(item.getValue());
            // Rows are matched by key: after setSelectedId(3), only the item with key 3 gets the
            // pressed background and skin_bt_11 text, and the others get the normal background and
            // the selectable text colour state list.
            if (item.getKey() == selectedId) {
                holder.textView.setBackgroundDrawable(ChooseItemView.this.getContext().getResources()
                        .getDrawable(
                                R.drawable.skin_dialog_choose_grade_item_bg_p));
                holder.textView.setTextColor(ChooseItemView.this.getContext().getResources().getColor(R.color.skin_bt_11));
            } else {
                holder.textView.setBackgroundDrawable(ChooseItemView.this.getContext().getResources()
                        .getDrawable(
                                R.drawable.skin_dialog_choose_grade_item_bg));
                holder.textView.setTextColor(ChooseItemView.this.getContext().getResources().getColorStateList(R.color.skin_selectable_text_color));
            }
            return view;
        }

        /**
         * Caches the cell's TextView so that recycled rows skip findViewById.
         */
        public class ViewHolder {
            public static ChangeQuickRedirect changeQuickRedirect;
            private TextView textView;

            private ViewHolder() {}
        }

    }
}
