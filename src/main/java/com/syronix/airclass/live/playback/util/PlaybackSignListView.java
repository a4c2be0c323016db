/*
 * Shows a panel listing the lesson's playback marks, inflated into the given container at
 * construction and kept hidden until show() is called. Each show() fetches marks through
 * NetRequester with the lesson id, class id and source; a response replaces signItems and goes to
 * the adapter, and showState then picks one of four layouts: content, loading, error or empty. The
 * edit button switches the adapter into delete mode, adapter selection changes enable the delete
 * button, and a confirmed delete calls LessonLabelHelper.deleteMark and removes the matching marks
 * locally in its callback. Taps on items are forwarded to itemClickCallback only outside delete
 * mode and while online. After dismiss() detaches the view, show() and hide() do nothing.
 */
package com.syronix.airclass.live.playback.util;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.baidu.homework.base.Callback2;
import com.baidu.homework.base.Callback;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.Lessonvideosign;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.common.utils.NetUtils;
import com.syronix.airclass.lib_teaching_ui.R;
import com.syronix.dialogs.MDialog;

import app.labelhelper.LessonLabelHelper;
import netrequest.NetRequester;
import app.options.DialogButtonType;

import java.util.ArrayList;
import java.util.List;

public class PlaybackSignListView {

    private Activity activity;
    private FrameLayout fl_sign_list_container;
    private View rootView;
    private TextView tvEdit;
    private Button btnDelete;
    /**
     * Starts empty, which is why the first show() displays the loading layout. Each successful
     * response replaces this list as a whole.
     */
    private List<Lessonvideosign.SignlistItem> signItems = new ArrayList<>();
    private View contentLayout; // 正常内容区域
    private View loadingLayout; // 加载中布局
    private View errorLayout; // 错误布局
    private TextView tv_no_sign_list_tips; // 无标记文案提示
    private View emptyLayout; // 空数据布局
    private ListView lvSignList;
    private PlaybackSignAdapter adapter;
    private long lessonId;
    private long classId;
    private String signSource;//标记来源
    /**
     * Receives the adapter position of a tapped mark from handleItemClick.
     */
    private Callback2<Integer> itemClickCallback;
    /**
     * Mirrors rootView visibility as set by show() and hide() and is read through isVisible().
     */
    private boolean visible = false;
    /**
     * The left-area click handler calls this without a null check, so it must be set before the
     * panel can be tapped.
     */
    private Callback dismissCallback;

    /**
     * initView runs here, so the panel is already added to the container, hidden, once the
     * constructor returns.
     */
    public PlaybackSignListView(Activity activity, FrameLayout fl_sign_list_container, long lessonId, long classId, String signSource) {
        this.activity = activity;
        this.fl_sign_list_container = fl_sign_list_container;
        this.lessonId = lessonId;
        this.classId = classId;
        this.signSource = signSource;
        initView();
    }

