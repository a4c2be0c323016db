/*
 * Shows a panel of playback marks in two tabs, teacher marks and the user's own, and seeks
 * playback when a mark is tapped. The constructor inflates the layout, sets up the RecyclerView
 * adapter and the click handlers, and attaches the root view hidden to container. show() makes the
 * card visible and requests mark data through AdRequester. The response fills teacherSignList,
 * converted from teacher items, and mySignList; reapplyTab then points displayList at the current
 * tab's list and hands it to the adapter. showState switches among the content, loading, error and
 * empty overlays, while the showing and teacherTab fields carry state between calls.
 */
package com.syronix.airclass.live.playback.util;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.base.Callback2;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.Lessonvideosign;
import com.baidu.homework.common.utils.NetUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.lib_teaching_ui.R;
import adrequest.AdRequester;
import progress.monitor.ProgressMonitorManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 回放标记列表面板
 */
public class PlaybackTestCard implements View.OnClickListener {

    /**
     * Robust patch hook read by each PatchProxy.proxy guard below. When a patch for a method is
     * supported, the guard returns and that method's body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    // -----------------------------------------------------------------------
    // 字段
    // -----------------------------------------------------------------------

    private Activity activity;
    private FrameLayout container;
    private long lessonId;
    private long classId;
    private String token;
    private live.playback.config.PlaybackParams params;

    private View rootView;
    private View contentLayout;
    private View loadingLayout;
    private View errorLayout;
    /**
     * Each tab has its own empty view. showState(3) picks which one to show by reading teacherTab.
     */
    private View myEmptyLayout;
    private View teacherEmptyLayout;

    private TextView myTitleText;
    private TextView teacherTitleText;
    private View myLine;
    private View teacherLine;
    private TextView noSignTipsText;

    private RecyclerView listView;
    private SignListAdapter adapter;

    /**
     * After switchTab runs, displayList is the same object as teacherSignList or mySignList, not a
     * copy. show() and the error listener read its size to choose between loading and refreshing.
     */
    private List<Lessonvideosign.SignlistItem> displayList = new ArrayList<>();
    private List<Lessonvideosign.SignlistItem> mySignList = new ArrayList<>();
    private List<Lessonvideosign.SignlistItem> teacherSignList = new ArrayList<>();

    private boolean showing = false;
    /**
     * True selects the teacher tab, and the card starts on it. reapplyTab reuses this value after
     * each load, so a reload keeps the tab the user picked.
     */
    private boolean teacherTab = true;

    /**
     * Receives the tapped mark's signtime as an int, after the progress monitor jump has been
     * attempted.
     */
    private com.baidu.homework.base.Callback2<Integer> markCallback;
    /**
     * Invoked on every hide(), including the calls made from release() and after an item tap.
     */
    private com.baidu.homework.base.Callback hideCallback;
    private ProviderFactory provider;

    // -----------------------------------------------------------------------
    // 构造与初始化
    // -----------------------------------------------------------------------

    public PlaybackTestCard(Activity activity, FrameLayout container, live.playback.config.PlaybackParams params) {
        this.activity = activity;
        this.container = container;
        this.lessonId = params.lessonId;
        this.classId = params.classId;
        this.token = params.token;
        this.params = params;
        initViews();
        bindClicks();
    }

