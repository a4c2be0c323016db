/*
 * Shows a pull-to-refresh list of courses tied to one course id, in an activity launched through
 * createIntent. onCreate inflates the layout, wires the list and adapter in initView, then fires
 * the first network request in loadData; every later pull repeats loadData. A successful response
 * is converted into the shared course-list model and fed to the adapter and the page title, while
 * a failure shows a network-error toast. Each method first asks PatchProxy whether a patch handles
 * it and returns early if so.
 */
package com.baidu.homework.activity.live.lesson.detail.resubmit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.volley.Request;
import com.baidu.homework.activity.live.main.card.commonClass.CommonClassData;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.Courselistv1;
import com.baidu.homework.common.net.model.v1.Resubmitcourselist;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.common.ui.list.ListPullView;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.util.ToastUtil2;
import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.sale.R;

import java.util.List;

import courseadapter.RecommendCourseAdapter;

public class ResubmitCourseActivity extends LiveBaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    private RecommendCourseAdapter adapter;
    private ListPullView listPullView;
    private Request request;

    private long courseId;
    private String lastFrom;
    private String from;

    /**
     * Packs the launch parameters under the extra keys "course_id", "from" and "lastfrom", the
     * same keys receiveInputBundleParameter reads back, so renaming a key on one side only loses
     * that value.
     */
    public static Intent createIntent(Context context, long courseId, String from, String laeFrom) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Long(courseId), from, laeFrom}, null, changeQuickRedirect, true, 1247, new Class[]{Context.class, Long.TYPE, String.class, String.class}, Intent.class);
        if (result.isSupported) {
            return (Intent) result.result;
        }
        Intent intent = new Intent(context, ResubmitCourseActivity.class);
        intent.putExtra("course_id", courseId);
        intent.putExtra("from", from);
        intent.putExtra("lastfrom", laeFrom);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1248, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.live_base_lesson_resubmit_course_activity);
        initView();
        loadData();
        StatisticsBase.onNlogStatEvent("YK_N325_35_1", "pos", "ResubmitCourseActivity");
    }

    @Override
    public void receiveInputBundleParameter(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 1249, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.receiveInputBundleParameter(intent);
        // A null intent leaves all three fields at their defaults, and a missing course id extra
        // reads as 0, which loadData still sends as the request's id.
        if (intent != null) {
            courseId = intent.getLongExtra("course_id", 0L);
            lastFrom = intent.getStringExtra("lastfrom");
            from = intent.getStringExtra("from");
        }
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1250, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        listPullView = (ListPullView) findViewById(R.id.lpview_lesson_resubmit_course);
        // The adapter receives from and lastFrom once, here, so they must already be filled by
        // receiveInputBundleParameter; later changes to those fields never reach it.
        adapter = new RecommendCourseAdapter(this, from, lastFrom);
        listPullView.getListView().setAdapter(adapter);
        listPullView.setOnUpdateListener(new ListPullView.OnUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onUpdate(boolean isRefresh) {
                if (PatchProxy.proxy(new Object[]{new Byte(isRefresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1257, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // The refresh flag is ignored: pull-down and load-more both rerun the same request
                // for the whole list, and the response goes through adapter.setData again.
                loadData();
            }
        });
        listPullView.prepareLoad(Integer.MAX_VALUE);
    }

    private void loadData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1251, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Each call overwrites request, so onDestroy can cancel only the most recent call, and
        // earlier calls still in flight are not tracked. The request input carries only courseId.
        request = Net.post(this, Resubmitcourselist.Input.buildInput(courseId), new Net.SuccessListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(Object response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 1259, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                onSuccess((Resubmitcourselist) response);
            }

            public void onSuccess(Resubmitcourselist resubmitcourselist) {
                if (PatchProxy.proxy(new Object[]{resubmitcourselist}, this, changeQuickRedirect, false, 1258, new Class[]{Resubmitcourselist.class}, Void.TYPE).isSupported) {
                    return;
                }
                renderCourses(resubmitcourselist);
                // Rendering comes first so the empty check sees the new item count: with zero
                // courses the first flag passed to refresh is true, otherwise false.
                listPullView.refresh(adapter.getCount() == 0, false, false);
            }
        }, new Net.ErrorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onErrorResponse(NetError error) {
                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 1260, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                    return;
                }
                // On failure the list is refreshed with its first two flags true whatever is
                // already shown, and a generic network-error toast appears.
                listPullView.refresh(true, true, false);
                ToastUtil2.showError(R.string.common_network_error);
            }
        });
    }

    private void renderCourses(Resubmitcourselist resubmitcourselist) {
        if (PatchProxy.proxy(new Object[]{resubmitcourselist}, this, changeQuickRedirect, false, 1252, new Class[]{Resubmitcourselist.class}, Void.TYPE).isSupported) {
            return;
        }
        // The response's title becomes the screen title on every successful load. The courses pass
        // through convertToCourseList and then CommonClassData.convertListFromIndexV1 before
        // reaching the adapter.
        setTitleText(resubmitcourselist.title);
        List<CommonClassData> data = CommonClassData.convertListFromIndexV1(convertToCourseList(resubmitcourselist));
        adapter.setData(data);
    }

    public Courselistv1 convertToCourseList(Resubmitcourselist resubmitcourselist) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{resubmitcourselist}, this, changeQuickRedirect, false, 1254, new Class[]{Resubmitcourselist.class}, Courselistv1.class);
        if (result.isSupported) {
            return (Courselistv1) result.result;
        }
        // Converts between the two models by serialising the response to JSON with Gson and
        // parsing that text as Courselistv1. Only fields whose serialised names match in both
        // classes carry over; the others stay at their defaults.
        Gson gson = new Gson();
        String tmp = gson.toJson(resubmitcourselist);
        Courselistv1 list = gson.fromJson(tmp, Courselistv1.class);
        return list;

    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1253, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // Cancelling the pending request stops its listeners from touching listPullView or the
        // adapter after the activity is destroyed.
        if (request != null) {
            request.cancel();
        }
    }

}
