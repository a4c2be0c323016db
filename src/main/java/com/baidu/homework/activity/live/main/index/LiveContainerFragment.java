/*
 * Builds the course-selection screen for the current grade. onCreateView reads the grade from
 * GradeService, shows any cached category data for that grade at once, and then always requests
 * fresh data. Each accepted response is cached and passed to applySkuCate. applySkuCate fills the
 * parent top bar, rebuilds a home page plus one course page per subject, and loads search hot
 * words. Pages are created lazily and shown or hidden through the child fragment manager. The
 * loading and loadingGrade fields are shared by every request so that only the newest grade's
 * reply is applied.
 */
package com.baidu.homework.activity.live.main.index;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.baidu.homework.activity.live.grade.GradeDialogParams;
import com.baidu.homework.activity.live.main.LiveSelectTabFragment;
import com.baidu.homework.activity.live.main.tab.PadSelectCourseTabFragment;
import com.baidu.homework.activity.live.main.tab.SelectCourseTabFragment;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.GoodsGetskucate;
import com.baidu.homework.common.net.model.v1.Indexhotwords;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.syronix.airclass.sale.R;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.user.GradeService;

import java.util.ArrayList;
import java.util.List;

import eventbus.EventBusHelper;
import search.SearchUrlEvent;

/**
 * "选课"页的内容：按年级拉取学科分类（GoodsGetskucate），第一页是首页推荐流（LiveHomePageFragment），
 * 之后每个学科一页课程列表（LiveCourseFragment）；整页网页模式下第一页是整页网页的 LiveCourseFragment。年级、搜索、选课单和年级气泡交给外层顶栏。
 */
public class LiveContainerFragment extends Fragment {
    private static final String TAG = "LiveContainerFragment";
    /** 首页推荐流页 */
    static final String HOME_PAGE_CLASS = "com.baidu.homework.homepage.LiveHomePageFragment";
    /** 学科课程列表页 */
    static final String COURSE_PAGE_CLASS = "com.baidu.homework.activity.live.main.coursepage.LiveCourseFragment";

    /** 当前年级的分类数据；未拉到时为 null */
    public GoodsGetskucate skuCate;

    private LinearLayout tabLayout;
    private TextView emptyView;
    /**
     * One entry per tab, in tab order. The index in this list is the page's position everywhere in
     * this class.
     */
    private final List<PageInfo> pages = new ArrayList<>();
    /**
     * Kept across rebuilds, so after a reload the same tab index is shown again, clamped to the
     * new page count. updateGradeInfo resets it to 0 when the grade changes.
     */
    private int selectedPosition = 0;
    private int gradeId;
    /**
     * loading and loadingGrade together suppress a duplicate request for a grade already in
     * flight. Callbacks whose grade no longer matches loadingGrade are ignored.
     */
    private boolean loading;
    private int loadingGrade;