    /**
     * The root is inflated with no parent. Its layout params come only from container.addView at
     * the end of this method.
     */
    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18575, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        rootView = LayoutInflater.from(activity).inflate(R.layout.live_base_playback_sign_layout, null);
        contentLayout = rootView.findViewById(R.id.ll_sign_list_content_layout);
        loadingLayout = rootView.findViewById(R.id.pb_sign_list_loading_layout);
        errorLayout = rootView.findViewById(R.id.ll_sign_list_error_layout);
        myEmptyLayout = rootView.findViewById(R.id.ll_sign_list_my_empty_layout);
        teacherEmptyLayout = rootView.findViewById(R.id.ll_sign_list_teacher_empty_layout);
        noSignTipsText = (TextView) rootView.findViewById(R.id.tv_no_sign_list_tips);
        // The guide string is parsed as HTML, so any markup it holds is shown as styled text.
        noSignTipsText.setText(Html.fromHtml(activity.getResources().getString(R.string.live_playback_no_sign_list_guide)));
        myTitleText = (TextView) rootView.findViewById(R.id.tv_sign_list_title);
        teacherTitleText = (TextView) rootView.findViewById(R.id.tv_sign_list_teacher_title);
        teacherLine = rootView.findViewById(R.id.tv_sign_list_teacher_line);
        myLine = rootView.findViewById(R.id.tv_sign_list_my_line);
        myTitleText.setOnClickListener(this);
        teacherTitleText.setOnClickListener(this);
        // Consumes taps inside the content so they do not reach rootView, whose listener closes
        // the card. bindClicks later replaces this listener with the card's own onClick, which
        // ignores this id and so still swallows the tap.
        contentLayout.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) { // 点击拦截
            }
        });
        listView = (RecyclerView) rootView.findViewById(R.id.lv_sign_list_view);
        // The adapter must exist before setAdapter below. It is built over the current
        // displayList, which is still the initial empty list at this point.
        initAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(adapter);
        container.addView(rootView);
        // The root is attached once and left hidden. From here show and hide drive its visibility,
        // and only release removes it.
        rootView.setVisibility(View.GONE);
    }

    private void bindClicks() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18577, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Tapping rootView anywhere outside its clickable children closes the card.
        rootView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 18595, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                hide();
            }
        });
        rootView.findViewById(R.id.tv_sign_list_retry).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 18596, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Retry shows the loading overlay first and then sends a new request. The
                // callbacks in loadData later replace the overlay with content, empty or error.
                showState(1);
                loadData();
            }
        });
        // These views get the card's listener so that taps on them are consumed and do not close
        // the card. onClick only acts on the two tab titles.
        contentLayout.setOnClickListener(this);
        errorLayout.setOnClickListener(this);
        myEmptyLayout.setOnClickListener(this);
        teacherEmptyLayout.setOnClickListener(this);
    }

    private void initAdapter() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18576, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        adapter = new SignListAdapter(activity, lessonId, displayList, params);
        // The adapter reports changes to its list here, and the overlay follows. Zero items shows
        // the current tab's empty view; otherwise every overlay is hidden.
        adapter.setUpdateCallback(new Callback2() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void callback(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 18592, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (adapter.getItemCount() == 0) {
                    showState(3);
                } else {
                    showState(0);
                }
            }
        });
        adapter.setOnViewItemClickListener(new Callback2<Lessonvideosign.SignlistItem>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onItemClick(Lessonvideosign.SignlistItem signlistItem) {
                // Taps are ignored while the adapter reports its delete status, or when NetUtils
                // reports no network. In those cases no seek, callback or event happens.
                if (PatchProxy.proxy(new Object[]{signlistItem}, this, changeQuickRedirect, false, 18593, new Class[]{Lessonvideosign.SignlistItem.class}, Void.TYPE).isSupported || adapter.getDeleteStatus() || !NetUtils.isNetworkConnected()) {
                    return;
                }
                try {
                    // The jump is wrapped in try/catch so a failure in the progress monitor still
                    // lets the mark callback and event run. signtime is narrowed to int for both.
                    ProgressMonitorManager.getInstance().jumpPoint(-1, (int) signlistItem.signtime, "标记点击");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (markCallback != null) {
                    markCallback.callback((int) signlistItem.signtime);
                }
                // Teacher marks are logged with mark_type 1 plus their title. Own marks are logged
                // with mark_type 2 and no title.
                if (teacherTab) {
                    PlaybackUtil.sendEvent(stat.PlaybackEvent.EVENT_SIGN_MARK, params, "mark_type", "1", "signType", signlistItem.titletype + "", "teacherMark", signlistItem.title);
                } else {
                    PlaybackUtil.sendEvent(stat.PlaybackEvent.EVENT_SIGN_MARK, params, "mark_type", "2", "signType", signlistItem.titletype + "");
                }
                hide();
            }

            @Override
            public void callback(Lessonvideosign.SignlistItem con) {
                if (PatchProxy.proxy(new Object[]{con}, this, changeQuickRedirect, false, 18594, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The adapter invokes callback, which forwards to onItemClick where the logic
                // lives.
                onItemClick(con);
            }
        });
    }

    // -----------------------------------------------------------------------
    // 数据加载与解析
    // -----------------------------------------------------------------------

    private void loadData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18583, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Each call sends a fresh request for this lesson, class and token. show() calls it every
        // time the card opens, so the lists are reloaded on each open.
        AdRequester.request(activity, Lessonvideosign.Input.buildInput(lessonId, classId, token), new Net.SuccessListener<Lessonvideosign>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(Lessonvideosign response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 18597, new Class[]{Lessonvideosign.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Teacher items are converted first. Then mySignList is pointed at the response's
                // own list object, and reapplyTab rebinds the adapter to the current tab.
                buildTeacherList(response.teacherList);
                mySignList = response.signlist;
                reapplyTab();
            }
        }, new Net.ErrorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onErrorResponse(NetError error) {
                // A failed request shows the error overlay only when nothing is listed. If marks
                // from an earlier load are on screen, they stay there and the error is not shown.
                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 18599, new Class[]{NetError.class}, Void.TYPE).isSupported || displayList != null && displayList.size() != 0) {
                    return;
                }
                showState(2);
            }
        });
    }

    private void updateEmptyState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18581, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // An empty list selects state 3, the empty view for the current tab. Otherwise state 0
        // hides every overlay so the list shows.
        if (displayList.size() == 0) {
            showState(3);
        } else {
            showState(0);
        }
    }

    /**
     * State 0 hides all overlays, 1 shows loading, 2 shows error and 3 shows the current tab's
     * empty view. Each branch sets every overlay, so at most one is visible. Any other value
     * leaves the views unchanged.
     */
    private void showState(int i) {
        if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 18582, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (i == 0) {
            loadingLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
            teacherEmptyLayout.setVisibility(View.GONE);
            myEmptyLayout.setVisibility(View.GONE);
        } else if (i == 1) {
            loadingLayout.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            teacherEmptyLayout.setVisibility(View.GONE);
            myEmptyLayout.setVisibility(View.GONE);
        } else if (i == 2) {
            loadingLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            teacherEmptyLayout.setVisibility(View.GONE);
            myEmptyLayout.setVisibility(View.GONE);
        } else if (i == 3) {
            loadingLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
            if (teacherTab) {
                teacherEmptyLayout.setVisibility(View.VISIBLE);
                myEmptyLayout.setVisibility(View.GONE);
            } else {
                myEmptyLayout.setVisibility(View.VISIBLE);
                teacherEmptyLayout.setVisibility(View.GONE);
            }
        }
    }

    private void buildTeacherList(List<Lessonvideosign.TeacherListItem> teacherItemList) {
        if (PatchProxy.proxy(new Object[]{teacherItemList}, this, changeQuickRedirect, false, 18584, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null or empty teacher list returns here, leaving teacherSignList exactly as the
        // previous load left it.
        if (teacherItemList == null || teacherItemList.isEmpty()) {
            return;
        }
        // The list is cleared in place rather than replaced. If displayList points at this object,
        // it sees the new items.
        if (teacherSignList == null) {
            teacherSignList = new ArrayList<>();
        } else if (!teacherSignList.isEmpty()) {
            teacherSignList.clear();
        }
        for (Lessonvideosign.TeacherListItem teacherListItem : teacherItemList) {
            // Each teacher item is converted to a SignlistItem so both tabs share one adapter.
            // text becomes title, time becomes signtime, url becomes jmpUrlForPlayback and
            // bgImageUrl becomes pictures.pid. Other fields are not set here.
            Lessonvideosign.SignlistItem signlistItem = new Lessonvideosign.SignlistItem();
            signlistItem.title = teacherListItem.text;
            signlistItem.signtime = teacherListItem.time;
            signlistItem.jmpUrlForPlayback = teacherListItem.url;
            signlistItem.pictures = new Lessonvideosign.SignlistItem.Pictures();
            signlistItem.pictures.pid = teacherListItem.bgImageUrl;
            teacherSignList.add(signlistItem);
        }
    }

    // -----------------------------------------------------------------------
    // UI 展示
    // -----------------------------------------------------------------------

    private void switchTab(boolean flag) {
        if (PatchProxy.proxy(new Object[]{new Byte(flag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18586, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The tab is stored first because updateEmptyState, at the end of this method, can call
        // showState(3), which reads it.
        teacherTab = flag;
        // Every switch sends EVENT_TAB_SWITCH, with mark_type 1 for teacher and 2 for own, even
        // when reapplyTab re-selects the same tab after a load. The active tab's underline is
        // shown and the two title colours are swapped.
        if (flag) {
            PlaybackUtil.sendEvent(stat.PlaybackEvent.EVENT_TAB_SWITCH, params, "mark_type", "1");
            myLine.setVisibility(View.INVISIBLE);
            teacherLine.setVisibility(View.VISIBLE);
            myTitleText.setTextColor(-1);
            teacherTitleText.setTextColor(-11745440);
        } else {
            PlaybackUtil.sendEvent(stat.PlaybackEvent.EVENT_TAB_SWITCH, params, "mark_type", "2");
            myLine.setVisibility(View.VISIBLE);
            teacherLine.setVisibility(View.INVISIBLE);
            myTitleText.setTextColor(-11745440);
            teacherTitleText.setTextColor(-1);
        }
        if (teacherTab) {
            displayList = teacherSignList;
        } else {
            displayList = mySignList;
        }
        // The adapter gets the new list and the tab flag. updateEmptyState then picks between the
        // content and the tab's empty view.
        adapter.updateList(displayList, teacherTab);
        updateEmptyState();
    }

    private void reapplyTab() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18585, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Re-selecting the current tab points displayList at the freshly loaded list and refreshes
        // the adapter and overlays.
        switchTab(teacherTab);
    }

    // -----------------------------------------------------------------------
    // 公开接口
    // -----------------------------------------------------------------------

    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18580, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // hide() runs first so hideCallback fires. The root is then removed and nulled, after
        // which show and hide return at once.
        hide();
        if (container != null && rootView != null) {
            container.removeView(rootView);
            rootView = null;
        }
    }

    public void hide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18579, new Class[0], Void.TYPE).isSupported || rootView == null) {
            return;
        }
        // The callback fires on every call, even when the card is already hidden.
        if (hideCallback != null) {
            hideCallback.call();
        }
        // contentLayout is hidden separately from rootView, so show() has to make both visible
        // again.
        contentLayout.setVisibility(View.GONE);
        rootView.setVisibility(View.GONE);
        showing = false;
    }

    public boolean isShowing() {
        return showing;
    }

    public void setMarkCallback(Callback2<Integer> markCallback) {
        this.markCallback = markCallback;
    }

    public void setHideCallback(com.baidu.homework.base.Callback hideCallback) {
        this.hideCallback = hideCallback;
    }

    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18578, new Class[0], Void.TYPE).isSupported || rootView == null) {
            return;
        }
        // With nothing listed, the loading overlay shows while the first request runs. Otherwise
        // the old list stays visible, scrolls to the top, and is refreshed by the new request.
        if (displayList.size() == 0) {
            showState(1);
            loadData();
        } else {
            listView.smoothScrollToPosition(0);
            loadData();
        }
        rootView.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.VISIBLE);
        showing = true;
    }

    public void setProvider(ProviderFactory provider) {
        this.provider = provider;
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 18587, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The own-marks title selects tab false and the teacher title selects tab true. Each also
        // sends EVENT_TAB_CLICK on top of the switch event. Taps on the other views wired to this
        // listener do nothing here.
        if (view.getId() == R.id.tv_sign_list_title) {
            switchTab(false);
            PlaybackUtil.sendEvent(stat.PlaybackEvent.EVENT_TAB_CLICK, params, "mark_type", "2");
        } else if (view.getId() == R.id.tv_sign_list_teacher_title) {
            switchTab(true);
            PlaybackUtil.sendEvent(stat.PlaybackEvent.EVENT_TAB_CLICK, params, "mark_type", "1");
        }
    }

    /**
     * Declares no methods. setProvider only stores an instance in provider.
     */
    public interface ProviderFactory {

    }
}
