/*
 * Pad course-selection tab: it swaps a 44dp title bar into the sticky top view, over tabs built
 * from the "选课" init data. The bar has a grade view in the left container, a fixed-size search box
 * in the right one and one optional view in the middle. initView runs the superclass setup, then
 * initSearchData to build the bar and call setupTabs, then shows the first tab. Hot words arrive
 * through updateHotWords and reach the search box once createSearchView has made it. A tap on the
 * box opens the search URL with adtest=2.
 */
package com.baidu.homework.activity.live.main.tab;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.homework.activity.index.IndexActivity;
import com.baidu.homework.activity.live.main.LiveSelectTabFragment;
import com.baidu.homework.activity.live.main.SelectTabModel;
import com.baidu.homework.common.net.model.v1.Indexhotwords;
import com.baidu.homework.livecommon.util.DensityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.sale.R;

import java.util.List;

import router.AdLandingOpener;
import stat.StatLogger;

public class PadSelectCourseTabFragment extends LiveSelectTabFragment implements View.OnClickListener {
    /**
     * Each method first passes its arguments to PatchProxy.proxy with this redirect. When the
     * result's isSupported is true, the body is skipped, and a method with a return value returns
     * that result instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by the first initSearchData call and never cleared here, so the title bar is built at
     * most once.
     */
    private boolean searchInitialized = false;
    /**
     * 选课搜索框
     */
    private String searchWord;

    /**
     * Null until createSearchView runs, and repointed by each call, so updateHotWords only reaches
     * the newest search box.
     */
    private TextView searchTextView;

