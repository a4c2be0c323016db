/*
 * Shows the list of members on the mic as a panel laid over a parent view, with a RecyclerView
 * backed by MicMembersAdapter and a tip shown when the list is empty. setActivity has to come
 * before attachView, or nothing is inflated; until then the adapter stays null and every data
 * method quietly does nothing. bindPresenter creates the main-thread handler that the tip methods
 * use, so it has to run before any tip is shown or hidden. The tip slides in when the list becomes
 * empty and slides out, then turns GONE, when members appear; a flag and the shared handler keep
 * those two transitions from clashing.
 */
package com.syronix.airclass.live.plugin.mic.micmembers;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.common.net.model.v1.MicMemberModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.lib_teaching_plugin.R;

import app.context.BelvoZoManager;
import app.livetest.view2.LiveTestSession;
import app.livetest.view2.ParentViewProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 麦上成员列表视图
 */
public class MicMembersPanel {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Gates only the empty-list tip and starts false, so the tip stays hidden until a caller
     * enables it.
     */
    public boolean tipEnabled;
    /**
     * Read once per instance in pixels, and used both as the panel's height and as the tip's slide
     * distance, so the tip travels exactly one panel height.
     */
    int layoutHeight = (int) BelvoZoManager.getApplication()
            .getResources().getDimension(R.dimen.mic_member_layout_height);
    private View rootView;
    private LcsManager memberPresenter;
    private MicMembersAdapter adapter;
    private RecyclerView recyclerView;
    private TextView noMemberTips;
    /**
     * True from the start of the slide-out until the delayed GONE, so showNoMemberTipIfEmpty can
     * bring the tip back even while it still counts as VISIBLE.
     */
    private boolean tipShowing;
    /**
     * Created in bindPresenter on the main looper; showTips and showNoMemberTipIfEmpty use it
     * without a null check.
     */
    private Handler handler;
    private Activity activity;
    private TranslateAnimation slideInAnimation;
    private TranslateAnimation slideOutAnimation;
    private ParentViewProvider parentProvider;
    private LiveTestSession config;

    public MicMembersPanel(LiveTestSession config, ParentViewProvider conProd) {
        this.config = config;
        this.parentProvider = conProd;
    }

