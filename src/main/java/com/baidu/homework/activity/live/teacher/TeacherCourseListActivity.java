/*
 * Shows a paged list of one teacher's courses of one course type, ten per page. createIntent packs
 * teacherId, teacherName, courseType, from and lastfrom into extras, and
 * receiveInputBundleParameter reads them back into fields. onCreate then builds the list and loads
 * the first page with loadCourses, which the list's refresh and load-more callback also calls.
 * Responses are converted to CommonClassData and put into RecommendCourseAdapter. For course type
 * 2, a one-second repeating adapter redraw is started on mBaseHandler, and onDestroy removes it.
 */
package com.baidu.homework.activity.live.teacher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.homework.activity.live.main.card.commonClass.CommonClassData;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.Courselistv1;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.ui.dialog.DialogUtil;
import com.baidu.homework.common.ui.list.ListPullView;
import com.baidu.homework.common.utils.DateUtils;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.belvozo.widget.ActivityNavigator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.sale.R;

import java.util.List;

import courseadapter.RecommendCourseAdapter;

import report.CollectErrorReporter;

public class TeacherCourseListActivity extends LiveBaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static factory used by GotoTeacherCourseListAction. The extra keys must match the ones
     * receiveInputBundleParameter reads, including the lower-case lastfrom.
     */
    public static Intent createIntent(Context context, long teacherId, String teacherName, int couseType, String from, String lastFrom) {
        // As a static method, the patch check passes no instance and returns the patched Intent
        // when one is installed.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Long(teacherId), teacherName, new Integer(couseType), from, lastFrom}, null, changeQuickRedirect, true, 2779, new Class[]{Context.class, long.class, String.class, int.class, String.class, String.class}, Intent.class);
        if (result.isSupported) {
            return (Intent) result.result;
        }
        Intent targetIntent = new Intent(context, TeacherCourseListActivity.class);
        targetIntent.putExtra("teacherId", teacherId);
        targetIntent.putExtra("teacherName", teacherName);
        targetIntent.putExtra("courseType", couseType);
        targetIntent.putExtra("from", from);
        targetIntent.putExtra("lastfrom", lastFrom);
        return targetIntent;
    }
    /**
     * Offset of the latest page request: 0 after a refresh, plus 10 for each load-more.
     */
    private int pageOffset = 0;
    ListPullView listPullView;
    RecommendCourseAdapter adapter;
    DialogUtil dialogUtil;
    /**
     * Filled by receiveInputBundleParameter. The strings default to empty so the title and the
     * request never get null.
     */
    private long teacherId;
    private int courseType;
    private String teacherName = "";
    private String lastFrom = "";
    private String from = "";

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2783, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        dialogUtil = new DialogUtil();
        dialogUtil.setUseSkin(false);
        // The title is teacherName plus one of two suffixes, chosen by whether courseType is 2.
        // This relies on the fields already being filled from the intent.
        setTitleText(teacherName + (courseType == 2 ? "的长期班课" : "的专题课"));
        listPullView = findViewById(R.id.live_main_list);
        listPullView.setUseSkin(false);
        listPullView.getListView().setVerticalScrollBarEnabled(false);
        listPullView.getListView().setFadingEdgeLength(0);
        listPullView.getListView().setDividerHeight(0);
        listPullView.getListView().setDivider(null);
        listPullView.prepareLoad(10);
        // The empty state and the error state both show the live_main_empty text.
        ActivityNavigator nav = new ActivityNavigator(this, listPullView);
        nav.setEmptyText(getString(R.string.live_main_empty));
        nav.setErrorText(getString(R.string.live_main_empty));
        nav.show();
        // from and lastFrom are given to the adapter as well as used in the request.
        adapter = new RecommendCourseAdapter(this, from, lastFrom);
        listPullView.getListView().setAdapter(adapter);
        listPullView.setOnUpdateListener(new ListPullView.OnUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onUpdate(boolean isLoadMore) {
                if (PatchProxy.proxy(new Object[]{new Byte(isLoadMore ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2787, new Class[]{boolean.class}, Void.TYPE).isSupported) {
                    return;
                }
                loadCourses(isLoadMore);
            }
        });
    }

    void loadCourses(boolean isLoadMore) {
        if (PatchProxy.proxy(new Object[]{isLoadMore ? new Byte((byte) 1) : new Byte((byte) 0)}, this, changeQuickRedirect, false, 2784, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (isLoadMore) {
            pageOffset += 10;
        } else {
            pageOffset = 0;
        }
        long requestTime = DateUtils.getApproximateServerTimeMillis();
        // Requests ten courses at pageOffset for this courseType and teacherId, tagged with from;
        // the remaining arguments are fixed values.
        final InputBase base = Courselistv1.Input.buildInput(
                pageOffset, 10, -1, -1, -1, courseType, -1, 1,
                teacherId, from, 0, 0);
        Net.post(this, base,
                new Net.SuccessListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public void onResponse(Object rawResponse) {
                        if (PatchProxy.proxy(new Object[]{rawResponse}, this, changeQuickRedirect, false, 2789, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        handleResponse((Courselistv1) rawResponse);
                    }

                    public void handleResponse(Courselistv1 courselistv1) {
                        if (PatchProxy.proxy(new Object[]{courselistv1}, this, changeQuickRedirect, false, 2788, new Class[]{Courselistv1.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        dialogUtil.dismissWaitingDialog();
                        // A load-more appends the converted page and a refresh replaces the data;
                        // for example, 10 loaded plus 6 more gives 16 rows.
                        List<CommonClassData> courseList = CommonClassData.convertListFromIndexV1(courselistv1);
                        if (isLoadMore) {
                            adapter.appendItems(courseList);
                        } else {
                            adapter.setData(courseList);
                        }
                        adapter.notifyDataSetChanged();
                        // Each successful page of course type 2 schedules the once-a-second
                        // adapter redraw.
                        if (courseType == 2) {
                            scheduleRefresh();
                        }

                        // The empty flag reflects the whole adapter, not just this page. Loading
                        // more is offered only when hasMore is 1.
                        listPullView.refresh(adapter.getCount() == 0, false,
                                courselistv1.hasMore == 1);
                    }
                },
                new Net.ErrorListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public void onErrorResponse(NetError error) {
                        if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 2790, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Reports the request's string form and send time, then shows the failed
                        // state while keeping rows already loaded.
                        CollectErrorReporter.reportError(base.toString(), error, requestTime);
                        dialogUtil.dismissWaitingDialog();
                        listPullView.refresh(adapter.getCount() == 0, true, false);
                        DialogUtil.showToast(TeacherCourseListActivity.this, R.string.common_network_error, false);
                    }
                });
    }

    /**
     * Redraws the adapter every 1000 ms, reposting itself until its callbacks are removed from
     * mBaseHandler.
     */
    Runnable refreshRunnable = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2786, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Dropping every pending post of this runnable first means that repeated
            // scheduleRefresh calls, one per successful type-2 page, collapse into a single
            // one-second cycle.
            mBaseHandler.removeCallbacks(refreshRunnable);
            adapter.notifyDataSetChanged();
            mBaseHandler.postDelayed(refreshRunnable, 1000);
        }
    };

    void scheduleRefresh() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2780, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // With no handler, nothing is scheduled and the list is never redrawn periodically.
        if (mBaseHandler != null) {
            mBaseHandler.postDelayed(refreshRunnable, 1000);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2781, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up live_main_list.
        setContentView(R.layout.activity_teacher_course_list);
        initView();
        loadCourses(false);
    }
    @Override
    public void receiveInputBundleParameter(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 2782, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.receiveInputBundleParameter(intent);
        // Without an intent, the activity finishes instead of loading with empty fields.
        if (intent == null) {
            finish();
            return;
        }
        // Missing extras give teacherId 0 and courseType -1. A courseType of -1 gets the
        // non-type-2 title suffix and no periodic redraw.
        teacherId = intent.getLongExtra("teacherId", 0);
        courseType = intent.getIntExtra("courseType", -1);
        teacherName = intent.getStringExtra("teacherName") != null ? intent
                .getStringExtra("teacherName") : "";
        lastFrom = intent.getStringExtra("lastfrom") != null ? intent
                .getStringExtra("lastfrom") : "";
        from = intent.getStringExtra("from") != null ? intent
                .getStringExtra("from") : "";
    }
    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2785, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // Stops the redraw loop. Otherwise the handler would keep reposting refreshRunnable and
        // redrawing the adapter after the activity is destroyed.
        if (mBaseHandler != null) {
            mBaseHandler.removeCallbacks(refreshRunnable);
        }
    }
}
