/*
 * Lists a teacher's fans in a paged pull-to-load list. The caller's intent supplies the teacher id
 * and name; onCreate reads them, builds the list and adapter, then requests the first page. Each
 * page is fetched with Net.post using a shared pageOffset in steps of 10. A non-refresh load
 * resets the offset to 0 and replaces the adapter data, while a refresh load advances it and
 * appends. The list's update listener drives further loads, and failures are reported, signalled
 * to the list and shown as a toast.
 */
package com.baidu.homework.activity.live.teacher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.Fanslist;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.ui.list.ListPullView;
import com.baidu.homework.common.utils.DateUtils;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.util.ToastUtil2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.sale.R;

import app.profile.FansAdapter;

import report.CollectErrorReporter;

public class TeacherFansActivity extends LiveBaseActivity {

    public static ChangeQuickRedirect changeQuickRedirect;
    FansAdapter adapter;
    ListPullView listPullView;
    /**
     * Offset of the most recently requested page; changed only in loadFans, before the request is
     * sent.
     */
    private int pageOffset = 0;
    private long teacherId;
    private String teacherName = "";

    private void readIntentExtras() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2812, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Intent intent = getIntent();
        // With no intent the activity finishes and the fields keep their defaults (id 0, empty
        // name); a missing teacherId extra also yields 0.
        if (intent == null) {
            finish();
            return;
        }
        this.teacherId = intent.getLongExtra("teacherId", 0);
        this.teacherName = intent.getStringExtra("teacherName") != null ? intent.getStringExtra("teacherName") : "";
    }

    /**
     * The keys "teacherId" and "teacherName" must match those read in readIntentExtras.
     */
    public static Intent createIntent(Context context, long uid, String name) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, new Long(uid), name}, null, changeQuickRedirect, true, 2810, new Class[]{Context.class, Long.TYPE, String.class}, Intent.class);
        if (proxy.isSupported) {
            return (Intent) proxy.result;
        }
        Intent intent = new Intent(context, TeacherFansActivity.class);
        intent.putExtra("teacherId", uid);
        intent.putExtra("teacherName", name);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2811, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_course_list);
        readIntentExtras();
        initView();
        loadFans(false);
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2813, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The title is the teacher name followed by a fixed suffix; with an empty name only the
        // suffix shows.
        setTitleText(teacherName + "的粉丝列表");
        listPullView = findViewById(R.id.live_main_list);
        listPullView.setUseSkin(false);
        listPullView.getListView().setVerticalScrollBarEnabled(false);
        listPullView.getListView().setFadingEdgeLength(0);
        listPullView.getListView().setDividerHeight(0);
        listPullView.getListView().setDivider(null);
        // The 10 given here is the same value loadFans uses as its offset step and page count.
        listPullView.prepareLoad(10);
        adapter = new FansAdapter(this, R.layout.live_fans_item_layout);
        listPullView.getListView().setAdapter(adapter);
        listPullView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick( AdapterView<?> parent, View itemView, int position, long id) {
                // Clicks at or beyond the adapter's count are ignored before the item is fetched.
                if (PatchProxy.proxy(new Object[]{parent, itemView, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 2815, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported || position >= adapter.getCount()) {
                    return;
                }
                adapter.getFansItem(position);
            }
        });
        listPullView.setOnUpdateListener(new ListPullView.OnUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onUpdate(boolean isRefresh) {
                if (PatchProxy.proxy(new Object[]{new Byte(isRefresh ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 2816, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // isRefresh passes straight through, so true continues paging and false restarts
                // from offset 0.
                loadFans(isRefresh);
            }
        });
    }

    void loadFans(final boolean isRefresh) {
        if (PatchProxy.proxy(new Object[]{new Byte(isRefresh ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 2814, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Example: the first load uses offset 0, two refresh calls then request offsets 10 and 20,
        // and a later non-refresh call resets to 0.
        if (isRefresh) {
            pageOffset += 10;
        } else {
            pageOffset = 0;
        }
        // The start time and the built request are captured for the error report.
        final long startTime = DateUtils.getApproximateServerTimeMillis();
        final InputBase base = Fanslist.Input.buildInput(teacherId, pageOffset, 10);
        Net.post(this, base, new Net.SuccessListener<Fanslist>() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onResponse(Fanslist response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 2818, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                handleFans(response);
            }

            public void handleFans(Fanslist response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 2817, new Class[]{Fanslist.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A refresh appends the new page; a fresh load replaces all rows.
                if (isRefresh) {
                    adapter.appendItems(response.fansList);
                } else {
                    adapter.setData(response.fansList);
                }
                adapter.notifyDataSetChanged();
                // Tells the list whether it is empty, that no error occurred, and whether more
                // pages exist (hasMore == 1).
                listPullView.refresh(adapter.getCount() == 0, false, response.hasMore == 1);
            }
        }, new Net.ErrorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onErrorResponse(NetError error) {
                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 2819, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                    return;
                }
                // On failure the request description, the error and the start time are reported.
                // The list is then refreshed in its error state with no further pages, and a
                // network-error toast is shown.
                CollectErrorReporter.report(base.toString(), error, startTime);
                listPullView.refresh(adapter.getCount() == 0, true, false);
                ToastUtil2.showToast(R.string.common_network_error);
            }
        });
    }
}