    /**
     * Describes one page: tab title, fragment class name and arguments, the fragment once created,
     * its tab view, and whether creating the fragment failed.
     */
    static class PageInfo {
        String title;
        String className;
        Bundle args;
        Fragment fragment;
        boolean unavailable;
        TextView tabView;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.live_container_fragment, container, false);
        tabLayout = root.findViewById(R.id.live_container_tab_layout);
        emptyView = root.findViewById(R.id.live_container_empty);
        // A tap on the empty or error view retries the load for the current grade.
        emptyView.setOnClickListener(v -> loadSkuCate(gradeId));
        // After a state restore, the framework re-adds old page fragments to the pager container.
        // They are removed synchronously so that the rebuilt pages do not stack on top of them.
        if (savedInstanceState != null) {
            FragmentTransaction restoredFt = getChildFragmentManager().beginTransaction();
            for (Fragment restored : getChildFragmentManager().getFragments()) {
                if (restored.getId() == R.id.live_container_pager) {
                    restoredFt.remove(restored);
                }
            }
            restoredFt.commitNowAllowingStateLoss();
        }
        GradeService gradeService = ServiceProvider.get(GradeService.class);
        // Grade 0 is used when no GradeService is registered.
        gradeId = gradeService == null ? 0 : gradeService.getGradeId();
        GoodsGetskucate cached = LivePreferenceUtils.getObject(LiveCommonPreference.KEY_GET_SKU_CATE, GoodsGetskucate.class);
        // Cached data is only used when it belongs to the same grade. The network load below runs
        // in every case and replaces it.
        if (cached != null && cached.gradeId == gradeId) {
            applySkuCate(cached);
        }
        loadSkuCate(gradeId);
        return root;
    }

    /** 拉取该年级的分类；成功后缓存并重建页面，失败时保留已有页面。 */
    public void loadSkuCate(int grade) {
        // Skips a second request for the grade already loading. A request for a different grade
        // goes ahead and moves loadingGrade, so the older reply is then discarded in the callbacks
        // below.
        if ((loading && grade == loadingGrade) || getActivity() == null) {
            return;
        }
        loading = true;
        loadingGrade = grade;
        Net.post(getActivity(), GoodsGetskucate.Input.buildInput(grade), new Net.SuccessListener<GoodsGetskucate>() {
            @Override
            public void onResponse(GoodsGetskucate response) {
                // A reply for a grade other than the newest requested one is ignored, and loading
                // stays true until the newest reply arrives.
                if (grade != loadingGrade) {
                    return;
                }
                loading = false;
                if (response == null) {
                    return;
                }
                // The reply is cached even when the fragment is no longer attached, so the next
                // onCreateView can show it immediately.
                LivePreferenceUtils.setObject(LiveCommonPreference.KEY_GET_SKU_CATE, response);
                if (isAdded()) {
                    applySkuCate(response);
                }
            }
        }, new Net.ErrorListener() {
            @Override
            public void onErrorResponse(NetError e) {
                if (grade != loadingGrade) {
                    return;
                }
                loading = false;
                Log.e(TAG, "getskucate failed: " + e);
                // A failure keeps any pages already shown. The error view appears only when there
                // is nothing else on screen.
                if (isAdded() && pages.isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    void applySkuCate(GoodsGetskucate cate) {
        skuCate = cate;
        // The response's grade replaces the local one only when positive. A reply carrying 0 or
        // less keeps the grade the request was made with.
        if (cate.gradeId > 0) {
            gradeId = cate.gradeId;
        }
        LiveSelectTabFragment tabFragment = getTabFragment();
        if (tabFragment instanceof SelectCourseTabFragment) {
            ((SelectCourseTabFragment) tabFragment).initSearchData(cate.searchAbTest);
        }
        // The top bar is only filled when the parent's view exists and contains the grade label,
        // because these calls write into that view.
        if (tabFragment != null && tabFragment.viewCreated && tabFragment.findViewById(R.id.grade_text) != null) {
            tabFragment.setGradeText(cate.gradeName, gradeId);
            tabFragment.setCartUrl(cate.cartUrl);
            tabFragment.updateSearchUrl(cate.searchUrl);
            if (cate.bubbleInfo != null) {
                tabFragment.showBubble(cate.bubbleInfo);
            }
        }
        if (!TextUtils.isEmpty(cate.searchUrl)) {
            EventBusHelper.post(new SearchUrlEvent(cate.searchUrl));
        }
        // Pages are rebuilt before hot words are requested, so the hot words use the gradeId just
        // taken from the response.
        rebuildPages(cate);
        loadHotWords();
    }

    /** 搜索框热词；失败时搜索框显示默认文案。 */
    private void loadHotWords() {
        if (getActivity() == null) {
            return;
        }
        Net.post(getActivity(), Indexhotwords.Input.buildInput(gradeId), new Net.SuccessListener<Indexhotwords>() {
            @Override
            public void onResponse(Indexhotwords response) {
                showHotWords(response);
            }
        }, new Net.ErrorListener() {
            @Override
            public void onErrorResponse(NetError e) {
                // A failure passes null, which the top bar handles as no hot words.
                showHotWords(null);
            }
        });
    }

    private void showHotWords(Indexhotwords words) {
        // The reply can arrive after the fragment is detached. In that case it is dropped.
        if (!isAdded()) {
            return;
        }
        LiveSelectTabFragment tabFragment = getTabFragment();
        if (tabFragment instanceof SelectCourseTabFragment) {
            ((SelectCourseTabFragment) tabFragment).updateHotWords(words);
        } else if (tabFragment instanceof PadSelectCourseTabFragment) {
            ((PadSelectCourseTabFragment) tabFragment).updateHotWords(words);
        }
    }

    private LiveSelectTabFragment getTabFragment() {
        Fragment parent = getParentFragment();
        return parent instanceof LiveSelectTabFragment ? (LiveSelectTabFragment) parent : null;
    }

    private void rebuildPages(GoodsGetskucate cate) {
        // Old page fragments are removed with commitNow, so the removal has finished before new
        // pages reuse the same container. Otherwise the old fragments could still be attached when
        // selectPage adds the new ones.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        for (PageInfo page : pages) {
            if (page.fragment != null) {
                ft.remove(page.fragment);
            }
        }
        ft.commitNowAllowingStateLoss();
        pages.clear();
        tabLayout.removeAllViews();

        Bundle args = getArguments();
        // Launch flags come from the fragment's arguments. Missing arguments mean false for each
        // flag and an empty full-web URL.
        boolean newLiveHome = args != null && args.getBoolean("new_live_home");
        boolean clickFromHome = args != null && args.getBoolean("click_from_home_activity");
        boolean fullWeb = args != null && args.getBoolean("show_by_full_webview");
        String fullWebUrl = args == null ? "" : args.getString("page_url_full_webview", "");

        Bundle home = new Bundle();
        home.putInt("grade_id", gradeId);
        home.putInt("subject_id", 0);
        // Full-web mode needs both the flag and a non-empty URL. Otherwise the first page is the
        // home recommendation page.
        if (fullWeb && !TextUtils.isEmpty(fullWebUrl)) {
            // 整页网页模式：第一页是课程页的整页网页（它的弹窗由页面自己管，见 popup.OfflineEvent）
            home.putInt("position", 0);
            home.putBoolean("new_live_home", newLiveHome);
            home.putBoolean("click_from_home_activity", clickFromHome);
            home.putBoolean("show_by_full_webview", true);
            home.putString("page_url_full_webview", fullWebUrl);
            addPage(getString(R.string.live_container_recommend), COURSE_PAGE_CLASS, home);
        } else {
            addPage(getString(R.string.live_container_recommend), HOME_PAGE_CLASS, home);
        }

        if (cate.subjectList != null) {
            for (GoodsGetskucate.SubjectListItem subject : cate.subjectList) {
                if (subject == null) {
                    continue;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("grade_id", gradeId);
                bundle.putString("subject_name", subject.subjectName);
                bundle.putString("subject_index_url", subject.indexUrl);
                bundle.putInt("subject_id", subject.subjectId);
                // The page's index in the tab row. With one home page already added, the first
                // subject gets position 1, the second gets 2, and so on. Null subjects are skipped
                // and do not use up an index.
                bundle.putInt("position", pages.size());
                bundle.putBoolean("new_live_home", newLiveHome);
                bundle.putBoolean("click_from_home_activity", clickFromHome);
                bundle.putBoolean("show_by_full_webview", fullWeb);
                bundle.putString("page_url_full_webview", fullWebUrl);
                addPage(subject.subjectName, COURSE_PAGE_CLASS, bundle);
            }
        }
        emptyView.setText(R.string.live_container_load_failed);
        // The empty view is shown only when no page was built, which cannot happen after the home
        // page is added. Its text is reset to the load-failed message here, because selectPage may
        // have switched it.
        emptyView.setVisibility(pages.isEmpty() ? View.VISIBLE : View.GONE);
        if (!pages.isEmpty()) {
            // Keeps the previous tab where possible. For example, selectedPosition 4 with 3 new
            // pages selects page 2.
            selectPage(Math.min(selectedPosition, pages.size() - 1));
        }
    }

    private void addPage(String title, String className, Bundle args) {
        PageInfo page = new PageInfo();
        page.title = title;
        page.className = className;
        page.args = args;
        TextView tab = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.live_container_tab_item, tabLayout, false);
        tab.setText(title);
        // Each tab captures the index its page will have in pages, which is the current size
        // before the add.
        final int position = pages.size();
        tab.setOnClickListener(v -> selectPage(position));
        page.tabView = tab;
        tabLayout.addView(tab);
        pages.add(page);
    }

    /** 该页的 Fragment，第一次用到时创建；页面类不在本包里时为 null */
    private Fragment pageFragment(PageInfo page) {
        // The unavailable flag stops repeated instantiate attempts for a class that already failed
        // once.
        if (page.fragment == null && !page.unavailable) {
            try {
                // Fragment.instantiate throws InstantiationException when the class cannot be
                // found or constructed. That case is recorded as unavailable instead of crashing.
                page.fragment = Fragment.instantiate(requireContext(), page.className, page.args);
            } catch (Fragment.InstantiationException e) {
                Log.e(TAG, "page not in this build: " + page.className, e);
                page.unavailable = true;
            }
        }
        return page.fragment;
    }

    /** 显示第 position 页（首次显示时才加入），隐藏其他页。 */
    public void selectPage(int position) {
        // Out-of-range positions are ignored, including any position when there are no pages.
        if (position < 0 || position >= pages.size()) {
            return;
        }
        selectedPosition = position;
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        boolean shown = false;
        for (int i = 0; i < pages.size(); i++) {
            PageInfo page = pages.get(i);
            page.tabView.setSelected(i == position);
            if (i == position) {
                // The fragment is created only the first time its page is selected, so pages never
                // visited are never built.
                Fragment fragment = pageFragment(page);
                if (fragment != null) {
                    shown = true;
                    if (!fragment.isAdded()) {
                        // The first display adds the fragment, tagged with title plus index. Later
                        // displays only show it again, so its state survives tab switches.
                        ft.add(R.id.live_container_pager, fragment, page.title + i);
                    } else {
                        ft.show(fragment);
                    }
                }
            } else if (page.fragment != null && page.fragment.isAdded()) {
                ft.hide(page.fragment);
            }
        }
        // Committed without waiting. The fragment changes apply on a later main-thread pass, while
        // the tab and empty-view updates take effect at once.
        ft.commitAllowingStateLoss();
        // When the selected page's fragment could not be created, the empty view says the page is
        // unavailable instead of showing a blank area.
        emptyView.setText(shown ? R.string.live_container_load_failed : R.string.live_container_page_unavailable);
        emptyView.setVisibility(shown ? View.GONE : View.VISIBLE);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public int getPageCount() {
        return pages.size();
    }

    public String getPageTitle(int position) {
        return position >= 0 && position < pages.size() ? pages.get(position).title : null;
    }

    /** 年级改了：存下并按新年级重新拉分类。 */
    public void updateGradeInfo(int newGradeId, String gradeName) {
        // The new grade is stored in GradeService and the top bar label is updated before the
        // no-change check below, so both happen even when no reload follows.
        GradeService gradeService = ServiceProvider.get(GradeService.class);
        if (gradeService != null) {
            gradeService.setGradeId(newGradeId);
            gradeService.setGradeName(gradeName);
        }
        LiveSelectTabFragment tabFragment = getTabFragment();
        if (tabFragment != null && tabFragment.viewCreated && tabFragment.findViewById(R.id.grade_text) != null) {
            tabFragment.setGradeText(gradeName, newGradeId);
        }
        // No reload happens when the grade is unchanged and data is already loaded. When skuCate
        // is still null, the same grade is fetched again.
        if (newGradeId == gradeId && skuCate != null) {
            return;
        }
        gradeId = newGradeId;
        // A new grade starts on the first tab. The current pages stay until the new data arrives.
        selectedPosition = 0;
        loadSkuCate(newGradeId);
    }

    /**
     * 顶栏点"年级"：列出分类里的所有年级，选中后切换。params.enabled 为 false 时必须选一个才能关。
     * 返回显示出来的弹窗；没有年级可选时为 null。
     */
    public AlertDialog showSelectGradleHybridDialog(GradeDialogParams params) {
        // There is nothing to list until category data with a xuebu list has arrived.
        if (getActivity() == null || skuCate == null || skuCate.cateList == null || skuCate.cateList.xuebuList == null) {
            return null;
        }
        final List<GoodsGetskucate.CateList.XuebuListItem.GradeListItem> grades = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (GoodsGetskucate.CateList.XuebuListItem xuebu : skuCate.cateList.xuebuList) {
            if (xuebu == null || xuebu.gradeList == null) {
                continue;
            }
            for (GoodsGetskucate.CateList.XuebuListItem.GradeListItem grade : xuebu.gradeList) {
                grades.add(grade);
                // Each row label is the xuebu name followed by the grade name. When the xuebu has
                // no name, the grade name is used alone.
                names.add(TextUtils.isEmpty(xuebu.xuebuName) ? grade.gradeName : xuebu.xuebuName + " " + grade.gradeName);
            }
        }
        if (grades.isEmpty()) {
            return null;
        }
        // The loop does not stop at the first match, so if two entries share the current gradeId,
        // the later one is checked. It stays -1, meaning no row is checked, when the current grade
        // is not listed.
        int checked = -1;
        for (int i = 0; i < grades.size(); i++) {
            if (grades.get(i).gradeId == gradeId) {
                checked = i;
            }
        }
        String title = TextUtils.isEmpty(skuCate.cateTitle) ? getString(R.string.live_container_select_grade) : skuCate.cateTitle;
        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setCancelable(params == null || params.enabled)
                .setSingleChoiceItems(names.toArray(new String[0]), checked, (dialog, which) -> {
                    // Choosing a row closes the dialog and then switches grade. Choosing the
                    // current grade again only updates the stored name and label, because
                    // updateGradeInfo returns early when data is present.
                    dialog.dismiss();
                    GoodsGetskucate.CateList.XuebuListItem.GradeListItem grade = grades.get(which);
                    updateGradeInfo(grade.gradeId, grade.gradeName);
                })
                .show();
    }
}
