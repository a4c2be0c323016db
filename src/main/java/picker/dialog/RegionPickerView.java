/*
 * A three-tab region picker dialog, built on PickerDialog, that walks a province → city → district
 * hierarchy and reports the chosen positions. The PickerConfig passed to the constructor supplies
 * the layout, title styling, background colours and the listeners, and initView wires the views to
 * it. setProvinceData loads the top level. A tap in a list goes through selectItem, which records
 * the index, fills the next level's adapter from the item's children and advances currentLevel. A
 * tap on a tab goes through onClick and scrollToSelected to jump back. currentLevel is the shared
 * state that decides which list is shown, which tab is highlighted and where the underline
 * indicator moves, and the three indices are sent to config.columnListener.
 */
package picker.dialog;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.baidu.homework.common.ui.list.CustomRecyclerView;
import com.baidu.homework.common.ui.util.ScreenUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.design.R;
import com.syronix.design.picker.adapter.RegionAdapter;
import com.syronix.design.title.CommonTitleBar;

import java.util.List;

import pickerdata.PickerItemInterface;
import options.PickerConfig;

/**
 * Clicks on the three tab labels and on the cancel button all arrive at this class's onClick; list
 * rows use separate anonymous listeners.
 */
public class RegionPickerView extends PickerDialog implements View.OnClickListener {
    /**
     * Every guarded method below first asks PatchProxy.proxy with this redirect and runs its own
     * body only when the result reports the call as unsupported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView provinceTextView, cityTextView, districtTextView;
    private View selectedLine;
    private CustomRecyclerView provinceList, cityList, districtList;
    private RegionAdapter provinceAdapter, cityAdapter, districtAdapter;
    private Context context2;
    /**
     * The three indices are positions within the lists as they are currently loaded. Choosing a
     * province resets the city and district indices to 0, so 0 can mean either "first item" or
     * "not chosen yet" when they reach the listener.
     */
    private int selectedProvinceIndex;
    private int selectedCityIndex;
    private int selectedDistrictIndex;
    /**
     * The data lists are kept beside the adapters so that updateTextVisibility can hide a tab
     * whose level has no data. districtData is cleared whenever a new province is chosen.
     */
    private List<? extends PickerItemInterface> provinceData;
    private List<? extends PickerItemInterface> cityData;
    private List<? extends PickerItemInterface> districtData;
    private CommonTitleBar titleBar;
    /**
     * 0 means province, 1 city and 2 district. Values outside that range fall through every switch
     * below without changing anything.
     */
    private int currentLevel = 0;

    /**
     * The inherited config field must be set before initView, because initView reads layoutRes,
     * the title fields and the colours from it.
     */
    public RegionPickerView(PickerConfig config) {
        super(config.context);
        this.config = config;
        initView(config.context);
    }