    //绑定事件
    private void bindClickListeners() {
        // The empty listener consumes taps on the panel so they do not reach views underneath it
        // in the container.
        rootView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //拦截分发
            }
        });


        // Tapping the area beside the list closes the panel: it notifies the dismiss callback,
        // then hides. The view stays attached.
        rootView.findViewById(R.id.view_sign_list_left_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissCallback.call();
                hide();
            }
        });

        //重试
        rootView.findViewById(R.id.tv_sign_list_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading layout is shown first. The success path then replaces it with
                // content or the empty layout, and a failure with an empty list shows the error
                // layout again.
                showState(1);
                requestSignList();
            }
        });

        tvEdit = rootView.findViewById(R.id.tv_sign_list_edit);
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsBase.onNlogStatEvent("LIVE_REPLAY_MARK_LIST_EDIT_CLICKED",
                        "lesson_id", lessonId + "");
                // setEditMode(true) already disables the delete button. Clearing the selection
                // afterwards means each new edit session starts with nothing selected.
                setEditMode(!adapter.isDeleteMode());
                adapter.getSelectedItems().clear();
            }
        });

    }

    // 更新删除按钮状态
    private void updateDeleteButton(boolean selected) {
        // Enabled means clickable with the blue background. Disabled turns off clicks explicitly,
        // because setting a click listener had made the button clickable.
        if (selected) {
            // 可删除状态
            btnDelete.setClickable(true);//可单击
            btnDelete.setBackgroundColor(activity.getResources().getColor(R.color.live_common_blue_normal));
        } else {
            // 禁用状态
            btnDelete.setClickable(false);//不可单击
            btnDelete.setBackgroundColor(activity.getResources().getColor(R.color.live_ui_mylesson_sign_delete_bg));
        }
    }

    // 请求标记
    private void requestSignList() {
        // The error handler shows the error layout only when no marks are held. For example, if a
        // refresh fails while 5 marks are listed, the old list stays visible.
        NetRequester.request(activity, Lessonvideosign.Input.buildInput(lessonId, classId, signSource), new Net.SuccessListener<Lessonvideosign>() {
            @Override
            public void onResponse(Lessonvideosign response) {
                //请求成功
                signItems = response.signlist;
                adapter.setData(signItems);
                updateEmptyState();
            }
        }, new Net.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                //请求失败
                if (signItems == null || signItems.size() == 0) {
                    showState(2);
                }
            }
        });
    }

    //初始化adapter
    private void initAdapter() {
        adapter = new PlaybackSignAdapter(activity, signItems);
        // The callback ignores its argument and re-reads the selection size, so the delete button
        // is enabled exactly when at least one item is selected.
        adapter.setSelectionCallback(new Callback2() {
            @Override
            public void callback(Object o) {
                updateDeleteButton(adapter.getSelectedItems().size() > 0);
            }
        });
        // The adapter reports taps by position, and handleItemClick decides whether to forward
        // them.
        adapter.setSeekCallback(new Callback2<Integer>() {

            @Override
            public void callback(Integer position) {
                //item点击回调
                handleItemClick(position);
            }
        });
        lvSignList.setAdapter(adapter);
    }

    //初始化view
    private void initView() {
        // The view is inflated without a parent and attached to the container at the end of
        // initView.
        rootView = LayoutInflater.from(activity).inflate(R.layout.live_base_playback_sign_math_layout, null);
        contentLayout = rootView.findViewById(R.id.ll_sign_list_content_layout);
        loadingLayout = rootView.findViewById(R.id.pb_sign_list_loading_layout);
        errorLayout = rootView.findViewById(R.id.ll_sign_list_error_layout);
        emptyLayout = rootView.findViewById(R.id.ll_no_sign_list_layout);
        tv_no_sign_list_tips = rootView.findViewById(R.id.tv_no_sign_list_tips);
        // The guide string resource is parsed as HTML before it is displayed.
        tv_no_sign_list_tips.setText(Html.fromHtml(activity.getResources().getString(R.string.live_playback_no_sign_list_guide)));
        lvSignList = rootView.findViewById(R.id.lv_sign_list_view);

        btnDelete = rootView.findViewById(R.id.btn_sign_list_delete);
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity == null) {
                    return;
                }
                new MDialog.MDialogBuilder(activity)
                        .setMessage("确认要删除选中的标记吗")
                        .setNegativeButton("取消")
                        .setPositiveButton("删除").setOnButtonClickListener(new MDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(@NonNull MDialog dialog, @NonNull DialogButtonType type) {
                        // Only the positive button triggers deletion.
                        if (type == DialogButtonType.POSITIVE) {
                            deleteSelectedSigns();
                        }
                    }
                }).build().show();
            }
        });
        // The adapter needs lvSignList, found above, and the edit listener bound next uses the
        // adapter, so this order is required.
        initAdapter();
        bindClickListeners();
        fl_sign_list_container.addView(rootView);
        rootView.setVisibility(View.GONE);
    }

    //显示view
    public void show() {
        if (rootView == null) {
            return;
        }
        // Each show leaves edit mode. setEditMode also calls updateEmptyState, which chooses the
        // empty or content layout from the current list.
        setEditMode(false);
        // With no marks, the empty layout set just above is overridden by loading until the
        // request returns. With cached marks, the list scrolls to the top and refreshes without a
        // loading layout.
        if (signItems.size() == 0) {
            showState(1);//初始loading状态
            requestSignList();
        } else {
            lvSignList.setSelection(0);
            requestSignList();
        }
        rootView.setVisibility(View.VISIBLE);
        visible = true;
    }

    /**
     * Only visibility changes, so the marks are kept and a later show() can reuse them.
     */
    public void hide() {
        if (rootView == null) {
            return;
        }
        rootView.setVisibility(View.GONE);
        visible = false;
    }

    /**
     * Once rootView is null, show() and hide() return early, so the panel cannot be shown again.
     */
    public void dismiss() {
        hide();
        if (fl_sign_list_container != null && rootView != null) {
            fl_sign_list_container.removeView(rootView);
            rootView = null;
        }
    }

    // 切换编辑模式
    private void setEditMode(boolean editMode) {
        // Entering edit mode shows the delete button disabled until the adapter reports a
        // selection.
        if (editMode) {
            tvEdit.setText("完成");
            btnDelete.setVisibility(View.VISIBLE);
            updateDeleteButton(false);
        } else {
            tvEdit.setText("编辑");
            btnDelete.setVisibility(View.GONE);
        }
        // updateEmptyState runs after the mode changes, so a mode switch also replaces any loading
        // or error layout with content or empty.
        adapter.setDeleteMode(editMode);
        updateEmptyState();
    }

    // 显示不同状态
    private void showState(int state) {
        // The states are 0 for content, 1 for loading, 2 for error and 3 for empty. Each sets
        // exactly one of the four layouts to visible, and any other value changes nothing.
        if (state == 0) {
            // 常规状态
            loadingLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
            return;
        }
        if (state == 1) {
            // loading状态
            loadingLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
            return;
        }
        if (state == 2) {
            // 请求失败
            loadingLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            return;
        }
        if (state == 3) {
            // 无标记状态
            loadingLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            return;
        }
    }

    //更新空数据状态
    private void updateEmptyState() {
        if (signItems.size() == 0) {
            showState(3);
        } else {
            showState(0);
        }
    }

    private void handleItemClick(final Integer position) {
        // In delete mode a tap is not treated as a seek, and offline taps are dropped silently.
        if (adapter.isDeleteMode()) {
            return;
        }
        if (!NetUtils.isNetworkConnected()) {
            return;
        }
        StatisticsBase.onNlogStatEvent("LIVE_REPLAY_MARK_LIST_VIDEO_CLICKED",
                "lesson_id", lessonId + "");
        if (itemClickCallback != null) {
            itemClickCallback.callback(position);
        }

    }

    public boolean isVisible() {
        return visible;
    }

    public void setItemClickCallback(Callback2<Integer> itemClickCallback) {
        this.itemClickCallback = itemClickCallback;
    }

    // 删除选中的标记
    private void deleteSelectedSigns() {
        //从adapter获取选中项
        List<Lessonvideosign.SignlistItem> selectedItems = adapter.getSelectedItems();
        // Returns early when nothing is selected, which is normally prevented because the delete
        // button is disabled then.
        if (selectedItems == null || selectedItems.size() == 0) {
            return;
        }
        // 收集选中项的时间戳用于请求
        final ArrayList<Long> timestamps = new ArrayList<>();
        // Marks are identified for the server and for local removal by their signtime value.
        for (Lessonvideosign.SignlistItem item : selectedItems) {
            timestamps.add(item.signtime);
        }
        // The local list changes only inside this callback, so marks stay listed until the helper
        // calls back.
        LessonLabelHelper.deleteMark(activity, lessonId, timestamps, new Callback2() {
            @Override
            public void callback(Object ob) {
                // Each timestamp removes only the first mark with that signtime. For example, with
                // timestamps [10, 20] and signtimes [5, 10, 20], removing 10 leaves [5, 20], and
                // removing 20 then leaves [5].
                for (Long time : timestamps) {
                    // 从原始数据signItems中移除对应项
                    int indexToRemove = -1;
                    // 通过时间戳精确查找要删除的项,并记录要删除的标签索引
                    for (int i = 0; i < signItems.size(); i++) {
                        if (signItems.get(i).signtime == time) {
                            indexToRemove = i;
                            break;
                        }
                    }
                    if (indexToRemove != -1) {
                        //移除signitem
                        signItems.remove(indexToRemove);
                    }
                }
                // Leaving edit mode re-runs updateEmptyState, so deleting the last mark shows the
                // empty layout.
                setEditMode(false);

            }
        });
    }

    public void setDismissCallback(Callback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }


}
