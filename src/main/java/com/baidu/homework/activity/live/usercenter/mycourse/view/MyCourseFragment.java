/*
 * Shows a student's course list in a pull-to-refresh list with two optional filters, by subject
 * and by course type, and hands all loading to a CourseListPresenter that reports back through the
 * CourseListView methods. onCreateView reads the arguments set by newInstance and registers for
 * events. onViewCreated then finds the views, builds the filter popup and starts the first load,
 * so the popup and list fields are null until it runs. Tapping a filter header slides any open
 * panel out, then refills it with subject or type options and slides it back in; picking an option
 * stores its index and requests the list again. Loaded data is kept in courseData, which both pull
 * listeners and the filter handlers read to turn the stored indices into ids, with -1 meaning no
 * filter.
 */
package com.baidu.homework.activity.live.usercenter.mycourse.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.activity.live.base.BaseFragment;
import com.baidu.homework.activity.live.usercenter.mycourse.adapter.MyCourseSubjectAdapter;
import com.baidu.homework.common.net.model.v1.Studentcourselistv1;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.common.ui.list.ListPullView;
import com.baidu.homework.eventbus.ThreadMode;
import com.baidu.homework.livecommon.util.DensityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.sale.R;

import courselist.CourseListPresenter;
import courselist.CourseListView;
import eventbus.Subscribe;
import eventbus.EventBusHelper;
import eventbus.EventMessage;
import app.context.BelvoZoManager;
import app.mycourse.MyCourseAdapter;
import popup.FilterPopupWindow;
import courseadapter.RecommendCourseAdapter;

/**
 * Implements CourseListView so the presenter can call back with results, and the subject adapter's
 * listener so option taps come back to onFilterSelected.
 */
public class MyCourseFragment extends BaseFragment implements CourseListView, MyCourseSubjectAdapter.OnFilterSelectedListener {
    /**
     * Passed to every PatchProxy check in this class; when a check reports the call as supported,
     * the method returns at once, with the proxy's result where it has one, and skips its body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Adapter of the main list, built in setupListView from status and handed to the presenter on
     * each requestCourses.
     */
    BaseAdapter listAdapter;
    ListPullView mainListView;
    ListPullView selectSubjectListView;
    private LinearLayout containerLayout;
    private RelativeLayout subjectFilterLayout;
    private RelativeLayout typeFilterLayout;
    private TextView subjectFilterText;
    private TextView typeFilterText;
    private FrameLayout contentContainer;
    private View backgroundView;
    private MyCourseSubjectAdapter subjectAdapter;
    private FilterPopupWindow filterPopup;
    /**
     * Last first-page result from onCourseListLoaded, null before the first load; its subjectList
     * and courseTypeList are the lists that subjectIndex and typeIndex point into.
     */
    Studentcourselistv1 courseData;
    /**
     * Pixel distance the filter panel slides; it stays 0 until the end listener in animatePopup
     * computes it, so the first close animation moves the panel by nothing.
     */
    private int translationHeight = 0;
    /**
     * Positions chosen in the subject and type filters; both start at the first entry.
     */
    private int subjectIndex = 0;
    private int typeIndex = 0;
    /**
     * Read from the INPUT_LIST_TYPE argument with a default of 0, and only passed on to the
     * presenter.
     */
    private int listType;
    /**
     * -1 until arguments are read; 1 shows the filter bar after a first-page load, and 0 selects
     * adapter mode 0 in setupListView.
     */
    protected int status = -1;
    private View emptyView;
    private View selectSubjectEmptyView;
    /**
     * Chooses the empty view of the main list, where "from_user_class" uses the recommendation
     * view; replaced by the INPUT_CLASS_FROM argument whenever arguments exist.
     */
    String classFrom = "from_native_class";
    /**
     * Created in onViewCreated; every list load in this class goes through it.
     */
    CourseListPresenter presenter;

    /**
     * Adapter of the list inside the recommendation empty view; null until initRecommendEmpty
     * runs.
     */
    RecommendCourseAdapter recommendAdapter;

