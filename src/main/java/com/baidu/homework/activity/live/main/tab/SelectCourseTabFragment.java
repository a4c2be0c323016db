/*
 * Phone course tab whose look depends on an A/B group passed to initSearchData. Group 2 uses the
 * new title layout, NewTextViewWithPoint tab views and a full-width middle search box, and hides
 * the right-side search entry. Any other group uses the old layout, TextViewWithPoint views and
 * the superclass middle title. initView does not build the bar, so the caller must call
 * initSearchData, which also runs setupTabs. Until then abTest is 0 and every group check takes
 * the non-2 path; the group is also sent as adtest by onClick.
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

import com.baidu.homework.activity.live.main.LiveSelectTabFragment;
import com.baidu.homework.activity.live.main.SelectTabModel;
import com.baidu.homework.common.net.model.v1.Indexhotwords;
import com.baidu.homework.livecommon.util.DensityUtils;
import com.baidu.homework.belvozo.widget.NewTextViewWithPoint;
import com.baidu.homework.belvozo.widget.TextViewWithPoint;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.sale.R;
import com.syronix.arc.gate.Arc;

import java.util.List;

import router.AdLandingOpener;
import stat.StatLogger;

public class SelectCourseTabFragment extends LiveSelectTabFragment implements View.OnClickListener {
    /**
     * Each method first asks PatchProxy.proxy; when its result isSupported the body is skipped and
     * that result returned.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by the first initSearchData call; later calls are ignored, so the first group given
     * stays for the fragment's life.
     */
    private boolean searchInitialized = false;
    /**
     * 选课搜索框
     */
    private String searchWord;

    private TextView searchTextView;

    /**
     * 搜索栏的 abTest 分组
     */
    private int abTest;

    @Override
    public TextViewWithPoint createTabView(SelectTabModel.NavItem navItem) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{navItem}, this, changeQuickRedirect, false, 2233, new Class[]{SelectTabModel.NavItem.class}, TextViewWithPoint.class);
        if (proxy.isSupported) {
            return (TextViewWithPoint) proxy.result;
        }
        TextViewWithPoint textViewWithPoint = navItem.textView;
        if (textViewWithPoint == null) {
            if (this.abTest == 2) {
                textViewWithPoint = new NewTextViewWithPoint(getActivity());
            } else {
                textViewWithPoint = new TextViewWithPoint(getActivity());
            }
            textViewWithPoint.getImageView().setBackgroundResource(navItem.iconRes);
            textViewWithPoint.setTag(navItem.text);
            textViewWithPoint.setPadding(0, 0, 0, 0);
        }
        return textViewWithPoint;
    }

    /**
     * Detaches the current containers' children before initSearchData repoints the fields at the
     * new title layout; the null checks cover a first run with no containers set.
     */
    private void clearContainers() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2230, new Class[0], Void.TYPE).isSupported) {
            if (this.leftLayout != null) {
                this.leftLayout.removeAllViews();
            }
            if (this.rightLayout != null) {
                this.rightLayout.removeAllViews();
            }
            if (this.middleLayout != null) {
                this.middleLayout.removeAllViews();
            }
        }
    }

    /**
     * abTest is stored before inflation and before setupTabs, so the layout choice and anything
     * setupTabs triggers see the group. Group 2 inflates the new layout with *_select_layout ids;
     * any other value inflates the old one with left_layout, right_layout and middle_layout ids.
     * The top view's height is left as is.
     */
    public void initSearchData(int abTestGroup) {
        if (!PatchProxy.proxy(new Object[]{new Integer(abTestGroup)}, this, changeQuickRedirect, false, 2229, new Class[]{Integer.TYPE}, Void.TYPE).isSupported && !this.searchInitialized) {
            this.searchInitialized = true;
            StringBuilder sb = new StringBuilder();
            sb.append("initSearchdata tempAbTest");
            sb.append(abTestGroup);
            Arc.writeLogWithType("hall", 2, "FeSelectCourse_SelectCourseTabFragment", sb.toString(), "", "", "");
            this.abTest = abTestGroup;
            ViewGroup viewGroup = (ViewGroup) findViewById(R.id.id_stickynavlayout_topview);
            viewGroup.removeAllViews();
            clearContainers();
            View titleLayout = this.abTest == 2 ? View.inflate(getActivity(), R.layout.live_fragment_select_course_title_layout, null) : View.inflate(getActivity(), R.layout.live_fragment_select_course_old_title_layout, null);
            if (this.abTest == 2) {
                this.leftLayout = (ViewGroup) titleLayout.findViewById(R.id.left_select_layout);
                // The right and middle children must be LinearLayouts, or these casts throw
                // ClassCastException.
                this.rightLayout = (LinearLayout) titleLayout.findViewById(R.id.right_select_layout);
                this.middleLayout = (LinearLayout) titleLayout.findViewById(R.id.middle_select_layout);
            } else {
                this.leftLayout = (ViewGroup) titleLayout.findViewById(R.id.left_layout);
                this.rightLayout = (LinearLayout) titleLayout.findViewById(R.id.right_layout);
                this.middleLayout = (LinearLayout) titleLayout.findViewById(R.id.middle_layout);
            }
            viewGroup.addView(titleLayout, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            setupTabs(this.tabModels);
        }
    }

    @Override
    public void initView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, 2227, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, Void.TYPE).isSupported) {
            super.initView(layoutInflater, viewGroup, bundle);
            // tabModels must be non-empty, or get(0) throws.
            showTabFragment(this.tabModels.get(0), true);
        }
    }

    @Override
    public void showTabFragment(SelectTabModel.TabInfo tabInfo, boolean noMoreHide) {
        if (!PatchProxy.proxy(new Object[]{tabInfo, new Byte(noMoreHide ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2235, new Class[]{SelectTabModel.TabInfo.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            super.showTabFragment(tabInfo, noMoreHide);
            SelectTabModel.TabInfo currentTab = this.selectedTab;
            if (currentTab == null || !tabInfo.title.equals(currentTab.title)) {
                this.selectedTab = tabInfo;
                this.fragmentManager.beginTransaction().show(tabInfo.fragment).commitAllowingStateLoss();
                return;
            }
            initRightLayout(tabInfo.subItems);
        }
    }

    /**
     * Uses the first hot word, falling back to the default hint on a null object, null list or
     * empty list; "YK_N1_65_1" is logged only for a hot word. Before createSearchView runs, the
     * word is only stored.
     */
    public void updateHotWords(Indexhotwords indexhotwords) {
        if (!PatchProxy.proxy(new Object[]{indexhotwords}, this, changeQuickRedirect, false, 2228, new Class[]{Indexhotwords.class}, Void.TYPE).isSupported) {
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
        if (!PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 2236, new Class[]{List.class}, Void.TYPE).isSupported) {
            if (this.abTest == 2) {
                this.middleLayout.removeAllViews();
                View searchView = createSearchView(list.get(0));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = DensityUtils.dp2px(16.0f);
                layoutParams.rightMargin = DensityUtils.dp2px(8.0f);
                this.middleLayout.addView(searchView, layoutParams);
                return;
            }
            super.showMiddleTitle(list);
        }
    }

    @Override
    public void initLeftLayout(String tabTitle) {
        if (!PatchProxy.proxy(new Object[]{tabTitle}, this, changeQuickRedirect, false, 2231, new Class[]{String.class}, Void.TYPE).isSupported) {
            super.initLeftLayout(tabTitle);
        }
    }

    @Override
    public void updateSearchCartVisibility(String tabTitle) {
        // tabTitle is not used. The cart entry is always hidden. The search entry is hidden in
        // group 2, where the middle search box takes its place, and shown otherwise.
        if (!PatchProxy.proxy(new Object[]{tabTitle}, this, changeQuickRedirect, false, 2232, new Class[]{String.class}, Void.TYPE).isSupported) {
            // A view carrying this tag that is not a TextViewWithPoint makes the cast throw
            // ClassCastException.
            View cartView = (TextViewWithPoint) this.rightLayout.findViewWithTag("购物车");
            if (cartView != null) {
                cartView.setVisibility(View.GONE);
            }
            View searchView = (TextViewWithPoint) this.rightLayout.findViewWithTag("搜索");
            if (searchView != null) {
                if (this.abTest == 2) {
                    searchView.setVisibility(View.GONE);
                } else {
                    searchView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public List<SelectTabModel.TabInfo> createTabModels() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2234, new Class[0], List.class);
        return proxy.isSupported ? (List) proxy.result : SelectTabModel.getInitData(getActivity(), "选课");
    }

    /**
     * Builds a new phone search box on each call, showing searchWord or the default hint when that
     * is empty. searchTextView and tabInfo.titleView both point at its text, so only the newest
     * box follows updateHotWords.
     */
    public View createSearchView(SelectTabModel.TabInfo tabInfo) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{tabInfo}, this, changeQuickRedirect, false, 2237, new Class[]{SelectTabModel.TabInfo.class}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        View searchView = View.inflate(getActivity(), R.layout.live_base_fragment_new_search_layout, null);
        TextView searchText = (TextView) searchView.findViewById(R.id.index_select_course_search_text);
        this.searchTextView = searchText;
        searchText.setText(TextUtils.isEmpty(this.searchWord) ? getString(R.string.index_select_course_search_default_content) : this.searchWord);
        searchView.setOnClickListener(this);
        searchView.setTag("新搜索");
        tabInfo.titleView = this.searchTextView;
        return searchView;
    }

    public void onClick(View view) {
        if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 2238, new Class[]{View.class}, Void.TYPE).isSupported && "新搜索".equals(view.getTag()) && !TextUtils.isEmpty(this.searchUrl)) {
            StringBuilder sb = new StringBuilder();
            sb.append(this.searchUrl);
            // Uses "?" or "&" depending on whether searchUrl already has a query, then adds the
            // group. Example: "/search" in group 1 becomes "/search?adtest=1"; before
            // initSearchData the value is 0.
            sb.append(this.searchUrl.contains("?") ? "&" : "?");
            sb.append("adtest");
            sb.append("=");
            sb.append(this.abTest);
            // q is added only when the word is neither empty nor the default hint; Uri.encode
            // turns "a b" into "a%20b".
            if (!TextUtils.isEmpty(this.searchWord) && !getString(R.string.index_select_course_search_default_content).equals(this.searchWord)) {
                sb.append("&q").append("=").append(Uri.encode(this.searchWord));
                StatLogger.logEvent("YK_N1_65_2", "YK_N1_65");
            }
            AdLandingOpener.open(getActivity(), sb.toString());
            // newLiveHome only picks which source event id is logged; the URL opened is the same.
            if (this.newLiveHome) {
                StatLogger.logSourceEvent("YK_N388_2_2", "ori_sy_search_sell_", "in_sy_search_sell_", "", "N1");
            } else {
                StatLogger.logSourceEvent("N1_3_2", "ori_sy_search_sell_", "in_sy_search_sell_", "", "N1");
            }
        }
    }
}