    @Override
    public List<SelectTabModel.TabInfo> createTabModels() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2189, new Class[0], List.class);
        return proxy.isSupported ? (List) proxy.result : SelectTabModel.getInitData(getActivity(), "选课");
    }

    /**
     * Detaches the old containers' children before initSearchData repoints the fields. The cached
     * gradeLayout needs this: if initLeftLayout had put it in the old left container, adding it to
     * the new one would throw for a view that already has a parent.
     */
    private void clearContainers() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2187, new Class[0], Void.TYPE).isSupported) {
            if (leftLayout != null) {
                leftLayout.removeAllViews();
            }
            if (rightLayout != null) {
                rightLayout.removeAllViews();
            }
            if (middleLayout != null) {
                middleLayout.removeAllViews();
            }
        }
    }

    /**
     * Steps run in this order: clear the top view and the old containers, inflate the title
     * layout, and repoint the three containers at its children. Then force the top view to 44dp,
     * attach the layout, and only then call setupTabs, so any container use from there reaches the
     * new layout.
     */
    public void initSearchData() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2186, new Class[0], Void.TYPE).isSupported && !this.searchInitialized) {
            this.searchInitialized = true;
            sharedTabConfig.e("newSelectTab", "initSearchdata");
            ViewGroup viewGroup = (ViewGroup) findViewById(R.id.id_stickynavlayout_topview);
            viewGroup.removeAllViews();
            clearContainers();
            View titleLayout = View.inflate(getActivity(), R.layout.live_fragment_select_course_title_layout, null);
            leftLayout = titleLayout.findViewById(R.id.left_select_layout);
            rightLayout = titleLayout.findViewById(R.id.right_select_layout);
            middleLayout = titleLayout.findViewById(R.id.middle_select_layout);
            ViewGroup.LayoutParams layoutParams = viewGroup.getLayoutParams();
            layoutParams.height = DensityUtils.dp2px(44.0f);
            viewGroup.setLayoutParams(layoutParams);
            viewGroup.addView(titleLayout, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            setupTabs(this.tabModels);
        }
    }

    @Override
    public void initView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, 2184, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, Void.TYPE).isSupported) {
            super.initView(layoutInflater, viewGroup, bundle);
            // tabModels must be non-empty, or get(0) throws IndexOutOfBoundsException.
            initSearchData();
            showTabFragment(this.tabModels.get(0), true);
        }
    }

    @Override
    public void showTabFragment(SelectTabModel.TabInfo tabInfo, boolean noMoreHide) {
        if (!PatchProxy.proxy(new Object[]{tabInfo, new Byte(noMoreHide ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2190, new Class[]{SelectTabModel.TabInfo.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            super.showTabFragment(tabInfo, noMoreHide);
            this.selectedTab = tabInfo;
            this.fragmentManager.beginTransaction().show(tabInfo.fragment).commitAllowingStateLoss();
        }
    }

    /**
     * A null object, null list or empty list gives the default hint; otherwise the first hot word
     * is used and "YK_N1_65_1" is logged. Until a search box exists, the word is only stored.
     */
    public void updateHotWords(Indexhotwords indexhotwords) {
        if (!PatchProxy.proxy(new Object[]{indexhotwords}, this, changeQuickRedirect, false, 2185, new Class[]{Indexhotwords.class}, Void.TYPE).isSupported) {
            if (indexhotwords == null || indexhotwords.hotwordList == null || indexhotwords.hotwordList.size() == 0) {
                this.searchWord = getString(R.string.index_select_course_search_default_content);
            } else {
                this.searchWord = indexhotwords.hotwordList.get(0).word;
                StatLogger.logEvent("YK_N1_65_1", "YK_N1_65");
            }
            TextView searchText = this.searchTextView;
            if (searchText != null) {
                searchText.setText(this.searchWord);
            }
        }
    }

    @Override
    public void showMiddleTitle(List<SelectTabModel.TabInfo> list) {
        if (!PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 2191, new Class[]{List.class}, Void.TYPE).isSupported) {
            this.rightLayout.removeAllViews();
            View searchView = createSearchView(list.get(0));
            ViewGroup.MarginLayoutParams marginLayoutParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(349.0f), DensityUtils.dp2px(30.0f));
            marginLayoutParams.rightMargin = DensityUtils.dp2px(12.0f);
            this.rightLayout.addView(searchView, marginLayoutParams);
        }
    }

    @Override
    public void initLeftLayout(String tabTitle) {
        if (!PatchProxy.proxy(new Object[]{tabTitle}, this, changeQuickRedirect, false, 2188, new Class[]{String.class}, Void.TYPE).isSupported) {
            // Clearing first detaches the cached gradeLayout, so re-adding it at index 0 on a
            // later call does not throw. The click listener is set even for titles that get no
            // grade view.
            this.leftLayout.removeAllViews();
            this.leftLayout.setOnClickListener(this.clickListener);
            // Only the "选课" title gets the grade view, and tabTitle must be non-null. The grade view
            // is inflated once and reused on later calls.
            if (tabTitle.equals("选课")) {
                if (this.gradeLayout == null) {
                    View gradeView = View.inflate(getActivity(), R.layout.pad_live_base_fragment_grade_textview, null);
                    this.gradeLayout = gradeView;
                    this.gradeTextView = (TextView) gradeView.findViewById(R.id.grade_text);
                    this.gradeLayout.setTag("年级");
                }
                this.leftLayout.addView(this.gradeLayout, 0);
                this.leftLayout.setTag("年级");
            }
        }
    }

    /**
     * Inflates a new box on each call, showing searchWord or, when that is empty, the default
     * hint. The "新搜索" tag is what onClick checks.
     */
    public View createSearchView(SelectTabModel.TabInfo tabInfo) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{tabInfo}, this, changeQuickRedirect, false, 2192, new Class[]{SelectTabModel.TabInfo.class}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        View searchView = View.inflate(getActivity(), R.layout.pad_live_base_fragment_new_search_layout, null);
        TextView searchText = (TextView) searchView.findViewById(R.id.index_select_course_search_text);
        this.searchTextView = searchText;
        searchText.setText(TextUtils.isEmpty(this.searchWord) ? getString(R.string.index_select_course_search_default_content) : this.searchWord);
        searchView.setOnClickListener(this);
        searchView.setTag("新搜索");
        tabInfo.titleView = this.searchTextView;
        return searchView;
    }

    public void onClick(View view) {
        if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 2193, new Class[]{View.class}, Void.TYPE).isSupported && "新搜索".equals(view.getTag()) && !TextUtils.isEmpty(this.searchUrl)) {
            StringBuilder sb = new StringBuilder();
            sb.append(this.searchUrl);
            // Example: "/search" becomes "/search?adtest=2" and "/search?a=1" becomes
            // "/search?a=1&adtest=2"; this class sends group 2 on every search.
            sb.append(this.searchUrl.contains("?") ? "&" : "?");
            sb.append("adtest");
            sb.append("=");
            sb.append(2);
            // q is added only when the word is not empty and not the default hint; Uri.encode
            // turns "a b" into "a%20b".
            if (!TextUtils.isEmpty(this.searchWord) && !getString(R.string.index_select_course_search_default_content).equals(this.searchWord)) {
                sb.append("&q").append("=").append(Uri.encode(this.searchWord));
                StatLogger.logEvent("YK_N1_65_2", "YK_N1_65");
            }
            AdLandingOpener.open(getActivity(), sb.toString());
            StatLogger.logSourceEvent("N1_3_2", "ori_sy_search_sell_", "in_sy_search_sell_", "", "N1");
        }
    }

    /** The pad's cart button sits in home's tab bar, so the cart URL goes there too. */
    @Override
    public void setCartUrl(String url) {
        super.setCartUrl(url);
        // Outside an IndexActivity, including when getActivity is null, only the superclass call
        // runs.
        if (getActivity() instanceof IndexActivity) {
            ((IndexActivity) getActivity()).updateShopUrl(url);
        }
    }

    /**
     * Adds only while the middle container is empty, so the first view wins and later ones are
     * dropped. Zero width with weight 1 fills the space left between the 15dp and 32dp margins.
     * Nothing happens while middleLayout is null.
     */
    public void addMiddleView(View view) {
        if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 2194, new Class[]{View.class}, Void.TYPE).isSupported) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, DensityUtils.dp2px(34.0f));
            layoutParams.weight = 1.0f;
            layoutParams.leftMargin = DensityUtils.dp2px(15.0f);
            layoutParams.rightMargin = DensityUtils.dp2px(32.0f);
            if (this.middleLayout != null && this.middleLayout.getChildCount() < 1) {
                this.middleLayout.addView(view, 0, layoutParams);
            }
        }
    }
}
