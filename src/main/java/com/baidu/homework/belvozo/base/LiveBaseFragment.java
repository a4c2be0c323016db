/*
 * Provides a base Fragment for live pages that builds a root view with an optional shared title
 * bar, passes lifecycle callbacks on to registered presenters, and cancels tracked network
 * requests when destroyed. onCreate reads the title-bar flag from the arguments before
 * onCreateView builds the root, so the flag has to arrive in the arguments bundle or through an
 * override of receiveInputBundleParameter. onCreateView builds the root once and reuses it
 * afterwards, and it calls initView only when it builds. The title-bar methods act on mTitleBar,
 * which exists only after initTitleView, and they keep a button type for each side that decides
 * which child view is shown.
 */
package com.baidu.homework.belvozo.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.baidu.homework.base.Callback2;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.base.IPresenter;
import com.baidu.homework.livecommon.base.TitleBar;
import com.baidu.homework.livecommon.util.ToastUtil2;
import com.baidu.homework_belvozo.R;
import com.syronix.common.logger.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Subclasses supply either a layout id or a content view, plus initView; the base class places it
 * under the title bar when hasTitleBar is set.
 */
public abstract class LiveBaseFragment extends Fragment implements TitleBar {
    /**
     * Arguments key read by receiveInputBundleParameter to turn the title bar on or off.
     */
    public static final String INPUT_HAS_TITLEBAR = "hastitle";
    /**
     * The logger gets the subclass simple name as a sub-tag in onCreate, and onDestroyView removes
     * it.
     */
    public Log log = new Log("", true);
    protected View mRootView;
    /**
     * Requests registered through addRequest; onDestroy cancels any still active and then empties
     * the list.
     */
    ArrayList<Request> mRequests = new ArrayList<Request>();
    RelativeLayout mTitleBar;
    public boolean hasTitleBar = false;
    /**
     * Becomes true only after initView finishes, so a later onCreateView can reuse the built root
     * instead of rebuilding it.
     */
    private boolean mInited = false;
    /**
     * Set in onAttach from the context; it stays null until the fragment is attached.
     */
    private Activity mBackupActivity;
    /**
     * Presenters keyed by class simple name, so two classes with the same simple name in different
     * packages share one slot.
     */
    private HashMap<String, IPresenter> mAllPresenters = new HashMap<>();
    /**
     * Right side starts as Type_None, so setRightVisible and setRightEnabled do nothing until a
     * right text or icon is set.
     */
    private int mRightButtonType = -1;
    /**
     * Left side starts as Type_Image, so setLeftVisible shows the image button by default.
     */
    private int mLeftButtonType = 0;

    public View getContentView() {
        return mRootView;
    }