    /**
     * 派发选择结果
     */
    private void dispatchSelection() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23423, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The listener receives the three indices and rootView. It is reached after a district
        // tap, or when a tapped city row is not a PickerItemInterface.
        config.columnListener.onColumnSelected(selectedProvinceIndex, selectedCityIndex, selectedDistrictIndex, rootView);
    }

    /**
     * Order matters here: the superclass's no-argument initView runs before inflation, which
     * places config.layoutRes into contentContainer, and every findView lookup after that depends
     * on the inflated layout holding these ids.
     */
    private void initView(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 23414, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        this.context2 = context;
        updateCancelable();
        initView();
        LayoutInflater.from(context).inflate(config.layoutRes, contentContainer);
        titleBar = (CommonTitleBar) findView(R.id.title_bar);
        View leftButton = titleBar.getLeftButton();
        if (leftButton != null) {
            leftButton.setVisibility(View.GONE);
        }
        TextView titleText = titleBar.getTitleTextView();
        // The right title button with the delete icon acts as cancel. It is tagged "cancel" so
        // onClick can tell it apart from the untagged tab labels.
        View cancelButton = titleBar.setRightArrayButton(new int[]{R.drawable.nav_icon_delete_left}).getFirstButton();
        provinceTextView = (TextView) findView(R.id.province_tv);
        cityTextView = (TextView) findView(R.id.city_tv);
        districtTextView = (TextView) findView(R.id.area_tv);
        selectedLine = findView(R.id.selected_line);
        provinceList = (CustomRecyclerView) findView(R.id.province_listview);
        cityList = (CustomRecyclerView) findView(R.id.city_listview);
        districtList = (CustomRecyclerView) findView(R.id.district_listview);
        provinceTextView.setOnClickListener(this);
        cityTextView.setOnClickListener(this);
        districtTextView.setOnClickListener(this);
        // All three row listeners first recolour the visible rows of their own list and then call
        // selectItem. selectItem chooses the level from currentLevel, not from the list that was
        // tapped, so this relies on only the current level's list being visible.
        provinceList.setOnItemClickListener(new CustomRecyclerView.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(View view, int position) {
                if (PatchProxy.proxy(new Object[]{view, Integer.valueOf(position)}, this, changeQuickRedirect, false, 23433, new Class[]{View.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                updateItemColors(position, provinceList);
                selectItem(position);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        cityList.setOnItemClickListener(new CustomRecyclerView.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(View view, int position) {
                if (PatchProxy.proxy(new Object[]{view, Integer.valueOf(position)}, this, changeQuickRedirect, false, 23434, new Class[]{View.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                updateItemColors(position, cityList);
                selectItem(position);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        districtList.setOnItemClickListener(new CustomRecyclerView.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(View view, int position) {
                if (PatchProxy.proxy(new Object[]{view, Integer.valueOf(position)}, this, changeQuickRedirect, false, 23435, new Class[]{View.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                updateItemColors(position, districtList);
                selectItem(position);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        cancelButton.setTag("cancel");
        cancelButton.setOnClickListener(this);
        // A null or empty title shows as empty text.
        titleText.setText(TextUtils.isEmpty(config.title) ? "" : config.title);
        int colorRes = config.titleColor;
        // A titleColor of 0 selects the default title-bar text colour resource. Any other value is
        // passed straight to setTextColor as a colour int, not as a resource id.
        if (colorRes == 0) {
            titleText.setTextColor(context.getResources().getColor(R.color.common_ui_titlebar_layout_text_color));
        } else {
            titleText.setTextColor(colorRes);
        }
        titleBar.setBackgroundColor(config.titleBarColor);
        titleText.setTextSize(config.titleTextSize);
        ((LinearLayout) findView(R.id.optionspicker)).setBackgroundColor(config.optionsBackgroundColor);
        setTouchOutside(config.touchOutside);
        // This is the same sequence as reset(). provinceData is still null during construction, so
        // the province list is filled only later, when setProvinceData calls reset.
        startIndicatorAnimation();
        updateTabState(0);
        updateProvinceList();
    }

    /**
     * Runs after a tab tap has set currentLevel. It shows that level's list and scrolls it to the
     * adapter's selected row; if the level's adapter was never created, nothing is scrolled.
     */
    private void scrollToSelected() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23424, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        updateListVisibility();
        switch (currentLevel) {
            case 0:
                if (provinceAdapter != null) {
                    provinceList.scrollToPosition(provinceAdapter.getSelectedPosition());
                    break;
                }
                break;
            case 1:
                if (cityAdapter != null) {
                    cityList.scrollToPosition(cityAdapter.getSelectedPosition());
                    break;
                }
                break;
            case 2:
                if (districtAdapter != null) {
                    districtList.scrollToPosition(districtAdapter.getSelectedPosition());
                    break;
                }
                break;
        }
        // Tabs are shown here according to which data lists are loaded, not by level, so a jump
        // back to the province tab keeps the city and district tabs visible.
        updateTextVisibility();
        startIndicatorAnimation();
        updateTextColors(currentLevel);
    }

    /**
     * Shows only the province tab, highlights it and refills the province adapter. currentLevel,
     * the stored indices and the child adapters are left as they are.
     */
    private void reset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23418, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        startIndicatorAnimation();
        updateTabState(0);
        updateProvinceList();
    }

    /**
     * Worked trace: at level 0, tapping row 3 sets the province index to 3, the other two to 0 and
     * the level to 1, and loads that province's children into the city list. Tapping city row 5
     * then sets the city index to 5 and the level to 2. Each district tap then dispatches, and the
     * level stays at 2.
     */
    private void selectItem(int position) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 23422, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        switch (currentLevel) {
            case 0: // 处理省级选择
                PickerItemInterface selectedProvince =
                        (PickerItemInterface) provinceAdapter.getItem(position);
                // A null item changes no indices. Only the refresh after the switch runs.
                if (selectedProvince != null) {
                    selectedProvinceIndex = position;
                    selectedCityIndex = 0;
                    selectedDistrictIndex = 0;
                    // Clearing districtData makes updateTextVisibility hide the district tab until
                    // a new city is chosen.
                    districtData = null;
                    provinceTextView.setText(selectedProvince.getItemText() + "");
                    cityTextView.setText("请选择");
                    provinceAdapter.setSelectedPosition(position);
                    // The child adapters are created once, on first use, and reused after that;
                    // setItems replaces their contents on each later selection.
                    if (cityAdapter == null) {
                        cityAdapter = new RegionAdapter(context2);
                        cityList.setLayoutManager(new LinearLayoutManager(context2));
                        cityList.setAdapter(cityAdapter);
                    }
                    currentLevel = 1;
                    cityData = selectedProvince.getIItemData();
                    cityAdapter.setItems(selectedProvince.getIItemData());
                }
                break;
            case 1: // 处理市级选择
                PickerItemInterface selectedCity = null;
                // The instanceof check also covers a null item. In either case the row is not
                // treated as a city: the current indices are dispatched unchanged and
                // selectedCityIndex does not take this position.
                if (cityAdapter.getItem(position) instanceof PickerItemInterface) {
                    selectedCity = (PickerItemInterface) cityAdapter.getItem(position);
                }
                if (selectedCity != null) {
                    selectedCityIndex = position;
                    cityTextView.setText(selectedCity.getItemText() + "");
                    districtTextView.setText("请选择");
                    cityAdapter.setSelectedPosition(position);
                    if (districtAdapter == null) {
                        districtAdapter = new RegionAdapter(context2);
                        districtList.setLayoutManager(new LinearLayoutManager(context2));
                        districtList.setAdapter(districtAdapter);
                    }
                    currentLevel = 2;
                    districtData = selectedCity.getIItemData();
                    districtAdapter.setItems(selectedCity.getIItemData());
                } else {
                    // 选中项不是地区数据时直接派发当前选择
                    dispatchSelection();
                }
                break;
            case 2: // 处理区级选择
                PickerItemInterface selectedDistrict =
                        (PickerItemInterface) districtAdapter.getItem(position);
                if (selectedDistrict != null) {
                    selectedDistrictIndex = position;
                    // Unlike the other two labels, this text is set without the + "" conversion.
                    districtTextView.setText(selectedDistrict.getItemText());
                    districtAdapter.setSelectedPosition(position);
                    startIndicatorAnimation();
                    dispatchSelection();
                }
                break;
        }
        // These three calls run for every branch, so the visible list, the tab states and the
        // indicator always follow whatever level the switch left in place.
        updateListVisibility();
        updateTabState(currentLevel);
        startIndicatorAnimation();
    }

    /**
     * Exactly one list is shown for levels 0 to 2; any other value leaves the visibilities
     * untouched.
     */
    private void updateListVisibility() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23425, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        switch (currentLevel) {
            case 0:
                provinceList.setVisibility(View.VISIBLE);
                cityList.setVisibility(View.GONE);
                districtList.setVisibility(View.GONE);
                break;
            case 1:
                provinceList.setVisibility(View.GONE);
                cityList.setVisibility(View.VISIBLE);
                districtList.setVisibility(View.GONE);
                break;
            case 2:
                provinceList.setVisibility(View.GONE);
                cityList.setVisibility(View.GONE);
                districtList.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * The animation is posted to contentContainer so that it runs after pending layout, when the
     * widths and the indicator's x position are measured. currentLevel is read when the Runnable
     * runs, not when it is posted.
     */
    private void startIndicatorAnimation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23427, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (contentContainer != null) {
            contentContainer.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23436, new Class[0], Void.TYPE).isSupported) {
                        switch (currentLevel) {
                            case 0:
                                createIndicatorAnimator(provinceTextView).start();
                                break;
                            case 1:
                                createIndicatorAnimator(cityTextView).start();
                                break;
                            case 2:
                                createIndicatorAnimator(districtTextView).start();
                                break;
                        }
                    }
                }
            });
        }
    }

    private void updateProvinceList() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23416, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 恢复省级数据显示
        if (provinceData != null && !provinceData.isEmpty()) {
            if (provinceAdapter == null) {
                provinceAdapter = new RegionAdapter(context2);
                provinceList.setLayoutManager(new LinearLayoutManager(context2));
                provinceList.setAdapter(provinceAdapter);
            }
            provinceAdapter.setItems(provinceData);
        }
    }

    /**
     * Worked example: with a province tab 100 px wide, a city tab 80 px wide, an indicator 20 px
     * wide and dp2px(8) equal to 24 px, the city target is 100 + 80/2 = 140, and endX = 140 + 24 −
     * 10 = 154.
     */
    private ObjectAnimator createIndicatorAnimator(TextView targetView) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{targetView}, this, changeQuickRedirect, false, 23428, new Class[]{TextView.class},
                ObjectAnimator.class);
        if (proxy.isSupported) {
            return (ObjectAnimator) proxy.result;
        }
        float startX = selectedLine.getX();
        int offset;
        if (targetView == provinceTextView) {
            offset = provinceTextView.getWidth() / 2;
        } else if (targetView == cityTextView) {
            offset = provinceTextView.getWidth() + cityTextView.getWidth() / 2;
        } else {
            offset = provinceTextView.getWidth() + cityTextView.getWidth() +
                    districtTextView.getWidth() / 2;
        }
        // The width halvings are integer divisions, so odd widths round down by half a pixel. The
        // fixed 8 dp offset is added to every target.
        float endX = offset + ScreenUtil.dp2px(8.0F) - selectedLine.getWidth() / 2;
        // The animator moves the "X" property from the indicator's current position, so repeated
        // calls chain smoothly from wherever the last animation stopped.
        return ObjectAnimator.ofFloat(selectedLine, "X", startX, endX);
    }

    private void updateTextVisibility() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23426, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Each tab is visible only when its data list is non-null and non-empty.
        provinceTextView.setVisibility(provinceData != null ?
                (provinceData.isEmpty() ? View.GONE : View.VISIBLE) : View.GONE);
        cityTextView.setVisibility(cityData != null ?
                (cityData.isEmpty() ? View.GONE : View.VISIBLE) : View.GONE);
        districtTextView.setVisibility(districtData != null ?
                (districtData.isEmpty() ? View.GONE : View.VISIBLE) : View.GONE);
    }

    /**
     * Tabs are revealed progressively: level n shows the first n + 1 tabs and hides the rest. The
     * colours are then updated for the same level.
     */
    private void updateTabState(int level) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(level)}, this, changeQuickRedirect, false, 23429, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        switch (level) {
            case 0:
                provinceTextView.setVisibility(View.VISIBLE);
                cityTextView.setVisibility(View.GONE);
                districtTextView.setVisibility(View.GONE);
                break;
            case 1:
                provinceTextView.setVisibility(View.VISIBLE);
                cityTextView.setVisibility(View.VISIBLE);
                districtTextView.setVisibility(View.GONE);
                break;
            case 2:
                provinceTextView.setVisibility(View.VISIBLE);
                cityTextView.setVisibility(View.VISIBLE);
                districtTextView.setVisibility(View.VISIBLE);
                break;
        }
        updateTextColors(level);
    }

    /**
     * The tab for the given level gets c7_1 and the other two get c1_2; updateItemColors uses the
     * same pair for list rows.
     */
    private void updateTextColors(int level) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(level)}, this, changeQuickRedirect, false, 23430, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        switch (level) {
            case 0:
                provinceTextView.setTextColor(context2.getResources().getColor(R.color.c7_1));
                cityTextView.setTextColor(context2.getResources().getColor(R.color.c1_2));
                districtTextView.setTextColor(context2.getResources().getColor(R.color.c1_2));
                break;
            case 1:
                provinceTextView.setTextColor(context2.getResources().getColor(R.color.c1_2));
                cityTextView.setTextColor(context2.getResources().getColor(R.color.c7_1));
                districtTextView.setTextColor(context2.getResources().getColor(R.color.c1_2));
                break;
            case 2:
                provinceTextView.setTextColor(context2.getResources().getColor(R.color.c1_2));
                cityTextView.setTextColor(context2.getResources().getColor(R.color.c1_2));
                districtTextView.setTextColor(context2.getResources().getColor(R.color.c7_1));
                break;
        }
    }

    @Override
    public boolean isInlineMode() {
        // The value comes straight from config and is not used anywhere else in this class.
        return config.inlineMode;
    }

    /**
     * 派发取消事件
     */
    public void dispatchCancel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23421, new Class[0], Void.TYPE).isSupported ||
                config.columnListener == null) {
            return;
        }
        config.columnListener.onColumnSelected(selectedProvinceIndex, selectedCityIndex, selectedDistrictIndex, rootView);
    }

    public void setProvinceData(List<? extends PickerItemInterface> provinces) {
        if (PatchProxy.proxy(new Object[]{provinces}, this, changeQuickRedirect, false, 23419, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Replaces only the top level. reset then refreshes the province list and tabs.
        this.provinceData = provinces;
        reset();
    }

    /**
     * Recolours only the rows that are completely visible: for first 2, last 6 and selectedIndex
     * 4, rows 2 to 6 are updated and row 4 gets the highlight colour. The cast requires a
     * LinearLayoutManager, which every list receives when its adapter is created.
     */
    public void updateItemColors(int selectedIndex, CustomRecyclerView recyclerView) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(selectedIndex), recyclerView}, this, changeQuickRedirect, false, 23415, new Class[]{Integer.TYPE, CustomRecyclerView.class}, Void.TYPE).isSupported) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition();
        int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();

        for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
            RegionAdapter.ViewHolder viewHolder =
                    (RegionAdapter.ViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
            // The method returns, rather than skipping the row, so rows after a missing holder or
            // text view keep their old colour.
            if (viewHolder == null) {
                return;
            }
            TextView textView = viewHolder.nameText;
            if (textView == null) {
                return;
            }
            if (selectedIndex == i) {
                textView.setTextColor(context2.getResources().getColor(R.color.c7_1));
            } else {
                textView.setTextColor(context2.getResources().getColor(R.color.c1_2));
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 23420, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the cancel button carries a tag here; the three tab labels are told apart by view
        // id.
        String tag = (String) view.getTag();
        if (tag != null) {
            if (tag.equals("cancel")) {
                // 取消按钮逻辑
                dispatchCancel();
                // The column listener, then the cancel listener, both run before the dialog is
                // dismissed.
                if (config.cancelListener != null) {
                    config.cancelListener.onClick(view);
                }
                dismiss();
            }
        } else {
            // A tab tap only sets the level and refreshes the view. No selection is changed, and
            // scrollToSelected copes with a level whose adapter does not exist yet.
            if (view.getId() == R.id.province_tv) {
                currentLevel = 0;
                scrollToSelected();
            } else if (view.getId() == R.id.city_tv) {
                currentLevel = 1;
                scrollToSelected();
            } else if (view.getId() == R.id.area_tv) {
                currentLevel = 2;
                scrollToSelected();
            }
        }

    }
}
