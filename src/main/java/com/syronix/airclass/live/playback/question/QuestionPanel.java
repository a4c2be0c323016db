/*
 * Builds a hidden overlay that lists a playback's exercises and adds it to the given container at
 * construction. showQuestions filters the supplied items into the shared exercises list, refreshes
 * the adapter, shows the filtered count and makes the overlay visible. Tapping a row forwards its
 * start time to seekCallback and hides the overlay. Tapping the panel area calls dismissCallback,
 * hides the overlay, then calls clickListener. The visible flag tracks the overlay's state for
 * isShowing.
 */
package com.syronix.airclass.live.playback.question;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.base.Callback2;
import com.baidu.homework.base.Callback;
import com.baidu.homework.common.net.model.v1.Videomap;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.lib_teaching_ui.R;
import com.syronix.airclass.live.playback.util.PlaybackUtil;

import java.util.ArrayList;
import java.util.List;

import live.playback.config.PlaybackParams;
import stat.PlaybackEvent;

public class QuestionPanel {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 上下文
     */
    private Context context;
    /**
     * 父容器
     */
    private FrameLayout container;
    /**
     * 根布局
     */
    private View rootView;
    /**
     * 列表所在布局
     */
    private LinearLayout panel;
    /**
     * 列表视图
     */
    private RecyclerView recyclerView;
    /**
     * 互动列表总数文本
     */
    private TextView numberView;
    /**
     * 副标题
     */
    private TextView subNumberView;
    /**
     * 是否可见
     */
    private boolean visible;

    /**
     * 适配器
     */
    private QuestionAdapter adapter;

    /**
     * 点击列表项的回调
     */
    private Callback2<Integer> seekCallback;

    /**
     * 点击关闭互动列表时的回调
     */
    private OnClickCallback clickListener;

    /**
     * 关闭互动列表区域的回调
     */
    private Callback dismissCallback;

    private PlaybackParams host;

    /**
     * The same list object the adapter holds; showQuestions clears and refills it in place rather
     * than replacing it.
     */
    private List<Videomap.ExerciseNewListItem> exercises = new ArrayList<>();

    public interface OnClickCallback {
        /**
         * 点击回调
         */
        void onClick();
    }

    /**
     * init runs inside the constructor, so the overlay is inflated and attached to the container
     * before any setter can be called.
     */
    public QuestionPanel(Context context,FrameLayout container,PlaybackParams playbackParams) {
        this.context = context;
        this.container = container;
        this.host = playbackParams;
        init();
    }

    private void setupAdapter() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18417, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The adapter gets the exercises list itself, so it sees whatever showQuestions later puts
        // there.
        adapter = new QuestionAdapter(context,exercises,host);
        adapter.setSeekCallback(new Callback2<Integer>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Forwards the tapped row's start time to the panel's seekCallback, then hides the
            // overlay.
            public void onSeek(Integer data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 18422, new Class[]{Integer.class}, Void.TYPE).isSupported) {
                    return;
                }
                //点击后回调并隐藏列表
                seekCallback.callback(data);
                hide();
            }
            @Override
            public void callback(Integer data) {
                // This is the entry the adapter calls; it delegates to onSeek unless the proxy
                // reports the call as supported.
                if (!PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 18423, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    onSeek(data);
                }
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 设置点击列表项时的跳转回调
     */
    public void setSeekCallback(Callback2<Integer> seekCallback) {
        this.seekCallback = seekCallback;
    }

    private void setupListeners() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18416, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Registering a listener makes rootView consume taps that land outside the panel, so they
        // don't reach views beneath the overlay in the container.
        rootView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                //空实现，仅拦截点击事件
            }
        });
        //点击后关闭列表
        panel.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 18421, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The order is dismissCallback, then hide, then clickListener, so clickListener
                // already sees isShowing() as false; dismissCallback and clickListener must be set
                // before the panel can be tapped.
                dismissCallback.call();
                hide();
                clickListener.onClick();
            }
        });
    }

    public void hide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18419, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // GONE removes the overlay from layout as well as hiding it.
        rootView.setVisibility(View.GONE);
        visible = false;
    }

    /**
     * 判断互动列表区域是否可见
     */
    public boolean isShowing() {
        return visible;
    }

    public void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18415, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Inflated without a parent and attached to the container only at the end of init.
        rootView = LayoutInflater.from(context).inflate(R.layout.live_playback_base_question_layout,  null);
        numberView = rootView.findViewById(R.id.tv_playback_base_question_num);
        subNumberView = rootView.findViewById(R.id.tv_playback_base_question_num_sub);
        recyclerView = rootView.findViewById(R.id.live_playback_question_list);
        panel = rootView.findViewById(R.id.ll_live_playback_base_question);
        // The adapter and listeners use recyclerView, panel and rootView, so they are set up after
        // the view lookups.
        setupAdapter();
        setupListeners();
        container.addView(rootView);
        // Starts hidden, which matches visible's default of false.
        rootView.setVisibility(View.GONE);
    }

    /**
     * 设置关闭互动列表区域的回调
     */
    public void setDismissCallback(Callback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    /**
     * 设置点击关闭互动列表时的回调
     */
    public void setClickListener(OnClickCallback clickListener) {
        this.clickListener = clickListener;
    }

    public void showQuestions(List<Videomap.ExerciseNewListItem> questionsList) {
        // Does nothing when the proxy handles the call or rootView was never inflated.
        if (!PatchProxy.proxy(new Object[]{questionsList}, this, changeQuickRedirect, false, 18418, new Class[]{List.class}, Void.TYPE).isSupported
                && rootView!= null) {
            // Clearing first means repeated calls replace the list rather than append to it.
            exercises.clear();
            for (Videomap.ExerciseNewListItem li:questionsList){
                int type = li.exerciseType;
                // Keeps types below 9 plus type 13; for example, types 3, 8, 9, 13 and 14 leave 3,
                // 8 and 13.
                if(type<9 || type == 13){
                    exercises.add(li);
                }
            }
            // This passes the same list object the adapter already holds, so its effect here is
            // the notifyDataSetChanged.
            adapter.setData(exercises);
            // The count is taken after filtering, so it can be smaller than questionsList; it is
            // rendered as HTML so the number appears bold and colored.
            String info = "共计<b><font color=\"#4CC760\">"+exercises.size()+"</font></b>次互动";
            subNumberView.setText(Html.fromHtml(info));
            rootView.setVisibility(View.VISIBLE);
            visible = true;
            // A show event is logged each time the list is opened.
            PlaybackUtil.trackEvent(PlaybackEvent.QUESTION_SHOW,host);
        }
    }
}