    /**
     * Despite its name, this hides the tip: only when the tip is VISIBLE does it run the
     * slide-out, then set the tip GONE after the animation's 1000 ms.
     */
    private void showTips() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 19943, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }

        if (rootView != null) {
            rootView.bringToFront();
        }
        if (noMemberTips != null && noMemberTips.getVisibility() == View.VISIBLE) {
            createSlideOutAnimation();
            noMemberTips.clearAnimation();
            noMemberTips.startAnimation(slideOutAnimation);
            tipShowing = true;
            // The delay equals the animation's duration, so the view disappears just as the slide
            // ends. cancelPendingHide or showNoMemberTipIfEmpty can drop this pending hide.
            handler.postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 19948, new Class[]{}, Void.TYPE).isSupported) {
                        return;
                    }
                    noMemberTips.setVisibility(View.GONE);
                    tipShowing = false;
                }
            }, slideOutAnimation.getDuration());
        }
    }


    /**
     * Built lazily once and reused. It moves on Y from -layoutHeight to 0; with a height of 120
     * px, for example, the tip starts 120 px above its place and slides down over one second.
     */
    private void createSlideInAnimation() {
        if (!PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 19944, new Class[]{}, Void.TYPE).isSupported && slideInAnimation == null) {
            slideInAnimation = new TranslateAnimation((float) 0, (float) 0, -layoutHeight, (float) 0);
            slideInAnimation.setDuration(1000L);
            slideInAnimation.setRepeatCount(0);
        }
    }


    /**
     * Mirrors the slide-in: it moves from 0 up to -layoutHeight over one second and is also built
     * only once.
     */
    private void createSlideOutAnimation() {
        if (!PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 19945, new Class[]{}, Void.TYPE).isSupported && slideOutAnimation == null) {
            slideOutAnimation = new TranslateAnimation((float) 0, (float) 0, (float) 0, -layoutHeight);
            slideOutAnimation.setDuration(1000L);
            slideOutAnimation.setRepeatCount(0);
        }
    }


    /**
     * Inflates the panel on the first call only, then re-adds it as the top child of the
     * provider's parent and makes it VISIBLE. Does nothing until setActivity has supplied an
     * activity.
     */
    public void attachView() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 19929, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        if (activity == null) {
            return;
        }
        ViewGroup root = parentProvider.getParentView();
        if (rootView == null) {
            rootView = LayoutInflater.from(activity).inflate(R.layout.teaching_plugin_mic_member_layout, null);
            recyclerView = (RecyclerView) rootView.findViewById(R.id.mic_member_rec_view);
            noMemberTips = (TextView) rootView.findViewById(R.id.tv_no_member_tips);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
            layoutManager.setSmoothScrollbarEnabled(false);
            recyclerView.setLayoutManager(layoutManager);
            RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
            itemAnimator.setAddDuration(1000);
            itemAnimator.setRemoveDuration(1000);
            recyclerView.setItemAnimator(itemAnimator);
            adapter = new MicMembersAdapter(activity, config.mType);
            recyclerView.setAdapter(adapter);
        }
        // A view can have only one parent, and addView throws IllegalStateException otherwise, so
        // removing it first lets attachView be called again and again.
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        // Adding at index getChildCount puts the panel last, on top of its siblings, at full width
        // and a fixed height of layoutHeight.
        root.addView(rootView, root.getChildCount(), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, layoutHeight));
        rootView.bringToFront();
        rootView.setVisibility(View.VISIBLE);
    }

    public boolean hasMember(MicMemberModel ml) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ml}, this, changeQuickRedirect, false, 19932, new Class[]{MicMemberModel.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // Before the first attach there is no adapter, so no member can be found.
        if (adapter == null) {
            return false;
        }
        return adapter.containsMember(ml);
    }

    public void clearAdapter() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 19936, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        if (adapter != null) {
            adapter.clearMembers();
        }
    }

    public int getMemberCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 19940, new Class[]{}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        if (adapter == null) {
            return 0;
        }
        return adapter.getItemCount();
    }

    public void removeMembers(List<MicMemberModel> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 19935, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // An empty or null list, or a panel that has not been attached, is reported and ignored
        // and leaves the adapter unchanged.
        if (list == null || list.isEmpty() || adapter == null) {
            floating.FloatingPickUpManager.report(
                    MicMembersPanel.class.getCanonicalName() + " delete error, emptydata");
            return;
        }
        adapter.removeMembers(list);
        // Removing the last member brings back the empty-list tip when it is enabled.
        if (adapter.isEmpty()) {
            showNoMemberTipIfEmpty();
        }
    }

    public List<MicMemberModel> getMembers() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 19941, new Class[]{}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        if (adapter == null) {
            // A fresh empty list is returned before attach, so a caller can change it without
            // affecting the panel.
            return new ArrayList<>();
        }
        return adapter.getMembers();
    }

    public void insertMembers(List<MicMemberModel> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 19934, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        if (list == null || list.isEmpty() || adapter == null) {
            floating.FloatingPickUpManager.report(
                    MicMembersPanel.class.getCanonicalName() + " insert error, emptydata");
            return;
        }
        // New members go to the front of the list, then the empty-list tip is hidden.
        adapter.prependMembers(list);
        showTips();
    }

    public void showTipsIfAttached() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 19946, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        if (activity == null) {
            return;
        }
        // The tip is hidden only while the panel is actually attached to a parent; a detached or
        // never-inflated panel is left alone.
        ViewGroup currentParent = rootView != null ? (ViewGroup) rootView.getParent() : null;
        if (rootView != null && currentParent != null) {
            showTips();
        }
    }

    public void cancelPendingHide() {
        if (!PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 19947, new Class[]{}, Void.TYPE).isSupported && handler != null) {
            // Passing null removes every pending runnable on this handler, including the delayed
            // hide, so a tip caught mid-slide-out stays VISIBLE.
            handler.removeCallbacksAndMessages(null);
        }
    }


    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Calls attachView first so the adapter exists (inflating on the first call). The list is then
     * replaced; null or empty shows the tip, and anything else hides it.
     */
    public void setMembers(List<MicMemberModel> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 19930, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        attachView();
        if (adapter != null) {
            adapter.setMembers(list);
            if (list == null || list.size() <= 0) {
                showNoMemberTipIfEmpty();
            } else {
                showTips();
            }
        }
    }

    public void updateMemberInfo(HashMap<String, String> map) {
        if (!PatchProxy.proxy(new Object[]{map}, this, changeQuickRedirect, false, 19937, new Class[]{HashMap.class}, Void.TYPE).isSupported && adapter != null) {
            adapter.updateVoiceSizes(map);
        }
    }

    /**
     * The panel is handed to the presenter before start(), so callbacks that start() triggers can
     * reach it. The handler is created only afterwards.
     */
    public void bindPresenter(LcsManager presenter) {
        if (PatchProxy.proxy(new Object[]{presenter}, this, changeQuickRedirect, false, 19933, new Class[]{LcsManager.class}, Void.TYPE).isSupported) {
            return;
        }
        memberPresenter = presenter;
        presenter.setPanel(this);
        memberPresenter.start();
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Brings the panel to the front even when the tip is disabled, so the panel still stays on
     * top.
     */
    public void showNoMemberTipIfEmpty() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 19942, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        if (rootView != null) {
            rootView.bringToFront();
        }
        if (!tipEnabled) {
            return;
        }
        if (noMemberTips == null) {
            return;
        }
        // Runs when the tip is hidden or in mid slide-out, and first drops the pending GONE so
        // that it cannot hide the tip again. A tip that is already visible and settled is left as
        // it is, so the slide-in does not replay.
        if (noMemberTips.getVisibility() != View.VISIBLE || tipShowing) {
            handler.removeCallbacksAndMessages(null);
            noMemberTips.setVisibility(View.VISIBLE);
            createSlideInAnimation();
            noMemberTips.clearAnimation();
            noMemberTips.startAnimation(slideInAnimation);
        }
    }

    /**
     * Forwards one student's status to the adapter by uid; before attach it is ignored.
     */
    public void updateMemberState(long uid, int studentStatus) {
        if (!PatchProxy.proxy(new Object[]{uid, Integer.valueOf(studentStatus)}, this, changeQuickRedirect, false, 19939, new Class[]{Long.TYPE, Integer.TYPE}, Void.TYPE).isSupported && adapter != null) {
            adapter.updateStudentStatus(uid, studentStatus);
        }
    }
}
