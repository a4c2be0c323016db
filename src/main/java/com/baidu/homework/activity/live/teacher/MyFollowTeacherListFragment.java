/*
 * Shows a paged list of teachers fetched by the Attentionlist request, ten per page. initView
 * reads the INPUT_FROM argument and builds the list, adapter and listeners. onResume reloads the
 * first page whenever BelvoZoManager reports a login, and the list's refresh and load-more
 * callback also calls loadTeachers. loadTeachers posts the request and, on success, fills the
 * shared TeacherAdapter; on error it marks the list as failed. The inputFrom value decides which
 * detail screen a tapped row opens and whether a custom empty view with a button to the main
 * screen is installed.
 */
package com.baidu.homework.activity.live.teacher;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.baidu.homework.activity.base.TitleFragment;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.Attentionlist;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.common.ui.dialog.DialogUtil;
import com.baidu.homework.common.ui.list.ListPullView;
import com.baidu.homework.common.utils.DateUtils;
import com.baidu.homework.common.utils.TextUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.sale.R;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.intent.IntentEnum;
import com.syronix.spi.service.intent.IntentService;

import app.profile.TeacherAdapter;

import app.context.BelvoZoManager;

import saleroute.PageNavigator;

import report.CollectErrorReporter;

import stat.StatLogger;