    @CallSuper
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The sub-tag is added here and removed in onDestroyView.
        log.addSubTag(getClass().getSimpleName());
        log.e("onCreate savedInstanceState" + savedInstanceState);
        // Runs before onCreateView, so hasTitleBar is already final when the view is built.
        if (getArguments() != null) {
            receiveInputBundleParameter(getArguments());
        }
    }

    public View getFragmentContentView() {
        return null;
    }

    /**
     * A value of zero or less tells onCreateView to use getFragmentContentView instead of
     * inflating a layout.
     */
    public abstract int getFragmentLayoutId();

    public void receiveInputBundleParameter(Bundle bundle) {
        // Without the key, hasTitleBar keeps its current value; the same value is also the default
        // passed to getBoolean.
        if (bundle != null && bundle.containsKey(INPUT_HAS_TITLEBAR)) {
            hasTitleBar = bundle.getBoolean(INPUT_HAS_TITLEBAR, hasTitleBar);
        }
    }

    /**
     * Returns null before onAttach or when the host is not a LiveBaseActivity; the cast to T is
     * unchecked, so a wrong T fails at the caller.
     */
    public <T extends LiveBaseActivity> T getLiveBaseActivity() {
        if (!(mBackupActivity instanceof LiveBaseActivity)) {
            return null;
        }
        return (T) mBackupActivity;
    }

    public void post(Runnable runnable) {
        // The runnable is silently dropped when there is no LiveBaseActivity host, the host has no
        // handler, or the runnable is null.
        if (getLiveBaseActivity() != null && getLiveBaseActivity().mBaseHandler != null && runnable != null) {
            getLiveBaseActivity().mBaseHandler.post(runnable);
        }
    }

    /**
     * Same guards as post; delayMillis is passed unchanged to the host handler.
     */
    public void postDelayed(Runnable runnable, long delayMillis) {
        if (getLiveBaseActivity() != null && getLiveBaseActivity().mBaseHandler != null && runnable != null) {
            getLiveBaseActivity().mBaseHandler.postDelayed(runnable, delayMillis);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        log.e("onCreateView");
        // Subclass hook that runs before any view is built or reused.
        beforeViewCreated();
        log.e(getClass().getSimpleName()+".onCreateView mRootView = ["+mRootView+"], hasTitleBar = ["+hasTitleBar+"]");
        // On the reuse path the root is already built, so it is detached from its old parent and
        // returned as is, and initView is not called again.
        if (mRootView != null && mRootView.getParent() != null && !isDetached() && mInited) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        } else {
            // Notifies the host activity only when the view is actually built, not when it is
            // reused.
            if (getContext() instanceof LiveBaseActivity) {
                ((LiveBaseActivity)getContext()).onCreateLiveFragment(this);
            }
            log.e(getClass().getSimpleName()+".onCreateView getArguments = ["+getArguments()+"]");
            log.e(getClass().getSimpleName()+".onCreateView hasTitleBar = ["+hasTitleBar+"], getSimpleName() = ["+getClass().getSimpleName()+"]");
            // The vertical LinearLayout root is needed for the title-bar case and for the
            // content-view case; when a layout id is inflated without a title bar it is replaced.
            mRootView = new LinearLayout(getActivity());
            ((LinearLayout) mRootView).setOrientation(LinearLayout.VERTICAL);
            ViewGroup.LayoutParams contentLayoutParam =
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            View fragmentnNContentView = null;
            // With a title bar, initTitleView inflates the bar into the root first, so the content
            // added next sits below it and fills the remaining space.
            if (hasTitleBar) {
                initTitleView();
                if (getFragmentLayoutId() > 0) {
                    fragmentnNContentView =
                            LayoutInflater.from(getActivity()).inflate(getFragmentLayoutId(),
                                    null);
                    ((LinearLayout)mRootView).addView(fragmentnNContentView, contentLayoutParam);
                } else {
                    // Layout id is zero or less, so the subclass must override
                    // getFragmentContentView to return the view to add.
                    fragmentnNContentView = getFragmentContentView();
                    ((LinearLayout)mRootView).addView(fragmentnNContentView, contentLayoutParam);
                }
            } else {
                // Without a title bar, the inflated layout becomes the root itself, using the
                // container for layout params without attaching to it.
                if (getFragmentLayoutId() > 0) {
                    mRootView =
                            inflater.inflate(getFragmentLayoutId(), container, false);
                } else {
                    fragmentnNContentView = getFragmentContentView();
                    ((LinearLayout)mRootView).addView(fragmentnNContentView, contentLayoutParam);
                }
            }

            // initView runs after mRootView is final, so findViewById inside it searches the
            // complete hierarchy.
            initView(inflater, container, savedInstanceState);
            // Set only after initView returns, so an exception there leaves the fragment to build
            // again next time.
            mInited = true;
        }
        return mRootView;
    }

    public void beforeViewCreated() {

    }

    public abstract void initView(LayoutInflater inflater, ViewGroup container,
                                  Bundle savedInstanceState);

    @Override
    public void onLeftButtonClicked(View v) {
        // Default left-button action closes the host activity; getActivity is assumed non-null, so
        // the fragment must be attached.
        getActivity().finish();
    }

    @Override
    public void onRightButtonClicked(View v) {

    }

    @Override
    public void onMiddleButtonClicked(View v) {

    }

    @Override
    public void initTitleView() {
        if (mRootView == null) {
            // Creates a vertical root only when initTitleView is called before onCreateView has
            // built one; the layout params built here are not used.
            mRootView = new LinearLayout(getActivity());
            ((LinearLayout) mRootView).setOrientation(LinearLayout.VERTICAL);
            ViewGroup.LayoutParams contentLayoutParam =
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Passing the root as parent attaches the inflated title bar to it, so it becomes the
        // first child when called before content is added.
        LayoutInflater.from(getActivity()).inflate(R.layout.live_common_title_bar, ((LinearLayout) mRootView));
        // Every title-bar getter and setter below depends on this field and does nothing or
        // returns null while it is null.
        mTitleBar = mRootView.findViewById(R.id.title_bar);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        log.e("onDestroyView");
        log.removeSubTag(getClass().getSimpleName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        log.e("onDestroy");
        // Each presenter still registered is destroyed together with the fragment.
        Iterator<Map.Entry<String, IPresenter>> it = mAllPresenters.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, IPresenter> pair = it.next();
            IPresenter presenter = pair.getValue();
            if (presenter != null)
                presenter.onDestroy();
        }
        // Requests already canceled are skipped; the list is cleared so cancel is never attempted
        // twice.
        if (mRequests.size() > 0) {
            for (Request request : mRequests) {
                if (!request.isCanceled()) {
                    request.cancel();
                }
            }
            mRequests.clear();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        log.e("onStop");
        // Stop, start, resume and pause are each passed on to every non-null presenter after the
        // superclass call.
        Iterator<Map.Entry<String, IPresenter>> it = mAllPresenters.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, IPresenter> pair = it.next();
            IPresenter presenter = pair.getValue();
            if (presenter != null)
                presenter.onStop();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        log.e("onStart");
        Iterator<Map.Entry<String, IPresenter>> it = mAllPresenters.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, IPresenter> pair = it.next();
            IPresenter presenter = pair.getValue();
            if (presenter != null)
                presenter.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        log.e("onResume");
        // The statistics resume and pause calls pair up through onResume and onPause of this
        // fragment.
        StatisticsBase.onResume(this);
        Iterator<Map.Entry<String, IPresenter>> it = mAllPresenters.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, IPresenter> pair = it.next();
            IPresenter presenter = pair.getValue();
            if (presenter != null)
                presenter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        log.e("onPause");
        StatisticsBase.onPause(this);
        Iterator<Map.Entry<String, IPresenter>> it = mAllPresenters.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, IPresenter> pair = it.next();
            IPresenter presenter = pair.getValue();
            if (presenter != null)
                presenter.onPause();
        }
    }


    public void addRequest(Request request) {
        // Requests added here are canceled only in onDestroy, not when the view is destroyed.
        mRequests.add(request);
    }

    public void doDelayClick(Callback2 onClickAfter) {
        // Default delay of 300 milliseconds.
        doDelayClick(onClickAfter, 300);
    }

    public void doDelayClick(Callback2 onClickAfter, int delay) {
        // Delegates to the host activity; with no LiveBaseActivity host the callback is never run.
        if (getLiveBaseActivity() != null) {
            getLiveBaseActivity().doDelayClick(onClickAfter, delay);
        }
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public <T extends View> T findViewById(int id) {
        // Searches only the fragment root, so it returns null before onCreateView has built it.
        return mRootView != null ? (T) mRootView.findViewById(id) : null;
    }

    /**
     * 位于窗口最上层， 直接被页面包含
     */
    @Override
    public View getTitleBar() {
        return mTitleBar;
    }

    @Override
    public View getTitleBarLeftLayout() {
        if (mTitleBar == null) return null;
        return mTitleBar.findViewById(R.id.titlebar_left_layout);
    }

    @Override
    public View getTitleBarRightLayout() {
        if (mTitleBar == null) return null;
        return mTitleBar.findViewById(R.id.titlebar_right_layout);
    }

    /**
     * 标题栏右侧的红点控件
     */
    @Override
    public TextView getTitleBarRightRedDotView() {
        if (mTitleBar == null) return null;
        return (TextView) mTitleBar.findViewById(R.id.titlebar_right_red_dot);
    }

    /**
     * 标题文本控件
     */
    @Override
    public TextView getTitleTextView() {
        if (mTitleBar == null) return null;
        return (TextView) mTitleBar.findViewById(R.id.title_name);
    }

    /**
     * 左侧按钮常规属性
     */
    @Override
    public View getLeftButton() {
        // Picks the child matching the last button type set; for Type_None it returns null.
        if (mTitleBar == null) return null;
        if (mLeftButtonType == Type_Image) {
            return mTitleBar.findViewById(R.id.left_layout_image_btn);
        } else if (mLeftButtonType == Type_Text) {
            return mTitleBar.findViewById(R.id.left_layout_text_view);
        } else {
            return null;
        }
    }

    /**
     * 右侧按钮常规属性
     */
    @Override
    public View getRightButton() {
        // Same as getLeftButton, but the right side starts as Type_None, so it returns null until
        // setRightButtonText or setRightButtonIcon has run.
        if (mTitleBar == null) return null;
        if (mRightButtonType == Type_Image) {
            return mTitleBar.findViewById(R.id.right_layout_image_btn);
        } else if (mRightButtonType == Type_Text) {
            return mTitleBar.findViewById(R.id.right_layout_text_view);
        } else {
            return null;
        }
    }

    /**
     * 左侧按钮使用图片
     */
    @Override
    public View getLeftImageView() {
        if (mTitleBar == null) return null;
        return mTitleBar.findViewById(R.id.left_layout_image_btn);
    }

    /**
     * 右侧按钮使用图片
     */
    @Override
    public View getRightImageView() {
        if (mTitleBar == null) return null;
        return mTitleBar.findViewById(R.id.right_layout_image_btn);
    }

    /**
     * 左侧按钮使用文本
     */
    @Override
    public View getLeftTextView() {
        if (mTitleBar == null) return null;
        return mTitleBar.findViewById(R.id.left_layout_text_view);
    }

    /**
     * 右侧按钮使用文本
     */
    @Override
    public View getRightTextView() {
        if (mTitleBar == null) return null;
        return mTitleBar.findViewById(R.id.right_layout_text_view);
    }

    /**
     * 设置标题文本
     */
    @Override
    public void setTitleText(int resId) {
        // Resolves the string resource, then follows the String overload.
        setTitleText(getString(resId));
    }

    @Override
    public void setTitleText(String text) {
        if (mTitleBar == null){
            return;
        }
        // The title view is made visible each time text is set.
        TextView titleTextView = (TextView) mTitleBar.findViewById(R.id.title_name);
        titleTextView.setText(text);
        titleTextView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏和显示标题栏
     */
    @Override
    public void setTitleVisible(boolean visible) {
        // Searches the whole root rather than mTitleBar, so it does nothing when the fragment has
        // no title bar.
        View titlebarlayout = (RelativeLayout) findViewById(R.id.title_bar);
        if (titlebarlayout != null) {
            titlebarlayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 标题栏按钮类型
     */
    protected final static int Type_None = -1;
    protected final static int Type_Image = 0;
    protected final static int Type_Text = 1;

    @Override
    public void showLeftProgress(boolean show) {
        if (mTitleBar == null){
            return;
        }
        // While loading, the progress view replaces the left button and the left layout stops
        // taking clicks; when loading ends, only the child matching mLeftButtonType is shown
        // again.
        mTitleBar.findViewById(R.id.left_layout_progress_loading).setVisibility(show ? View.VISIBLE : View.GONE);
        mTitleBar.findViewById(R.id.titlebar_left_layout).setClickable(!show);
        mTitleBar.findViewById(R.id.left_layout_text_view).setVisibility(!show && mLeftButtonType == Type_Text ? View.VISIBLE : View.GONE);
        mTitleBar.findViewById(R.id.left_layout_image_btn).setVisibility(!show && mLeftButtonType == Type_Image ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setLeftButtonText(int resId) {
        // A color id of -1 means the text view keeps its current color.
        setLeftButtonText(getString(resId), -1);
    }

    @Override
    public void setLeftButtonText(String text) {
        setLeftButtonText(text, -1);
    }

    @Override
    public void setLeftButtonText(String text, int textColorResId) {
        if (mTitleBar == null) return;
        // Null or empty text is shown as an empty string, while the side still switches to the
        // text type.
        if (isEmpty(text)) {
            text = "";
        }
        // Sets the type before setLeftVisible so that the text view, not the image button, is the
        // child shown.
        mLeftButtonType = Type_Text;

        TextView textView = (TextView) mTitleBar.findViewById(R.id.left_layout_text_view);
        textView.setText(text);
        if (-1 != textColorResId) {
            textView.setTextColor(getResources().getColor(textColorResId));
        }
        setLeftVisible(true);
    }

    @Override
    public void setLeftButtonIcon(int resId) {
        if (mTitleBar == null) return;
        // Switching to the image type makes setLeftVisible hide the text view and show this
        // button.
        mLeftButtonType = Type_Image;

        ImageButton btn = (ImageButton)mTitleBar.findViewById(R.id.left_layout_image_btn);
        btn.setImageResource(resId);
        setLeftVisible(true);
    }

    @Override
    public void setLeftVisible(boolean visible) {
        // When shown, only the child that matches the button type is visible and the progress view
        // is hidden. When hidden, INVISIBLE keeps their space in the layout.
        mTitleBar.findViewById(R.id.left_layout_image_btn).setVisibility(visible ? (mLeftButtonType == Type_Image ? View.VISIBLE : View.GONE) : View.INVISIBLE);
        // Unlike the button children, this method never checks mTitleBar, so callers need a built
        // title bar.
        mTitleBar.findViewById(R.id.left_layout_progress_loading).setVisibility(visible ? View.GONE : View.INVISIBLE);
        mTitleBar.findViewById(R.id.titlebar_left_layout).setClickable(visible);
        mTitleBar.findViewById(R.id.left_layout_text_view).setVisibility(visible ? (mLeftButtonType == Type_Text ? View.VISIBLE : View.GONE) : View.INVISIBLE);
    }

    @Override
    public void setLeftEnabled(boolean enabled) {
        if (mTitleBar == null) return;
        // With no button type there is no child to enable or disable.
        if (mLeftButtonType == Type_None) {
            return;
        }
        if (mLeftButtonType == Type_Image) {
            mTitleBar.findViewById(R.id.left_layout_image_btn).setEnabled(enabled);
        } else if (mLeftButtonType == Type_Text) {
            mTitleBar.findViewById(R.id.left_layout_text_view).setEnabled(enabled);
        }
    }

    /**
     * 显示右侧按钮Loading状态
     */
    @Override
    public void showRightProgress(boolean show) {
        if (mTitleBar == null) return;
        // Same swap as showLeftProgress, but the right layout stays clickable while loading.
        mTitleBar.findViewById(R.id.right_layout_progress_loading).setVisibility(show ? View.VISIBLE : View.GONE);
        mTitleBar.findViewById(R.id.right_layout_text_view).setVisibility(!show && mRightButtonType == Type_Text ? View.VISIBLE : View.GONE);
        mTitleBar.findViewById(R.id.right_layout_image_btn).setVisibility(!show && mRightButtonType == Type_Image ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setRightButtonText(int resId) {
        // -1 keeps the current text color, as on the left side.
        setRightButtonText(getString(resId), -1);
    }

    @Override
    public void setRightButtonText(String text) {
        setRightButtonText(text, -1);
    }

    @Override
    public void setRightButtonText(String text, int textColorResId) {
        if (mTitleBar == null) return;
        if (isEmpty(text)) {
            text = "";
        }
        // The first text or icon call moves the right side out of Type_None, which makes
        // setRightVisible take effect.
        mRightButtonType = Type_Text;

        TextView textView = (TextView) mTitleBar.findViewById(R.id.right_layout_text_view);
        textView.setText(text);
        if (-1 != textColorResId) {
            textView.setTextColor(getResources().getColor(textColorResId));
        }
        setRightVisible(true);
    }

    @Override
    public void setRightButtonIcon(int resId) {
        if (mTitleBar == null) return;
        mRightButtonType = Type_Image;

        ImageButton btn = (ImageButton) mTitleBar.findViewById(R.id.right_layout_image_btn);
        btn.setImageResource(resId);
        setRightVisible(true);
    }

    @Override
    public void setRightVisible(boolean visible) {
        // Hiding only sets GONE, so unlike the left side the right buttons give up their space;
        // the progress view is always hidden here.
        if (mRightButtonType == Type_None) return;
        mTitleBar.findViewById(R.id.right_layout_progress_loading).setVisibility(View.GONE);
        mTitleBar.findViewById(R.id.right_layout_text_view).setVisibility(visible && mRightButtonType == Type_Text ? View.VISIBLE : View.GONE);
        mTitleBar.findViewById(R.id.right_layout_image_btn).setVisibility(visible && mRightButtonType == Type_Image ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setRightEnabled(boolean enabled) {
        if (mTitleBar == null) return;
        // Same type-based enabling as setLeftEnabled.
        if (mRightButtonType == Type_None) {
            return;
        }
        if (mRightButtonType == Type_Image) {
            mTitleBar.findViewById(R.id.right_layout_image_btn).setEnabled(enabled);
        } else if (mRightButtonType == Type_Text) {
            mTitleBar.findViewById(R.id.right_layout_text_view).setEnabled(enabled);
        }
    }

    /**
     * 设置是否显示标题栏底线
     */
    @Override
    public void setTitleLineVisible(boolean visible) {
        if (mTitleBar == null) return;
        // Toggles the line under the title bar between VISIBLE and GONE.
        mTitleBar.findViewById(R.id.title_line).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 是否显示右侧红点
     */
    @Override
    public void showRightRedDot(boolean show) {
        if (mTitleBar == null) return;
        // Toggles the red dot to the right of the title between VISIBLE and GONE.
        mTitleBar.findViewById(R.id.titlebar_right_red_dot).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 为标题头注册滚动到最上方事件
     * @param listView 需要返回顶部的listView
     */
    @Override
    public void registerGoTopListView(final ListView listView) {
        // Tapping the title scrolls the list back to the top and records the statistics event.
        if (mTitleBar != null && mTitleBar.findViewById(R.id.title_name) != null) {
            mTitleBar.findViewById(R.id.title_name).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goTopListView(listView, true);
                }
            });
        }
    }

    /**
     * 跳转到listView顶部
     * @param listView 待跳转的listView
     * @param recordStat 是否需要统计此次跳转的埋点
     */
    @Override
    public void goTopListView(final ListView listView, boolean recordStat) {
        // The statistics event is sent only when recordStat is true.
        if (recordStat) {
            StatisticsBase.onNlogStatEvent("GO_TOP");
        }
        //当前应该看到的第一项与最后一项
        int page = listView.getLastVisiblePosition() - listView.getFirstVisiblePosition();
        // For a long distance it first scrolls smoothly to twice the visible span, then jumps.
        // Example: first visible 40, last 50, page 10; 50 > 20, so it scrolls toward 20 and after
        // 100 ms sets the selection to 0. With first 5 and last 15, 15 > 20 is false, so it
        // scrolls smoothly to 0.
        if (listView.getLastVisiblePosition() > page * 2) {
            //滚动到第二页
            listView.smoothScrollToPosition(page * 2);
            // Scheduled on the list itself, so the jump runs even if the smooth scroll has not
            // finished.
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //回到顶部
                    listView.setSelection(0);
                }
            }, 100);
        } else {
            listView.smoothScrollToPosition(0);
        }
    }

    public void showToast(String text) {
        ToastUtil2.showToast(text);
    }

    public void showToast(int resId) {
        // Uses getText, so styling in the resource string is kept.
        ToastUtil2.showToast(getText(resId));
    }

    public boolean isEmpty(CharSequence charSequence) {
        return TextUtils.isEmpty(charSequence);
    }

    /**
     * Hooks that subclasses can override; the base versions do nothing or only log.
     */
    public void onActivityNetChange() {

    }

    public void onActivityBroadcastFinish() {

    }

    public void onActivityHomeKeyEnent() {
        log.e(getClass().getSimpleName() + ".onActivityHomeKeyEnent ");
    }

    public void onActivityLongHomeKeyEvent() {
        log.e(getClass().getSimpleName() + ".onActivityLongHomeKeyEvent ");
    }

    public void onActivityKickOff() {
        log.e(getClass().getSimpleName() + ".onActivityKickOff ");
    }

    public void onActivityCallEnd(String phoneNumber, long callDuration, File audioFile) {
        log.e(getClass().getSimpleName() + ".onActivityCallEnd callNumber = [" + phoneNumber + "], callTime = [" + callDuration + "], audioFile = [" + audioFile + "]");
    }

    public void onActivityMapConfigChange(String config, String moduleJson, String dataJson) {
        log.e(getClass().getSimpleName() + ".onActivityMapConfigChange group = [" + config + "], name = [" + moduleJson + "], value = [" + dataJson + "]");
    }

    public void onActivityScreenEvent(boolean isScreenOn) {
        log.e(".onActivityScreenEvent isOn = [" + isScreenOn + "]");
    }

    private void addPresenter(String key, IPresenter presenter) {
        log.e("addPresenter key = [" + key + "], presenter = [" + presenter + "]");
        // Empty keys are ignored. Registering the same instance again is a no-op; a different
        // instance under the same key replaces the old one without destroying it.
        if (!TextUtils.isEmpty(key)) {
            IPresenter oldPresenter = getPresenter(key);
            if (oldPresenter != null) {
                if (presenter == oldPresenter) {
                    return;
                }
            }
            mAllPresenters.put(key, presenter);
        }
    }

    private IPresenter getPresenter(String key) {
        if (!TextUtils.isEmpty(key)) {
            // Returns null for an empty key, an unknown key, or a key stored with a null
            // presenter.
            if (mAllPresenters.containsKey(key)) {
                return mAllPresenters.get(key);
            }
        }
        return null;
    }

    /**
     * A null class is ignored; the simple name becomes the key, so anonymous classes, whose simple
     * name is empty, are never stored.
     */
    public final void addPresenter(Class zClass, IPresenter presenter) {
        if (zClass == null) {
            return;
        }
        addPresenter(zClass.getSimpleName(), presenter);
    }

    @Nullable
    public final <T> T getPresenter(Class<T> zClass) {
        if (zClass == null) {
            return null;
        }
        // Unchecked cast: a presenter stored under the same simple name but of another type fails
        // at the caller.
        return (T) getPresenter(zClass.getSimpleName());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        log.e("onAttach");
        // Casts the context to Activity, so attaching with a context that is not an Activity
        // throws ClassCastException here.
        mBackupActivity = (Activity) context;
    }
}