    /**
     * Status 0 gives MyCourseAdapter mode 0, and -1 or any other value gives mode 1; for example
     * status 2 falls to the last branch and uses mode 1. Item clicks do nothing and long clicks
     * are turned off.
     */
    private void setupListView(ListView listView) {
        if (PatchProxy.proxy(new Object[]{listView}, this, changeQuickRedirect, false, 3046, new Class[]{ListView.class}, Void.TYPE).isSupported) {
            return;
        }
        if (status == -1) {
            listAdapter = new MyCourseAdapter(getActivity(), 1);
        } else if (status == 0) {
            listAdapter = new MyCourseAdapter(getActivity(), status);
        } else {
            listAdapter = new MyCourseAdapter(getActivity(), 1);
        }
        listView.setAdapter(listAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            }
        });

        listView.setOnItemLongClickListener(null);
        listView.setVerticalScrollBarEnabled(false);
    }

    /**
     * The list adapter, the empty views and the pull handling are set up first because
     * requestCourses hands listAdapter, selectSubjectListView and recommendAdapter to the
     * presenter, and these three calls create them.
     */
    private void loadData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3037, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        setupListView(mainListView.getListView());
        initEmptyView();
        initPullList();
        // Nothing is requested when the user is not logged in.
        if (BelvoZoManager.getInstance().isLogin()) {
            // courseData is still null when this runs from onViewCreated on a new fragment, so the
            // first request then goes out as -1, -1; with data present it uses the first subject
            // and the first type.
            if (courseData == null || courseData.subjectList.isEmpty() || courseData.courseTypeList.isEmpty()) {
                requestCourses(false, -1, -1);
            } else {
                requestCourses(false, courseData.subjectList.get(0).subjectId, courseData.courseTypeList.get(0).typeId);
            }
        }
    }

    /**
     * Builds the one popup used by both filters: a three-column grid whose adapter shows subjects
     * or types by mode, above a dimmed background that closes the panel on tap. The background and
     * content container are kept for the fade and slide animations.
     */
    private void initSubjectPopup() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3036, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        View contentView = View.inflate(getContext(), R.layout.mycourse_subject_item, null);
        RecyclerView subjectRecView = contentView.findViewById(R.id.recyview_mycourse_subject);
        backgroundView = contentView.findViewById(R.id.view_background);
        backgroundView.setOnClickListener(new FilterClickListener());
        contentContainer = contentView.findViewById(R.id.fr_content_container);

        subjectRecView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        subjectAdapter = new MyCourseSubjectAdapter(getContext());
        subjectAdapter.setOnFilterSelectedListener(this);
        subjectRecView.setAdapter(subjectAdapter);

        // Full width and as tall as its content; not focusable and not closed by outside touches,
        // so only the calls in this class close it.
        filterPopup = new FilterPopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        filterPopup.setBackgroundDrawable(new BitmapDrawable());
        filterPopup.setFocusable(false);
        filterPopup.setOutsideTouchable(false);
        // Style 0 turns off the window's own animation, leaving the movement to the animators in
        // showPopup and animatePopup.
        filterPopup.setAnimationStyle(0);
    }

    /**
     * Stores status and classFrom under the keys that onCreateView reads back, so the key strings
     * must match there.
     */
    public static MyCourseFragment newInstance(int status, String classFrom) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Integer.valueOf(status), classFrom}, null, changeQuickRedirect, true, 3033, new Class[]{Integer.TYPE, String.class}, MyCourseFragment.class);
        if (proxy.isSupported) {
            return (MyCourseFragment) proxy.result;
        }
        MyCourseFragment fragment = new MyCourseFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("INPUT_STATUS", status);
        bundle.putString("INPUT_CLASS_FROM", classFrom);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Snaps the panel to an end state without animating: hidden means background alpha 0 with the
     * content moved up by translationHeight, shown means alpha 0.7 at offset 0. Both animation
     * methods call it to set the start values before their animators run.
     */
    private void setPopupHidden(boolean isHidden) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(isHidden ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 3042, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        backgroundView.setAlpha(isHidden ? 0.0f : 0.7f);
        backgroundView.clearAnimation();
        contentContainer.setTranslationY(isHidden ? (float) (-this.translationHeight) : 0.0f);
        contentContainer.clearAnimation();
    }

    /**
     * Hides each filter header whose list is empty, and the whole bar when both are. It never
     * shows the bar; onCourseListLoaded sets that just before calling this. Needs courseData to be
     * non-null.
     */
    private void updateFilterVisibility() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3050, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        subjectFilterLayout.setVisibility(this.courseData.subjectList.isEmpty() ? View.GONE : View.VISIBLE);
        typeFilterLayout.setVisibility(this.courseData.courseTypeList.isEmpty() ? View.GONE : View.VISIBLE);
        if (this.courseData.subjectList.isEmpty() && this.courseData.courseTypeList.isEmpty()) {
            containerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * initRecommendEmpty must run first, since the "from_user_class" branch uses
     * selectSubjectEmptyView, which it creates. updateEmptyView can later switch between the two
     * views after a load.
     */
    private void initEmptyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3044, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        initRecommendEmpty();
        emptyView = View.inflate(getActivity(), R.layout.live_base_mycourse_zyb_empty, null);
        if (this.classFrom.equals("from_user_class")) {
            mainListView.setEmptyView(selectSubjectEmptyView);
        } else {
            mainListView.setEmptyView(emptyView);
        }
    }

    private void initPullList() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3043, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mainListView.setCanPullDown(true);
        mainListView.setOnUpdateListener(new ListPullView.OnUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.baidu.homework.common.ui.list.ListPullView.OnUpdateListener
            public void onUpdate(boolean isUpdateMore) {
                if (PatchProxy.proxy(new Object[]{Byte.valueOf(isUpdateMore ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 3056, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Ids come from the stored indices only when both lists have entries; otherwise
                // both are -1, so data with subjects but no types reloads unfiltered here.
                if (courseData != null && !courseData.subjectList.isEmpty() && !courseData.courseTypeList.isEmpty()) {
                    presenter.loadList(isUpdateMore, courseData.subjectList.get(subjectIndex).subjectId, courseData.courseTypeList.get(typeIndex).typeId);
                } else {
                    presenter.loadList(isUpdateMore, -1, -1);
                }
            }
        });
        mainListView.prepareLoad(10);
    }

    /**
     * Opens the popup under the tapped header, snaps it to hidden, then over 200 ms fades the
     * background from 0 to 0.7 and slides the content from -translationHeight down to 0 together.
     */
    private void showPopup(RelativeLayout selectedLayout) {
        if (PatchProxy.proxy(new Object[]{selectedLayout}, this, changeQuickRedirect, false, 3039, new Class[]{RelativeLayout.class}, Void.TYPE).isSupported) {
            return;
        }
        filterPopup.showAsDropDown(selectedLayout);
        setPopupHidden(true);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(200L);
        ObjectAnimator backgroundAnim = ObjectAnimator.ofFloat(backgroundView, View.ALPHA, 0.0f, 0.7f);
        ObjectAnimator panelAnim = ObjectAnimator.ofFloat(contentContainer, "translationY", (float) (-this.translationHeight), 0.0f);
        animatorSet.play(backgroundAnim).with(panelAnim);
        animatorSet.start();
    }

    /**
     * Gives the presenter the fragment's current activity, which is null while the fragment is
     * detached.
     */
    @Override
    public Activity getHostActivity() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3051, new Class[0], Activity.class);
        if (proxy.isSupported) {
            return (Activity) proxy.result;
        }
        return getActivity();
    }

    /**
     * A first page (isUpdateMore false) replaces courseData and the adapter's items and rechecks
     * the filter bar; a later page only appends items and leaves courseData and the filters as
     * they were. Either way the list is refreshed with whether the adapter is now empty and
     * whether more pages exist.
     */
    @Override // courselist.CourseListView
    public void onCourseListLoaded(Studentcourselistv1 data, boolean isUpdateMore, MyCourseAdapter adapter) {
        boolean canLoadMore = false;
        if (PatchProxy.proxy(new Object[]{data, Byte.valueOf(isUpdateMore ? (byte) 1 : 0), adapter}, this, changeQuickRedirect, false, 3049, new Class[]{Studentcourselistv1.class, Boolean.TYPE, MyCourseAdapter.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!isUpdateMore) {
            this.courseData = data;
            containerLayout.setVisibility(this.status == 1 ? View.VISIBLE : View.GONE);
            updateFilterVisibility();
            adapter.setItems(this.courseData.list);
        } else {
            adapter.addItems(data.list);
        }
        boolean isEmpty = adapter.getCount() == 0;
        // Only hasMore equal to 1 allows loading more; any other value, such as 0 or 2, stops it.
        if (data.hasMore == 1) {
            canLoadMore = true;
        }
        mainListView.refresh(isEmpty, false, canLoadMore);
    }

    /**
     * Passes both adapters and both pull views to the presenter with the chosen ids, so loadData
     * must have created them first.
     */
    @Override // courselist.CourseListView
    public void requestCourses(boolean isUpdateMore, int subjectId, int typeId) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(isUpdateMore ? (byte) 1 : 0), Integer.valueOf(subjectId), Integer.valueOf(typeId)}, this, changeQuickRedirect, false, 3052, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.presenter.loadCourses(isUpdateMore, listAdapter, selectSubjectListView, recommendAdapter, mainListView, subjectId, typeId);
    }

    /**
     * Only for "from_user_class": the recommendation view is used when the result has items or
     * isRecommend is non-zero, and the plain empty view only when both are zero. Other sources
     * keep the view chosen in initEmptyView.
     */
    @Override // courselist.CourseListView
    public void updateEmptyView(Studentcourselistv1 data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 3053, new Class[]{Studentcourselistv1.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.classFrom.equals("from_user_class")) {
            if (data.list.size() != 0 || data.isRecommend != 0) {
                this.mainListView.setEmptyView(this.selectSubjectEmptyView);
            } else {
                this.mainListView.setEmptyView(this.emptyView);
            }
        }
    }

    /**
     * Called by the subject adapter when an option is tapped. The panel slides away, the stored
     * index and header label for the current mode are updated, and the list reloads from the first
     * page with both current ids, using -1 for an empty list.
     */
    @Override
    public void onFilterSelected(int selectedIndex, int selectedMode) {
        int typeId;
        int subjectId;
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(selectedIndex), Integer.valueOf(selectedMode)}, this, changeQuickRedirect, false, 3038, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A null layout means the end listener only dismisses the popup and does not reopen it.
        animatePopup(null, 0);
        if (selectedMode == MyCourseSubjectAdapter.MODE_SUBJECT) {
            this.subjectIndex = selectedIndex;
            this.subjectFilterText.setSelected(false);
            this.subjectFilterText.setText(this.courseData.subjectList.get(this.subjectIndex).subjectName);
        } else if (selectedMode == MyCourseSubjectAdapter.MODE_TYPE) {
            this.typeIndex = selectedIndex;
            this.typeFilterText.setSelected(false);
            this.typeFilterText.setText(this.courseData.courseTypeList.get(this.typeIndex).typeName);
            // Logs the chosen type id, sent as a string.
            StatisticsBase.onNlogStatEvent("LIVE_MY_COURSE_BUTTON_CLICKED", new String[]{"classType", "" + this.courseData.courseTypeList.get(this.typeIndex).typeId});
        }
        // Both ids are rebuilt from the stored indices, so changing one filter keeps the other.
        // For example, with subjectIndex 1 and typeIndex 0, choosing type 2 requests the id of
        // subject 1 with the id of type 2.
        if (this.courseData != null) {
            if (!this.courseData.courseTypeList.isEmpty()) {
                typeId = this.courseData.courseTypeList.get(this.typeIndex).typeId;
            } else {
                typeId = -1;
            }
            if (!this.courseData.subjectList.isEmpty()) {
                subjectId = this.courseData.subjectList.get(this.subjectIndex).subjectId;
            } else {
                subjectId = -1;
            }
            requestCourses(false, subjectId, typeId);
        }
    }

    /**
     * Clears both header highlights and closes the popup at once, with no slide-out.
     */
    public void hideFilters() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3040, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.subjectFilterText.setSelected(false);
        this.typeFilterText.setSelected(false);
        this.filterPopup.dismiss();
    }

    /**
     * Always plays the close animation first: it snaps the panel to shown, then over 200 ms fades
     * the background to 0, slides the content up by translationHeight and dismisses the popup at
     * the end. With a non-null selectedLayout the end listener refills and reopens it, so
     * switching headers plays one slide out and one slide in; selectedMode is read only in that
     * case.
     */
    public void animatePopup(final RelativeLayout selectedLayout, final int selectedMode) {
        if (PatchProxy.proxy(new Object[]{selectedLayout, Integer.valueOf(selectedMode)}, this, changeQuickRedirect, false, 3041, new Class[]{RelativeLayout.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        setPopupHidden(false);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(200L);
        ObjectAnimator backgroundAnim = ObjectAnimator.ofFloat(backgroundView, View.ALPHA, 0.7f, 0.0f);
        ObjectAnimator panelAnim = ObjectAnimator.ofFloat(contentContainer, "translationY", 0.0f, (float) (-this.translationHeight));
        animatorSet.addListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationEnd(Animator animator) {
                if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, 3055, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onAnimationEnd(animator);
                MyCourseFragment.this.filterPopup.dismiss();
                // After hiding, reopen the popup below the selected filter when one was given
                if (selectedLayout != null) {
                    subjectAdapter.setData(courseData);
                    // Rounding up by the 3 columns counts a partial last row, at 45 dp per row plus
                    // 15 dp. For example, 6 items give (6 + 2) / 3 * 45 + 15 = 105 dp. This must be
                    // set before showPopup, which slides from -translationHeight.
                    translationHeight = DensityUtils.dp2px((subjectAdapter.getItemCount() + 2) / 3 * 45 + 15);
                    // The grid shows the options of this mode, with the stored index of that
                    // filter marked.
                    subjectAdapter.setMode(selectedMode);
                    subjectAdapter.setSelectedIndex(selectedMode == MyCourseSubjectAdapter.MODE_SUBJECT ? subjectIndex : typeIndex);
                    showPopup(selectedLayout);
                }
            }
        });
        animatorSet.play(backgroundAnim).with(panelAnim);
        animatorSet.start();
    }

    /**
     * One handler for both headers and the background. A header tap toggles its highlight: turning
     * it on clears the other header and opens the panel for that mode, turning it off only closes
     * it. A background tap closes the panel and clears both highlights, and each header tap is
     * logged whichever way it toggles.
     */
    public class FilterClickListener implements View.OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        FilterClickListener() {
        }

        @Override
        public void onClick(View v) {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3058, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            int viewId = v.getId();
            if (viewId == R.id.rlyt_filter_subject) {
                subjectFilterText.setSelected(!subjectFilterText.isSelected());
                if (subjectFilterText.isSelected()) {
                    typeFilterText.setSelected(false);
                    animatePopup(subjectFilterLayout, MyCourseSubjectAdapter.MODE_SUBJECT);
                } else {
                    animatePopup(null, 0);
                }
                StatisticsBase.onNlogStatEvent("LIVE_SUBJECT_SWITCH_CLICKED");
            } else if (viewId == R.id.rlyt_filter_subject_type) {
                typeFilterText.setSelected(!typeFilterText.isSelected());
                if (typeFilterText.isSelected()) {
                    subjectFilterText.setSelected(false);
                    animatePopup(typeFilterLayout, MyCourseSubjectAdapter.MODE_TYPE);
                } else {
                    animatePopup(null, 0);
                }
                StatisticsBase.onNlogStatEvent("LIVE_INDEX_TYPE_TAB_CLICKED");
            } else if (viewId == R.id.view_background) {
                animatePopup(null, 0);
                subjectFilterText.setSelected(false);
                typeFilterText.setSelected(false);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 3034, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        // Defaults apply only when a value is absent: status -1 and listType 0 for missing keys,
        // and classFrom keeps its initial value only when there is no bundle at all.
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.listType = bundle.getInt("INPUT_LIST_TYPE", 0);
            this.status = bundle.getInt("INPUT_STATUS", -1);
            this.classFrom = bundle.getString("INPUT_CLASS_FROM");
        }
        // Matched by the unregister in onDestroyView, so events reach the fragment only while its
        // view exists.
        EventBusHelper.register(this);
        return inflater.inflate(R.layout.live_base_mycourse_main_view, null);
    }

    /**
     * Closes the popup if initSubjectPopup created it, so the window does not outlive the
     * fragment's view.
     */
    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3048, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (filterPopup != null) {
            filterPopup.dismiss();
        }
        super.onDestroyView();
        EventBusHelper.unregister(this);
    }

    /**
     * On event 11, delivered on the main thread, the recommendation list redraws; the message
     * content is not read.
     */
    @Subscribe(eventId = 11, threadMode = ThreadMode.MAIN)
    public void onUpdateCommonCardCountDownEvent(EventMessage eventMessage) {
        if (PatchProxy.proxy(new Object[]{eventMessage}, this, changeQuickRedirect, false, 3047, new Class[]{EventMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        BaseAdapter baseAdapter = this.recommendAdapter;
        if (baseAdapter != null) {
            baseAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The presenter is created first because loadData ends in requestCourses, which calls it. The
     * header views are found before initSubjectPopup and loadData, whose listeners and callbacks
     * use them.
     */
    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{rootView, savedInstanceState}, this, changeQuickRedirect, false, 3035, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onViewCreated(rootView, savedInstanceState);
        this.presenter = new CourseListPresenter(this, this.classFrom, this.listType, this.status);
        mainListView = rootView.findViewById(R.id.listpview_live_base_mycourse_mainview);
        mainListView.setUseSkin(false);
        containerLayout = rootView.findViewById(R.id.llyt_mycourse_container);
        subjectFilterLayout = rootView.findViewById(R.id.rlyt_filter_subject);
        typeFilterLayout = rootView.findViewById(R.id.rlyt_filter_subject_type);
        subjectFilterText = rootView.findViewById(R.id.tv_filter_subject);
        typeFilterText = rootView.findViewById(R.id.tv_filter_subject_type);
        subjectFilterLayout.setOnClickListener(new FilterClickListener());
        typeFilterLayout.setOnClickListener(new FilterClickListener());
        initSubjectPopup();
        loadData();
    }

    /**
     * Builds the recommendation empty view: a pull list of its own with a header view and a
     * RecommendCourseAdapter. Its pull handler filters by subject only, sending -1 for the type,
     * and -1 for the subject too when there is no data or no subjects.
     */
    void initRecommendEmpty() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3045, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.selectSubjectEmptyView = View.inflate(getActivity(), R.layout.live_base_mycourse_select_subject_empty, null);
        ListPullView listPullView = this.selectSubjectEmptyView.findViewById(R.id.live_my_course_empty_lv);
        this.selectSubjectListView = listPullView;
        listPullView.setUseSkin(false);
        this.selectSubjectListView.setCanPullDown(true);
        this.selectSubjectListView.setOnUpdateListener(new ListPullView.OnUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.baidu.homework.common.ui.list.ListPullView.OnUpdateListener
            public void onUpdate(boolean isUpdateMore) {
                if (PatchProxy.proxy(new Object[]{Byte.valueOf(isUpdateMore ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 3057, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                if (courseData == null || courseData.subjectList.isEmpty()) {
                    presenter.loadList(isUpdateMore, -1, -1);
                } else {
                    presenter.loadList(isUpdateMore, courseData.subjectList.get(subjectIndex).subjectId, -1);
                }
            }
        });
        this.selectSubjectListView.prepareLoad(10);
        ListView listView = this.selectSubjectListView.getListView();
        listView.addHeaderView(LayoutInflater.from(getActivity()).inflate(R.layout.live_base_mycourse_zyb_empty_recommend_view, null));
        listView.setOnItemLongClickListener(null);
        listView.setVerticalScrollBarEnabled(false);
        this.recommendAdapter = new RecommendCourseAdapter(getActivity(), 0, 0, "MyCourse", "MyCourse", "", false, 4);
        listView.setAdapter(this.recommendAdapter);
    }
}