public class MyFollowTeacherListFragment extends TitleFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Offset of the latest page request. loadTeachers resets it to 0 for a refresh and adds 10 for
     * each load-more, so a refresh followed by two load-mores requests offsets 0, 10 and 20.
     */
    private int pageOffset = 0;
    ListPullView listPullView;
    TeacherAdapter adapter;

    DialogUtil dialogUtil;
    /**
     * Set from the INPUT_FROM argument. A value of 1 selects the user-style detail intent and the
     * custom empty view; any other value, including the default 0, selects the from_live_class
     * detail intent and sets no empty view here.
     */
    int inputFrom = 0;
    @Override
    public int getMainLayoutId() {
        return R.layout.activity_teacher_course_list;
    }
    @Override
    public void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 2769, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // Arguments are optional; without them inputFrom stays 0.
        if (getArguments() != null) {
            inputFrom = getArguments().getInt("INPUT_FROM", 0);
        }
        // loadTeachers and its response handlers use adapter, listPullView and dialogUtil, which
        // are created here.
        initListView();
        StatisticsBase.onNlogStatEvent("LIVE_SHOW_MY_FOLLOW_TEACHER_LIST");
    }
    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2772, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        // Each resume requests offset 0 and replaces the adapter data, so returning to the screen
        // shows the first page again. Nothing is requested while logged out.
        if (BelvoZoManager.getInstance().isLogin()) {
            loadTeachers(false);
        }
    }

    private void initListView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2770, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Without an attached activity, no views, adapter or listeners are created.
        if (getActivity() == null) return;
        dialogUtil = new DialogUtil();
        dialogUtil.setUseSkin(false);
        setTitleBarVisible(false);
        listPullView = (ListPullView) mRootView.findViewById(R.id.live_main_list);
        listPullView.setUseSkin(false);
        listPullView.getListView().setVerticalScrollBarEnabled(false);
        listPullView.getListView().setFadingEdgeLength(0);
        listPullView.getListView().setDividerHeight(0);
        listPullView.getListView().setDivider(null);
        // Same value as the page size and offset step that loadTeachers uses.
        listPullView.prepareLoad(10);
        adapter = new TeacherAdapter(getActivity(), R.layout.live_item_my_follow_teacher);
        listPullView.getListView().setAdapter(adapter);
        listPullView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (PatchProxy.proxy(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 2773, new Class[]{AdapterView.class, View.class, int.class, long.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Positions at or past the adapter's item count are ignored, so getTeacherItem is
                // only called with an index inside the loaded data.
                if (position >= adapter.getCount()) return;
                // A teacher with a detail URL opens that URL through PageNavigator after
                // StatLogger.wrapUrl. Without a URL, a native TeacherDetailActivity intent is
                // built instead.
                if (inputFrom == 1) {
                    if (TextUtil.isEmpty(adapter.getTeacherItem(position).teacherDetailUrl)) {
                        startActivity(TeacherDetailActivity.createUserIntent(getActivity(),
                                adapter.getTeacherItem(position).teacherUid,
                                adapter.getTeacherItem(position).teacherName));
                    } else {
                        PageNavigator.navigate(getActivity(), StatLogger.wrapUrl(adapter.getTeacherItem(position).teacherDetailUrl));
                    }
                } else {

                    // For other callers, the generic detail intent gets from_live_class as both
                    // source arguments and an empty last argument.
                    if (TextUtil.isEmpty(adapter.getTeacherItem(position).teacherDetailUrl)) {
                        startActivity(TeacherDetailActivity.createIntent(getActivity(),
                                adapter.getTeacherItem(position).teacherUid,
                                adapter.getTeacherItem(position).teacherName,
                                "from_live_class",
                                "from_live_class", ""));
                    } else {
                        PageNavigator.navigate(getActivity(), StatLogger.wrapUrl(adapter.getTeacherItem(position).teacherDetailUrl));
                    }
                }
            }
        });
        listPullView.setOnUpdateListener(new ListPullView.OnUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onUpdate(boolean isLoadMore) {
                if (PatchProxy.proxy(new Object[]{new Byte(isLoadMore ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2774, new Class[]{boolean.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Pull-to-refresh and load-more share this callback; the flag chooses between
                // replacing and appending in loadTeachers.
                loadTeachers(isLoadMore);
            }
        });
        // Only inputFrom 1 gets this empty view, whose button opens the index activity with
        // intent_type 1.
        if (inputFrom == 1) {
            View empty = View.inflate(getActivity(), R.layout.live_my_follow_teacher_empty, null);
            empty.findViewById(R.id.btn_live).setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2775, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putInt("intent_type", 1);
                    // A failure to build or start the intent is only printed, and the statistics
                    // event below is still logged.
                    try {
                        startActivity(ServiceProvider.get(IntentService.class)
                                .createIntent(IntentEnum.INDEX_ACTIVITY, bundle));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    StatisticsBase.onNlogStatEvent("LIVE_FOLLOW_TEACHER_TO_MAIN");
                }
            });
            listPullView.setEmptyView(empty);
        }

    }

    void loadTeachers(boolean isLoadMore) {
        if (PatchProxy.proxy(new Object[]{new Byte(isLoadMore ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2771, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isLoadMore) {
            pageOffset += 10;
        } else {
            pageOffset = 0;
        }
        // Captured before posting so the error report can include when the request was sent.
        long requestTime = DateUtils.getApproximateServerTimeMillis();
        final Attentionlist.Input input = Attentionlist.Input.buildInput(pageOffset, 10);
        Net.post(getActivity(), input,
                new Net.SuccessListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public void onResponse(Object rawResponse) {
                        if (PatchProxy.proxy(new Object[]{rawResponse}, this, changeQuickRedirect, false, 2777, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        handleResponse((Attentionlist) rawResponse);
                    }

                    public void handleResponse(Attentionlist attentionlist) {
                        if (PatchProxy.proxy(new Object[]{attentionlist}, this, changeQuickRedirect, false, 2776, new Class[]{Attentionlist.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        dialogUtil.dismissWaitingDialog();
                        // The captured isLoadMore decides whether the page is appended or replaces
                        // the data. For example, a refresh returning 10 teachers leaves 10 items,
                        // and a later load-more returning 4 leaves 14.
                        if (isLoadMore) {
                            adapter.appendItems(attentionlist.teacherList);
                        } else {
                            adapter.setData(attentionlist.teacherList);
                        }
                        adapter.notifyDataSetChanged();
                        // The first argument is true only when the adapter holds nothing. More
                        // pages are offered only when hasMore equals 1.
                        listPullView.refresh(adapter.getCount() == 0, false,
                                attentionlist.hasMore == 1);
                    }
                },
                new Net.ErrorListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public void onErrorResponse(NetError error) {
                        if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 2778, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // The request's string form and send time go to the error reporter before
                        // the list is updated.
                        CollectErrorReporter.reportError(
                                input.toString(),
                                error, requestTime);
                        dialogUtil.dismissWaitingDialog();
                        // The error path passes true as the second flag and offers no further
                        // pages. Items already loaded stay in the adapter, so the list counts as
                        // empty only when nothing was loaded earlier.
                        listPullView.refresh(adapter.getCount() == 0, true, false);
                        DialogUtil.showToast(getActivity(), R.string.common_network_error, false);
                    }
                });
    }


}
