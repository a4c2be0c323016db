/*
 * Shows the course items from a trade pay detail as a list in one of three modes: QQ-group rows
 * with a join button, course rows that open a course page, or an empty TEST list. onCreate reads
 * the extras that the createIntent factories wrote, sets showMode and picks the mode and title.
 * renderItems rebuilds ll_container from courseItems. In TEST mode, each resume after the first
 * calls loadData, which fetches the detail again by orderId and re-renders. Course-row clicks go
 * to CourseItemClickListener, which resolves where to navigate.
 */
package com.baidu.homework.activity.live.pay;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.Coursetradepaydetail;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.common.ui.dialog.DialogUtil;
import com.baidu.homework.common.ui.util.ScreenUtil;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework_belvozo.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class AddQQGroupsActivity extends LiveBaseActivity {

    /**
     * Each method and callback first passes its arguments to PatchProxy with this redirect; if the
     * result isSupported, it returns that result and skips the body below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    
    /**
     * The ordinals match the showMode values that onCreate switches on: QQ is 0, TEST is 1 and
     * COURSE is 2.
     */
    public enum DisplayMode {
        QQ,
        TEST,
        COURSE;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * Intent extra keys shared by the factories and onCreate; a key that a factory does not write
     * is read back in onCreate as its default of 0.
     */
    private static String courseTradeDetailExtra = "INPUT_COURSE_TRADE_PAYDETAIL";
    private static String lessonIdExtra = "INPUT_LESSON_ID";

    /**
     * Starts as an empty list, so renderItems returns early when no detail was passed. loadData
     * replaces it with each fresh response.
     */
    List<Coursetradepaydetail.CourseItem> courseItems = new ArrayList<>();
    private Coursetradepaydetail tradeDetail;
    /**
     * Only the values 0, 1 and 2 are handled; any other value leaves the list unrendered and the
     * title unset.
     */
    public int showMode = 0;

    /**
     * Counts every onResume; the first resume follows onCreate, so only later resumes trigger a
     * reload.
     */
    public int resume_count = 0;
    /**
     * Sent to the server by loadData; it is nonzero only when the activity was started through
     * createIntentByOrderId.
     */
    public long orderId = 0;
    public long lessonId = 0;

    
    /**
     * Writes no mode extra, so onCreate falls back to showMode 0, which is QQ mode.
     */
    public static Intent createIntent(Context context, Coursetradepaydetail coursetradepaydetail) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, coursetradepaydetail}, null, changeQuickRedirect, true, 2488, new Class[]{Context.class, Coursetradepaydetail.class}, Intent.class);
        if (result.isSupported) {
            return (Intent) result.result;
        }
        Intent intent = new Intent(context, AddQQGroupsActivity.class);
        intent.putExtra(courseTradeDetailExtra, coursetradepaydetail);
        return intent;
    }

    
    /**
     * The order id is what the TEST-mode reload in loadData posts to the server.
     */
    public static Intent createIntentByOrderId(Context context, Coursetradepaydetail coursetradepaydetail, int displayMode,
                                               long orderId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, coursetradepaydetail, new Integer(displayMode), new Long(orderId)}, null, changeQuickRedirect, true, 2490, new Class[]{Context.class, Coursetradepaydetail.class, Integer.TYPE, Long.TYPE}, Intent.class);
        if (result.isSupported) {
            return (Intent) result.result;
        }
        Intent intent = new Intent(context, AddQQGroupsActivity.class);
        intent.putExtra(courseTradeDetailExtra, coursetradepaydetail);
        intent.putExtra("INPUT_SHOW_QQ_OR_TEST", displayMode);
        intent.putExtra("INPUT_ORDER_ID", orderId);
        return intent;
    }

    
    /**
     * The lesson id is passed to each course row's click listener and sent with the router-url
     * request.
     */
    public static Intent createIntent(Context context, Coursetradepaydetail coursetradepaydetail, int displayMode, long lessonId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, coursetradepaydetail, new Integer(displayMode), new Long(lessonId)}, null, changeQuickRedirect, true, 2489, new Class[]{Context.class, Coursetradepaydetail.class, Integer.TYPE, Long.TYPE}, Intent.class);
        if (result.isSupported) {
            return (Intent) result.result;
        }
        Intent intent = new Intent(context, AddQQGroupsActivity.class);
        intent.putExtra(courseTradeDetailExtra, coursetradepaydetail);
        intent.putExtra("INPUT_SHOW_QQ_OR_TEST", displayMode);
        intent.putExtra(lessonIdExtra, lessonId);
        return intent;
    }

    /**
     * Created at the end of onCreate, which runs before any onResume, so loadData always finds it
     * set.
     */
    DialogUtil dialogUtil;

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 2491, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(bundle);
        setContentView(R.layout.live_activity_addqqgroups);

        Intent intent = getIntent();
        if (intent != null) {
            // If the detail extra is absent, courseItems keeps its initial empty list instead of
            // becoming null here.
            tradeDetail = (Coursetradepaydetail) intent.getSerializableExtra(courseTradeDetailExtra);
            if (tradeDetail != null) {
                courseItems = tradeDetail.course;
            }
            orderId = intent.getLongExtra("INPUT_ORDER_ID", 0);
            showMode = intent.getIntExtra("INPUT_SHOW_QQ_OR_TEST", 0);
            lessonId = intent.getLongExtra(lessonIdExtra, 0);
        }
        if (showMode == 0) {
            renderItems(DisplayMode.QQ);
            setTitleText("加入QQ群");
        } else if (showMode == 1) {
            renderItems(DisplayMode.TEST);
            setTitleText("课前测试");
        } else if (showMode == 2) {
            renderItems(DisplayMode.COURSE);
            setTitleText("查看课程主页");
        }

        dialogUtil = new DialogUtil();
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2494, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        // The pre-increment makes the first resume give 2 > 1 false, so the initial load is
        // skipped. A return from another screen gives 2, and in TEST mode that reloads.
        if (++resume_count > 1 && showMode == 1) {
            loadData();
        }
    }

    /**
     * Returns a new empty list on each call, so TEST mode loops zero times.
     */
    private List<Coursetradepaydetail.CourseItem> createEmptyCourseList() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2493, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<Coursetradepaydetail.CourseItem> courseItems = new ArrayList<>();
        return courseItems;
    }

    void renderItems(DisplayMode displayMode) {
        if (PatchProxy.proxy(new Object[]{displayMode}, this, changeQuickRedirect, false, 2492, new Class[]{DisplayMode.class}, Void.TYPE).isSupported) {
            return;
        }
        // Returns before clearing the container, so if a reload brings back a null or empty course
        // list, the rows already shown stay on screen.
        if (courseItems == null || courseItems.size() == 0) {
            return;
        }
        LinearLayout container = (LinearLayout) findViewById(R.id.ll_container);
        // Clears old rows first, so re-rendering after loadData does not duplicate them.
        container.removeAllViews();
        // TEST mode renders no rows
        List<Coursetradepaydetail.CourseItem> list = (displayMode == DisplayMode.QQ || displayMode == DisplayMode.COURSE) ? courseItems : createEmptyCourseList();
        // Adds a half-dp divider above each row, plus one more after the row whose indexOf equals
        // the last index. For example, three items add 3 dividers, 3 rows and 1 trailing divider,
        // 7 views in all.
        for (Coursetradepaydetail.CourseItem item : list) {
            View dividerView = new View(this);
            dividerView.setBackgroundColor(Color.parseColor("#e5e5e5"));
            container.addView(dividerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ScreenUtil.dp2px(0.5f)));
            View view = null;
            if (displayMode == DisplayMode.QQ) {
                view = createQqGroupItem(item.courseName, item.qqKey, "from_shopping_list", item.courseId, item.qq);
            } else if (displayMode == DisplayMode.COURSE) {
                view = createCourseItemView(item, lessonId);
            }
            container.addView(view);
            if (list.indexOf(item) == list.size() - 1) {
                View dividerView2 = new View(this);
                dividerView2.setBackgroundColor(Color.parseColor("#e5e5e5"));
                container.addView(dividerView2, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil
                        .dp2px(0.5f)));
            }
        }
    }

    private View createQqGroupItem(String courseName, String qqKey, String from, long courseId, String qq) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{courseName, qqKey, from, new Long(courseId), qq}, this, changeQuickRedirect, false, 2497, new Class[]{String.class, String.class, String.class, Long.TYPE, String.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // Shares its row layout with createCourseItemView, which fills the name and button but not
        // the QQ text.
        View view = LayoutInflater.from(this).inflate(R.layout.live_registration_course_item, null);
        TextView tvClassQQKey = (TextView) view.findViewById(R.id.tv_class_qqkey);
        tvClassQQKey.setText(String.format("班级QQ群：%s", qq));
        TextView tvCourseName = (TextView) view.findViewById(R.id.tv_course_name);
        tvCourseName.setText(String.format("%s", courseName));
        TextView tvJoinQQGroup = (TextView) view.findViewById(R.id.tv_join_qq_group);
        // The join button is hidden when the group key is empty, because a click has no key to
        // build the link from.
        tvJoinQQGroup.setVisibility(TextUtils.isEmpty(qqKey) ? View.GONE : View.VISIBLE);
        // The course id is stored on the button as a Long so the click handler can log it.
        tvJoinQQGroup.setTag(courseId);

        bindQqGroupClick(tvJoinQQGroup, qqKey, from);
        return view;
    }

    private void bindQqGroupClick(View tvJoinQQGroup, final String qqKey, final String from) {
        if (PatchProxy.proxy(new Object[]{tvJoinQQGroup, qqKey, from}, this, changeQuickRedirect, false, 2498, new Class[]{View.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        tvJoinQQGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2506, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A null tag is logged as course id "0".
                String courseId = v.getTag() == null ? "0" : ((Long) v.getTag()).longValue() + "";
                StatisticsBase.onNlogStatEvent("LIVE_ADD_QQ_GROUP_CLICKED", new String[]{
                        "sfrom", "from_QQ_list",
                        "couse_id", courseId});

                // Opens the QQ group join page for this group key in the QQ app
                Intent intent = new Intent();
                intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http" +
                        "%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p" +
                        "%3Dandroid%26k%3D" + qqKey));
                // startActivity throws if no installed app handles the link, for example when QQ
                // is absent; the catch below turns that into a toast instead of a crash.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    DialogUtil.showToast("调起QQ失败");
                }
            }
        });
    }

    private View createCourseItemView(Coursetradepaydetail.CourseItem courseItem, long lessonId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{courseItem, new Long(lessonId)}, this, changeQuickRedirect, false, 2496, new Class[]{Coursetradepaydetail.CourseItem.class, Long.TYPE}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.live_registration_course_item, null);
        TextView tvCourseName = (TextView) view.findViewById(R.id.tv_course_name);
        tvCourseName.setText(courseItem.courseName);
        TextView tvJoinQQGroup = (TextView) view.findViewById(R.id.tv_join_qq_group);
        tvJoinQQGroup.setText("查看");
        // The row stores the item and lessonId in the listener, so each click resolves its target
        // using that row's own course.
        tvJoinQQGroup.setOnClickListener(new CourseItemClickListener(this, courseItem, lessonId));
        return view;
    }

    private void loadData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2495, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Shown before the request and dismissed in both the success and the error callback.
        dialogUtil.showWaitingDialog(this, "正在处理...", false);
        Net.post(this,
               Coursetradepaydetail.Input.buildInput(orderId),
                new Net.SuccessListener<Coursetradepaydetail>() {
                    @Override
                    public void onResponse(Coursetradepaydetail response) {
                        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 2499, new Class[]{Coursetradepaydetail.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        dialogUtil.dismissWaitingDialog();
                        // The response's list replaces the field, and renderItems then clears the
                        // container, adds no rows and leaves the screen blank.
                        courseItems = response.course;
                        renderItems(DisplayMode.TEST);
                    }
                }, new Net.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetError error) {
                        if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 2501, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        dialogUtil.dismissWaitingDialog();
                        DialogUtil.showToast(AddQQGroupsActivity.this, "获取数据失败", false);
                    }
                });
    }
}
