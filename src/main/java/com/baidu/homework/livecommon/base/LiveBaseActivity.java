/*
 * Serves as the base activity for live pages. It wraps each layout in a FrameLayout root with an
 * optional title bar, keeps presenters and views keyed by canonical class name, and forwards its
 * lifecycle to those presenters and to one AlriLixController per class. onCreate reads intent
 * extras or link query parameters to decide which broadcast receivers and event-bus subscriptions
 * to start. Their events go first to weakly held fragments and then to overridable hooks, and
 * onDestroy unregisters the receivers and clears the shared maps. Most methods first offer the
 * call to PatchProxy through changeQuickRedirect and return its result when the proxy reports the
 * call supported.
 */
package com.baidu.homework.livecommon.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baidu.homework.base.Callback2;
import com.baidu.homework.belvozo.base.LiveBaseFragment;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.model.v1.AppSwitchItem;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.eventbus.ThreadMode;
import com.baidu.homework.belvozo.config.AppSwitchConfig;
import com.baidu.homework.livecommon.receiver.ActivityFinishBroadcastReceiver;
import com.baidu.homework.livecommon.receiver.HomeKeyEventBroadcastReceiver;
import com.baidu.homework.livecommon.receiver.NetChangeBroadcastReceiver;
import com.baidu.homework.livecommon.receiver.ScreenBroadcastReceiver;
import com.baidu.homework.livecommon.util.ActivityUtils;
import com.baidu.homework.livecommon.util.MapConfigEvent;
import com.baidu.homework.livecommon.util.ToastUtil2;
import com.baidu.homework_belvozo.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.logger.Log;
import com.syronix.common.logger.LogcatHelper;
import com.syronix.design.title.CommonTitleBar;
import com.syronix.hybrid.HybridWebViewLifecycleHelper;
import com.syronix.plugin.AlriLixController;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import eventbus.Subscribe;

import eventbus.EventBusHelper;
import eventbus.EventMessage;

import h5config.H5ConfigKey;

import action.ActionRegistry;
/**
 * Implements TitleBar by looking up children of the live_common_title_bar layout inflated into
 * mTitleBar. Most title-bar methods return null or do nothing while mTitleBar is null. It stays
 * null until setContentView without a hidden bar, or initTitleView, builds it.
 */
public class LiveBaseActivity extends YKBaseActivity implements TitleBar {

    /**
     * Static, so every instance and subclass shares one value. While it is null, each guarded
     * method runs its own body. When it is set, PatchProxy may answer the call instead, and the
     * body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * onCreate adds the concrete class's simple name to this logger as a sub-tag, and onDestroy
     * removes it again, so messages from different subclasses carry their page name.
     */
    public Log log = new Log("", true);
    /**
     * setContentView(int) reads this to decide whether to build the title bar and whether the
     * content gets a top margin. Only the three-argument setContentView writes it, and the value
     * stays for later calls.
     */
    private boolean isHideTitleBar = false;
    public CommonTitleBar mTitleBar;
    /**
     * Root FrameLayout that setContentView hands to the window. The title bar and the inflated
     * content are both its children, and the background setters paint it. Those setters therefore
     * need setContentView to have run first.
     */
    public FrameLayout mBaseRootView;
    /**
     * The inflated page layout. Its top margin equals live_title_bar_height while the bar shows
     * and 0 while it is hidden. showTitleBar, hideTitleBar and setTitleVisible rewrite that
     * margin.
     */
    public ViewGroup mBaseContentView;
    /**
     * Layout params for the root inside the window. setContentView fills them with MATCH_PARENT on
     * both axes when they are null, which includes the case where the three-argument
     * setContentView passed null.
     */
    private FrameLayout.LayoutParams mBaseRootParams;
    /**
     * Backs post, postDelayed, removeCallbacks and removeCallbacksAndMessages. onDestroy drains
     * every pending callback and message on it so that nothing queued runs after the page is
     * destroyed.
     */
    public final SafeHandler mBaseHandler = new SafeHandler(this);
    /**
     * Each receiver field is assigned when its init method builds the receiver. onDestroy
     * unregisters only the non-null ones and then sets the field to null once removal returns.
     */
    private BroadcastReceiver mActivityFinishReceiver;
    private BroadcastReceiver mHomeKeyEventReceiver;
    private BroadcastReceiver mScreenReceiver;
    private BroadcastReceiver mNetChangeReceiver;

    /**
     * Each flag records that its listener was asked for. onCreate starts the listeners whose flags
     * are true, and each set...Listener method starts its listener only when the flag was false,
     * then sets it. Those two paths therefore do not double-register the same listener.
     */
    private boolean needActivityFinishListener;
    private boolean needHomeKeyListener;
    private boolean needScreenListener;
    private boolean needNetChangeListener;
    private boolean needMapConfigListener;

    /**
     * Holds fragments that announced themselves through onCreateLiveFragment. WeakReference keeps
     * a discarded fragment collectable. The list stays null until the first fragment registers,
     * which is why every notify method checks for null before looping.
     */
    private LinkedList<WeakReference<LiveBaseFragment>> mFragmentRef;

    //input parameter
    public static final String INPUT_NEED_FINISH_LISTENER = "needfinishlistener";
    public static final String INPUT_NEED_HOME_LISTENER = "needhomekey";
    public static final String INPUT_NEED_PHONE_LISTENER = "needphone";
    public static final String INPUT_NEED_KICKOFF_LISTENER = "needkick";
    /**
     * Extra that carries the target class name inside the finish broadcast.
     * finishActivityByClassName fills it in.
     */
    public static final String INPUT_FINISH_ACTIVITY_CLASSNAME = "classname";
    public static final String INPUT_NEED_CONFIG_CHANGE_LISTENER = "needmapconfig";
    public static final String INPUT_NEED_NETCHANGE_LISTENER = "neednetchange";

    /**
     * Action of the in-app finish broadcast. initActivityFinishListener filters on it and
     * finishActivityByClassName sends it.
     */
    public static final String BROADCAST_ACTION_ACTIVITY_FINISH = "com.baidu.homework.action.finish.activity";
    /**
     * The platform puts these values under the reason extra of ACTION_CLOSE_SYSTEM_DIALOGS:
     * homekey for a Home press and recentapps for the recent-apps key. The home-key receiver
     * registered below listens for that action.
     */
    public static final String SYSTEM_HOME_KEY = "homekey";
    public static final String SYSTEM_HOME_KEY_LONG = "recentapps";
    public static final String SYSTEM_REASON = "reason";

    /**
     * notifyHomeKeyEnent sets this flag. onPause and onStop pass it to the AlriLixController, and
     * onResume passes it too before clearing it. Between a Home press and the next resume, the
     * controller can therefore tell that leaving was caused by Home.
     */
    public boolean isHomeClick = false;

    /**
     * -1 means no right button was set up, and in that case setRightVisible, setRightInVisible and
     * setRightEnabled return without touching any view. The text setters set this to 1 and the
     * icon setters set it to 0.
     */
    private int mRightButtonType = -1;//1:text; 0:image
    /**
     * Starts at 0, so the left image button is the default. setLeftButtonText switches it to 1 and
     * setLeftButtonIcon switches it back to 0.
     */
    private int mLeftButtonType = 0;//1:text; 0:image

    /**
     * Holds at most one entry, keyed by alriLixKey.
     */
    private HashMap<String, AlriLixController> mH5Container = new HashMap<>(5);

    /**
     * Canonical name of the runtime class, so each activity stores its single controller under one
     * fixed key. getAlriLixController, registerH5Widget and releaseH5Widget all use this key.
     */
    private final String alriLixKey = this.getClass().getCanonicalName();

    /**
     * Builds the controller on the first call through registerH5Widget and then returns it.
     * onStart is the first lifecycle callback that calls this, so the first onStart creates the
     * controller. It also registers the home-key receiver there, whether or not
     * needHomeKeyListener was set.
     */
    public final AlriLixController getAlriLixController() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12170, new Class[0], AlriLixController.class);
            if (proxyResult.isSupported) {
                return (AlriLixController) proxyResult.result;
            }
        }
        registerH5Widget();
        return mH5Container.get(alriLixKey);
    }

    public final void registerH5Widget() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12168, new Class[0], Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Returns early when the key already holds a controller, so repeat calls from every
        // lifecycle callback cost only a map lookup.
        if (mH5Container.containsKey(alriLixKey)) {
            return;
        }

        boolean flag = false;
        AppSwitchItem item = AppSwitchConfig.getAppSwitchItem(H5ConfigKey.alriLixErrorPage);
        // The controller's second argument is true only when the alriLixErrorPage switch item has
        // match equal to 1. For example, match 0 or 2 both give false.
        if (item.match == 1) {
            flag = true;
        }
        mH5Container.put(alriLixKey, new AlriLixController(this, flag));

        // Also registers the close-system-dialogs receiver. initHomeKeyEventListener skips this
        // when one already exists, so it is never registered twice this way.
        initHomeKeyEventListener(this);
    }

    /**
     * Calls onDestroy and then release on the stored controller, then empties the map. After that,
     * a later getAlriLixController would build a fresh controller. onDestroy calls this last,
     * after the receivers are gone.
     */
    public final void releaseH5Widget() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12169, new Class[0], Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (mH5Container.containsKey(alriLixKey)) {
            AlriLixController pluginController = mH5Container.get(alriLixKey);
            pluginController.onDestroy();
            pluginController.release();
        }
        mH5Container.clear();
    }

    /**
     * Keyed by canonical class name through the Class overloads. finish and every lifecycle
     * callback iterate this map. onDestroy clears it after each presenter has received onDestroy.
     */
    private HashMap<String, IPresenter> mAllPresenters = new HashMap<>();
    /**
     * Uses the same key scheme as the presenters. Only getView reads it, and onDestroy clears it.
     */
    private HashMap<String, IView> mAllViews = new HashMap<>();

    /**
     * Ignores empty keys. Skips the put when the same instance already sits under the key. A
     * different instance under the same key replaces the old one, and the old one gets no further
     * lifecycle calls from this activity.
     */
    private final void addPresenter(String cls, IPresenter presenter) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{cls, presenter}, this, changeQuickRedirect, false, 12196, new Class[]{String.class, IPresenter.class}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        log.e("addPresenter key = [" + cls + "], presenter = [" + presenter + "]");
        if (TextUtils.isEmpty(cls)) return;
        IPresenter preS = getPresenter(cls);
        if (preS != null && presenter == preS) return;
        mAllPresenters.put(cls, presenter);
    }

    /**
     * Follows the same rules as addPresenter(String): empty keys are ignored, the same instance is
     * not stored again, and a different instance replaces the old one.
     */
    private final void addView(String cls, IView view) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{cls, view}, this, changeQuickRedirect, false, 12200, new Class[]{String.class, IView.class}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (TextUtils.isEmpty(cls)) return;
        log.e("addView key = [" + cls + "], view = [" + view + "]");
        IView cacheView = getView(cls);
        if (cacheView != null && view == cacheView) return;
        mAllViews.put(cls, view);
    }

    /**
     * Returns null for an empty key and for a key that was never added. It also returns null when
     * null was stored under the key, so a caller cannot tell those cases apart.
     */
    public final IPresenter getPresenter(String cls) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{cls}, this, changeQuickRedirect, false, 12193, new Class[]{String.class}, IPresenter.class);
            if (proxyResult.isSupported) {
                return (IPresenter) proxyResult.result;
            }
        }
        if (TextUtils.isEmpty(cls)) return null;
        if (mAllPresenters.containsKey(cls)) {
            return mAllPresenters.get(cls);
        }
        return null;
    }

    private final IView getView(String cls) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{cls}, this, changeQuickRedirect, false, 12198, new Class[]{String.class}, IView.class);
            if (proxyResult.isSupported) {
                return (IView) proxyResult.result;
            }
        }
        if (TextUtils.isEmpty(cls)) return null;
        if (mAllViews.containsKey(cls)) {
            return mAllViews.get(cls);
        }
        return null;
    }

    /**
     * Returns the map's live values view rather than a snapshot. Later adds show through it, and
     * onDestroy's clear empties it.
     */
    public final Collection<IPresenter> getPresenters() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12195, new Class[0], Collection.class);
            if (proxyResult.isSupported) {
                return (Collection) proxyResult.result;
            }
        }
        return mAllPresenters.values();
    }

    /**
     * Hands out the map itself. Whatever a caller puts into or removes from it changes which
     * presenters the lifecycle loops and finish reach.
     */
    public HashMap<String, IPresenter> getAllPresenters() {
        return mAllPresenters;
    }

    /**
     * Looks up by the class's canonical name, the same key that the Class overload of addPresenter
     * stores under. For example, addPresenter(SomePresenter.class, p) followed by
     * getPresenter(SomePresenter.class) returns p. The cast to T is unchecked, so a wrong type
     * fails at the caller's assignment.
     */
    public final <T> T getPresenter(Class<T> presenter) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{presenter}, this, changeQuickRedirect, false, 12194, new Class[]{Class.class}, Object.class);
            if (proxyResult.isSupported) {
                return (T) proxyResult.result;
            }
        }
        if (null == presenter) return null;
        return (T) getPresenter(presenter.getCanonicalName());
    }

    /**
     * Mirrors getPresenter(Class) for views. It returns null for a null class or an unknown key,
     * and the cast to T is unchecked.
     */
    public final <T> T getView(Class<T> view) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 12199, new Class[]{Class.class}, Object.class);
            if (proxyResult.isSupported) {
                return (T) proxyResult.result;
            }
        }
        if (null == view) return null;
        return (T) getView(view.getCanonicalName());
    }

    /**
     * Ignores a null class. A class with no canonical name, such as an anonymous or local class,
     * yields a null key, which the String overload rejects as empty, so nothing is stored.
     */
    public final void addPresenter(Class cls, IPresenter presenter) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{cls, presenter}, this, changeQuickRedirect, false, 12197, new Class[]{Class.class, IPresenter.class}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (null == cls) return;
        addPresenter(cls.getCanonicalName(), presenter);
    }

    public final void addView(Class cls, IView view) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{cls, view}, this, changeQuickRedirect, false, 12201, new Class[]{Class.class, IView.class}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (null == cls) return;
        addView(cls.getCanonicalName(), view);
    }

    /**
     * Collects listener switches as boolean extras on an Intent. createIntent starts from an
     * Intent with no action or component. onCreate of the started page reads the extras back
     * through receiveBaseInputBundleParameter.
     */
    public static class Builder {

        public static ChangeQuickRedirect changeQuickRedirect;

        public Intent intent;

        public Builder(Intent intent) {
            this.intent = intent;
        }

        public static Builder createIntent() {
            if (changeQuickRedirect != null) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 12221, new Class[0], Builder.class);
                if (proxyResult.isSupported) {
                    return (Builder) proxyResult.result;
                }
            }
            return new Builder(new Intent());
        }

        /**
         * Returns the same Intent that the setters wrote into, so further changes to the Builder
         * after build still affect it.
         */
        public Intent build() {
            return intent;
        }

        /**
         * Each setter writes one boolean extra and returns this for chaining. For example,
         * createIntent().setNeedFinishListener(true).setNeedHomeKeyListener(true).build() gives an
         * Intent with needfinishlistener and needhomekey both true.
         */
        public Builder setNeedKickOffListener(boolean needKickOffListener) {
            if (changeQuickRedirect != null) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Byte.valueOf(needKickOffListener ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12222, new Class[]{Boolean.TYPE}, Builder.class);
                if (proxyResult.isSupported) {
                    return (Builder) proxyResult.result;
                }
            }
            intent.putExtra(INPUT_NEED_KICKOFF_LISTENER, needKickOffListener);
            return this;
        }

        public Builder setNeedFinishListener(boolean needFinishListener) {
            if (changeQuickRedirect != null) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Byte.valueOf(needFinishListener ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12223, new Class[]{Boolean.TYPE}, Builder.class);
                if (proxyResult.isSupported) {
                    return (Builder) proxyResult.result;
                }
            }
            intent.putExtra(INPUT_NEED_FINISH_LISTENER, needFinishListener);
            return this;
        }

        public Builder setNeedHomeKeyListener(boolean needHomeKeyListener) {
            if (changeQuickRedirect != null) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Byte.valueOf(needHomeKeyListener ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12224, new Class[]{Boolean.TYPE}, Builder.class);
                if (proxyResult.isSupported) {
                    return (Builder) proxyResult.result;
                }
            }
            intent.putExtra(INPUT_NEED_HOME_LISTENER, needHomeKeyListener);
            return this;
        }

        public Builder setNeedNetChangeListener(boolean needNetChangeListener) {
            if (changeQuickRedirect != null) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Byte.valueOf(needNetChangeListener ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12225, new Class[]{Boolean.TYPE}, Builder.class);
                if (proxyResult.isSupported) {
                    return (Builder) proxyResult.result;
                }
            }
            intent.putExtra(INPUT_NEED_NETCHANGE_LISTENER, needNetChangeListener);
            return this;
        }


        public Builder setNeedConfigChangeListener(boolean needConfigChangeListener) {
            if (changeQuickRedirect != null) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Byte.valueOf(needConfigChangeListener ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12226, new Class[]{Boolean.TYPE}, Builder.class);
                if (proxyResult.isSupported) {
                    return (Builder) proxyResult.result;
                }
            }
            intent.putExtra(INPUT_NEED_CONFIG_CHANGE_LISTENER, needConfigChangeListener);
            return this;
        }

        public Builder setNeedPhoneListener(boolean needPhoneListener) {
            if (changeQuickRedirect != null) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Byte.valueOf(needPhoneListener ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12227, new Class[]{Boolean.TYPE}, Builder.class);
                if (proxyResult.isSupported) {
                    return (Builder) proxyResult.result;
                }
            }
            intent.putExtra(INPUT_NEED_PHONE_LISTENER, needPhoneListener);
            return this;
        }

    }

    /**
     * 注册应用内广播,用于按类名finish页面
     */
    private void initActivityFinishListener(LiveBaseActivity mBaseActivity) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{mBaseActivity}, this, changeQuickRedirect, false, 12172, new Class[]{LiveBaseActivity.class}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Builds a new receiver on every call and keeps only the newest one in the field.
        // setActivityFinishListener and onCreate call this only after checking
        // needActivityFinishListener.
        try {
            mActivityFinishReceiver = new ActivityFinishBroadcastReceiver(mBaseActivity);
            IntentFilter mIntentFilter = new IntentFilter();
            mIntentFilter.addAction(BROADCAST_ACTION_ACTIVITY_FINISH);
            // addListener registers with RECEIVER_NOT_EXPORTED, so the finish action sent by
            // sendBroadcast in this app reaches the receiver, while the same action sent by other
            // apps does not.
            addListener(mBaseActivity, mActivityFinishReceiver, mIntentFilter);
        } catch (Exception e) {
            // The Error sub-tag is removed straight after the message, so it marks only this log
            // line and does not stick to later output.
            log.addSubTag("Error").e(e.getMessage(), e).removeSubTag("Error");
        }
    }

    /**
     * Home键处理
     */
    private void initHomeKeyEventListener(LiveBaseActivity mBaseActivity) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{mBaseActivity}, this, changeQuickRedirect, false, 12174, new Class[]{LiveBaseActivity.class}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // This guard makes the method idempotent. registerH5Widget and setHomeKeyEventListener can
        // both call it, yet only one close-system-dialogs receiver is registered.
        if (null != mHomeKeyEventReceiver) return;
        try {
            mHomeKeyEventReceiver = new HomeKeyEventBroadcastReceiver(mBaseActivity);
            IntentFilter filter = new IntentFilter();
            // The platform broadcasts this action when system dialogs are dismissed. That includes
            // a Home press or a recent-apps press, whose reason values are the constants declared
            // above.
            filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            addListener(mBaseActivity, mHomeKeyEventReceiver, filter);
        } catch (Exception e) {
            log.e(e.getMessage(), e);
        }
    }

    /**
     * 屏幕事件
     */
    private void initScreenListener(LiveBaseActivity mBaseActivity) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{mBaseActivity}, this, changeQuickRedirect, false, 12176, new Class[]{LiveBaseActivity.class}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        try {
            mScreenReceiver = new ScreenBroadcastReceiver(mBaseActivity);
            // One filter holds both the screen-on and screen-off actions, so a single receiver
            // sees the screen turn on and off.
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            addListener(mBaseActivity, mScreenReceiver, filter);
        } catch (Exception e) {
            log.e(e.getMessage(), e);
        }
    }

    /**
     * 网络变换事件
     */
    private void initNetChangeListener(LiveBaseActivity liveBaseActivity) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{liveBaseActivity}, this, changeQuickRedirect, false, 12180, new Class[]{LiveBaseActivity.class}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        try {
            mNetChangeReceiver = new NetChangeBroadcastReceiver(liveBaseActivity);
            // Filters on the platform connectivity-change broadcast. No guard checks for an
            // existing receiver, so setNetChangeListener's flag check and onCreate's single call
            // are what keep it to one.
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            addListener(liveBaseActivity, mNetChangeReceiver, filter);
        } catch (Exception e) {
            log.e(e.getMessage(), e);
        }
    }

    private void initMapConfigListener(LiveBaseActivity liveBaseActivity) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{liveBaseActivity}, this, changeQuickRedirect, false, 12182, new Class[]{LiveBaseActivity.class}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        EventBusHelper.register(this);
    }

    /**
     * 关闭指定Activity
     */
    public void finishActivityByClassName(String className) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{className}, this, changeQuickRedirect, false, 12184, new Class[]{String.class}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Sends the broadcast to the whole app. Every open page that registered the finish
        // receiver receives it, including this page. Matching the class name is left to
        // ActivityFinishBroadcastReceiver.
        Intent intent = new Intent(BROADCAST_ACTION_ACTIVITY_FINISH);
        intent.putExtra(INPUT_FINISH_ACTIVITY_CLASSNAME, className);
        sendBroadcast(intent);
    }

    public void finishActivityByClass(Class clsActivity) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{clsActivity}, this, changeQuickRedirect, false, 12185, new Class[]{Class.class}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Uses getName, the binary name. A nested activity class is therefore sent as Outer$Inner,
        // not Outer.Inner, and a null class throws before anything is sent.
        finishActivityByClassName(clsActivity.getName());
    }

    /**
     * 接受父界面的输入参数
     */
    public void receiveInputBundleParameter(Intent intent) {
    }

    /**
     * Hook for subclasses that read the launching link's query parameters. onCreate calls it right
     * after receiveBaseInputUrlParameter whenever the Intent carries data.
     */
    public void receiveInputUrlParameter() {
    }

    /**
     * Reads four flags from extras, each false when the extra is missing. onCreate calls this
     * before the subclass hook. When the Intent also has data, the query values read afterwards
     * overwrite all four flags.
     */
    public void receiveBaseInputBundleParameter(Intent intent) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 12186, new Class[]{Intent.class}, Void.TYPE)) {
            needActivityFinishListener = intent.getBooleanExtra(INPUT_NEED_FINISH_LISTENER, false);
            needHomeKeyListener = intent.getBooleanExtra(INPUT_NEED_HOME_LISTENER, false);
            needNetChangeListener = intent.getBooleanExtra(INPUT_NEED_NETCHANGE_LISTENER, false);
            needMapConfigListener = intent.getBooleanExtra(INPUT_NEED_CONFIG_CHANGE_LISTENER, false);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, 12186, new Class[]{Intent.class}, Void.TYPE);
    }

    private void receiveBaseInputUrlParameter() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12187, new Class[0], Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Overwrites the flags that were read from extras. For example, if the extras set
        // needhomekey to true but the link has no needhomekey parameter, the flag ends up false.
        // getQueryParameterBoolean turns each value into a boolean, and false is the default.
        needActivityFinishListener = getQueryParameterBoolean(INPUT_NEED_FINISH_LISTENER, false);
        needHomeKeyListener = getQueryParameterBoolean(INPUT_NEED_HOME_LISTENER, false);
        needNetChangeListener = getQueryParameterBoolean(INPUT_NEED_NETCHANGE_LISTENER, false);
        needMapConfigListener = getQueryParameterBoolean(INPUT_NEED_CONFIG_CHANGE_LISTENER, false);
    }

    /**
     * Default activity-level hooks only log. Subclasses override them to react. Each matching
     * notify method calls its hook after the fragments have been told.
     */
    public void onBroadcastFinish() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12110, new Class[0], Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        log.e(getClass().getSimpleName() + ".onBroadcastFinish");
    }

    public void onHomeKeyEnent() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12104, new Class[0], Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        log.e(getClass().getSimpleName() + ".onHomeKeyEnent");
    }

    public void onLongHomeKeyEvent() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12105, new Class[0], Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        log.e(getClass().getSimpleName() + ".onLongHomeKeyEnent");
    }

    public void onNetChange() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12107, new Class[0], Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        log.e(getClass().getSimpleName() + ".onNetChange");
    }

    public void onScreenEvent(boolean isOn) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Byte.valueOf(isOn ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12106, new Class[]{Boolean.TYPE}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        log.e(getClass().getSimpleName() + ".onScreenEvent isOn = [" + isOn + "]");
    }

    /**
     * The default returns true. That value is what notifyKickOff returns, and so it is also what
     * isNeedToJumpToLoginActivity and isNeedToReLoginDialog return unless a subclass overrides
     * this.
     */
    public boolean onKickOff(int type) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(type)}, this, changeQuickRedirect, false, 12108, new Class[]{Integer.TYPE}, Boolean.TYPE);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        log.e(getClass().getSimpleName() + ".onKickOff:" + type);
        return true;
    }

    /**
     * Receives the three fields of a MapConfigEvent unchanged, after every live fragment has
     * received them.
     */
    public void onMapConfigChange(String group, String name, String value) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{group, name, value}, this, changeQuickRedirect, false, 12109, new Class[]{String.class, String.class, String.class}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        log.e(getClass().getSimpleName() + ".onMapConfigChange group = [" + group + "], name = [" + name + "], value = [" + value + "]");
    }

    /**
     * 通知Fragment Home键事件
     */
    public final void notifyHomeKeyEnent() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12111, new Class[0], Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Fragments are told first. Then isHomeClick is set before the activity hook runs, so a
        // hook that looks at the flag already sees true.
        if (mFragmentRef != null) {
            for (int i = 0; i < mFragmentRef.size(); i++) {
                WeakReference<LiveBaseFragment> mWeakReference = mFragmentRef.get(i);
                // Entries whose fragment has been collected are skipped but stay in the list until
                // onDestroy clears it.
                if (mWeakReference != null && mWeakReference.get() != null) {
                    mWeakReference.get().onActivityHomeKeyEnent();
                }
            }
        }
        isHomeClick = true;
        onHomeKeyEnent();
    }

    /**
     * 通知Fragment Home键长事件
     */
    public void notifyLongHomeKeyEvent() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12112, new Class[0], Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Same fan-out as the short press, but isHomeClick is not touched, so a long press does
        // not change what the controller sees on pause or stop.
        if (mFragmentRef != null) {
            for (int i = 0; i < mFragmentRef.size(); i++) {
                WeakReference<LiveBaseFragment> mWeakReference = mFragmentRef.get(i);
                if (mWeakReference != null && mWeakReference.get() != null) {
                    mWeakReference.get().onActivityLongHomeKeyEvent();
                }
            }
        }
        onLongHomeKeyEvent();
    }

    /**
     * 通知Fragment网络变化
     */
    public final void notifyNetChange() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12113, new Class[0], Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Fragments learn of the connectivity change before the activity's own onNetChange.
        if (mFragmentRef != null) {
            for (int i = 0; i < mFragmentRef.size(); i++) {
                WeakReference<LiveBaseFragment> mWeakReference = mFragmentRef.get(i);
                if (mWeakReference != null && mWeakReference.get() != null) {
                    mWeakReference.get().onActivityNetChange();
                }
            }
        }
        onNetChange();
    }

    public boolean notifyKickOff(int type) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(type)}, this, changeQuickRedirect, false, 12114, new Class[]{Integer.TYPE}, Boolean.TYPE);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // Fragments get onActivityKickOff without the type, and their responses do not affect the
        // result. Only onKickOff(type) decides the return value.
        if (mFragmentRef != null) {
            for (int i = 0; i < mFragmentRef.size(); i++) {
                WeakReference<LiveBaseFragment> mWeakReference = mFragmentRef.get(i);
                if (mWeakReference != null && mWeakReference.get() != null) {
                    mWeakReference.get().onActivityKickOff();
                }
            }
        }
        return onKickOff(type);
    }

    public final void notifyBroadcastFinish() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12115, new Class[0], Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // The finish-broadcast event reaches every live fragment and then onBroadcastFinish.
        // Closing the page is left to those hooks or to the receiver.
        if (mFragmentRef != null) {
            for (int i = 0; i < mFragmentRef.size(); i++) {
                WeakReference<LiveBaseFragment> mWeakReference = mFragmentRef.get(i);
                if (mWeakReference != null && mWeakReference.get() != null) {
                    mWeakReference.get().onActivityBroadcastFinish();
                }
            }
        }
        onBroadcastFinish();
    }

    public void notifyCallEnd(String callId, long duration, File homeWorkFile) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{callId, new Long(duration), homeWorkFile}, this, changeQuickRedirect, false, 12116, new Class[]{String.class, Long.TYPE, File.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callId, Long.valueOf(duration), homeWorkFile}, this, changeQuickRedirect, false, 12116, new Class[]{String.class, Long.TYPE, File.class}, Void.TYPE);
            return;
        }
        // Unlike the other notify methods, this one has no activity-level hook. Only the fragments
        // learn of the call end, with its id, duration and file.
        if (mFragmentRef != null) {
            for (int i = 0; i < mFragmentRef.size(); i++) {
                WeakReference<LiveBaseFragment> mWeakReference = mFragmentRef.get(i);
                if (mWeakReference != null && mWeakReference.get() != null) {
                    mWeakReference.get().onActivityCallEnd(callId, duration, homeWorkFile);
                }
            }
        }
    }

    /**
     * 通知Fragment配置变化
     */
    @Subscribe(eventId = 8, threadMode = ThreadMode.MAIN)
    public final void notifyMapConfigChange(MapConfigEvent event) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 12117, new Class[]{MapConfigEvent.class}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // The subscription's threadMode is MAIN, so fragments may touch views here. Delivery
        // depends on this object being registered with the event bus through
        // initMapConfigListener.
        if (mFragmentRef != null) {
            for (int i = 0; i < mFragmentRef.size(); i++) {
                WeakReference<LiveBaseFragment> mWeakReference = mFragmentRef.get(i);
                if (mWeakReference != null && mWeakReference.get() != null) {
                    mWeakReference.get().onActivityMapConfigChange(event.group, event.name, event.value);
                }
            }
        }
        onMapConfigChange(event.group, event.name, event.value);
    }

    /**
     * 通知Fragment屏幕事件
     */
    public void notifyScreenEvent(boolean isOn) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Byte.valueOf(isOn ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12214, new Class[]{Boolean.TYPE}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Passes the screen state on unchanged: true for screen on, false for screen off.
        // Fragments get it first, then onScreenEvent.
        if (mFragmentRef != null) {
            for (int i = 0; i < mFragmentRef.size(); i++) {
                WeakReference<LiveBaseFragment> mWeakReference = mFragmentRef.get(i);
                if (mWeakReference != null && mWeakReference.get() != null) {
                    mWeakReference.get().onActivityScreenEvent(isOn);
                }
            }
        }
        onScreenEvent(isOn);
    }

    public void setActivityFinishListener() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12171, new Class[0], Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Lets a page switch the finish listener on at run time. Once the flag is true, repeat
        // calls do nothing.
        if (!needActivityFinishListener) {
            needActivityFinishListener = true;
            initActivityFinishListener(this);
        }
    }

    public void setHomeKeyEventListener() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12173, new Class[0], Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Also returns without work when the flag is already true. If registerH5Widget registered
        // the receiver first, the null guard inside initHomeKeyEventListener still prevents a
        // second registration.
        if (!needHomeKeyListener) {
            needHomeKeyListener = true;
            initHomeKeyEventListener(this);
        }
    }

    public void setScreenListener() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12175, new Class[0], Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // This is the path that starts the screen receiver. The flag is set before registration,
        // so a later call is a no-op even if registration failed.
        if (!needScreenListener) {
            needScreenListener = true;
            initScreenListener(this);
        }
    }

    public void setNetChangeListener() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12179, new Class[0], Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Sets the flag before registering, so repeat calls add no second connectivity receiver.
        if (!needNetChangeListener) {
            needNetChangeListener = true;
            initNetChangeListener(this);
        }
    }

    public void setMapConfigListener() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12181, new Class[0], Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Turns on event-bus delivery for this page at run time. A second call does nothing.
        if (!needMapConfigListener) {
            needMapConfigListener = true;
            initMapConfigListener(this);
        }
    }

    public void onCreateLiveFragment(LiveBaseFragment mBaseFragment) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{mBaseFragment}, this, changeQuickRedirect, false, 12183, new Class[]{LiveBaseFragment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mBaseFragment}, this, changeQuickRedirect, false, 12183, new Class[]{LiveBaseFragment.class}, Void.TYPE);
            return;
        }
        // The list is created lazily on the first fragment. A fragment added twice gets each event
        // twice, because duplicates are not checked.
        if (mFragmentRef == null) {
            mFragmentRef = new LinkedList<WeakReference<LiveBaseFragment>>();
        }
        mFragmentRef.add(new WeakReference<LiveBaseFragment>(mBaseFragment));
    }

    public View getBaseRootView() {
        return mBaseRootView;
    }

    /**
     * Generic wrapper that saves callers a cast. The type is checked only when the result is
     * assigned, so a wrong E throws ClassCastException at the caller.
     */
    public <E extends View> E findViewWithId(int id) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(id)}, this, changeQuickRedirect, false, 12146, new Class[]{Integer.TYPE}, View.class);
            if (proxyResult.isSupported) {
                return (E) proxyResult.result;
            }
        }
        return findViewById(id);
    }

    public void doDelayClick(Callback2 callback2, int timeSpan) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{callback2, new Integer(timeSpan)}, this, changeQuickRedirect, false, 12188, new Class[]{Callback2.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback2, Integer.valueOf(timeSpan)}, this, changeQuickRedirect, false, 12188, new Class[]{Callback2.class, Integer.TYPE}, Void.TYPE);
        } else if (callback2 != null) {
            // Writes the span into the inherited clickSpanMillSeconds before delegating, so the
            // new span stays in force for later one-argument doDelayClick calls too. A null
            // callback leaves the span unchanged.
            clickSpanMillSeconds = timeSpan;
            doDelayClick(callback2);
        }
    }

    public void post(Runnable r) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{r}, this, changeQuickRedirect, false, 12189, new Class[]{Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{r}, this, changeQuickRedirect, false, 12189, new Class[]{Runnable.class}, Void.TYPE);
        } else if (mBaseHandler != null && r != null) {
            mBaseHandler.post(r);
        }
    }

    public void postDelayed(Runnable r, long delayMillis) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{r, new Long(delayMillis)}, this, changeQuickRedirect, false, 12190, new Class[]{Runnable.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{r, Long.valueOf(delayMillis)}, this, changeQuickRedirect, false, 12190, new Class[]{Runnable.class, Long.TYPE}, Void.TYPE);
        } else if (mBaseHandler != null && r != null) {
            // The delay is relative to the handler's uptime clock, so time spent in deep sleep
            // does not count toward it.
            mBaseHandler.postDelayed(r, delayMillis);
        }
    }

    public void removeCallbacks(Runnable r) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{r}, this, changeQuickRedirect, false, 12191, new Class[]{Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{r}, this, changeQuickRedirect, false, 12191, new Class[]{Runnable.class}, Void.TYPE);
        } else if (mBaseHandler != null && r != null) {
            // Removes only pending posts of this exact Runnable instance. A lambda recreated at
            // the call site will not match one posted earlier.
            mBaseHandler.removeCallbacks(r);
        }
    }

    public void removeCallbacksAndMessages() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12192, new Class[0], Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (mBaseHandler != null) {
            // A null token tells Handler to remove every pending callback and message, not just
            // those with a null token.
            mBaseHandler.removeCallbacksAndMessages(null);
        }
    }

    //finish时执行的退出逻辑
    public void runfunWhenExiting() {
    }

    @Override
    public void finish() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12206, new Class[0], Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // super.finish runs first, so this page already reports isFinishing. Pending requests
        // registered against this context are then cancelled through Net.cancelByContextRef, and
        // the subclass exit hook runs.
        super.finish();
        log.e("finish");
        Net.cancelByContextRef(this);
        runfunWhenExiting();
        for (Map.Entry<String, IPresenter> entry : mAllPresenters.entrySet()) {
            String key = entry.getKey();
            IPresenter presenter = entry.getValue();
            // A presenter whose activity is this page is skipped, because super.finish has already
            // made isFinishing true. Only presenters bound to another activity that is still
            // running get finish.
            if (null != presenter && presenter.getActivity() != null && !presenter.getActivity().isFinishing()) {
                presenter.finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 12167, new Class[]{Bundle.class}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        super.onCreate(savedInstanceState);
        log.addSubTag(getClass().getSimpleName());
        log.e("onCreate Bundle=" + savedInstanceState);
        // Extras are read for every launching Intent. The query branches below do the same thing,
        // so in effect query parameters are read whenever getData is non-null, whatever the
        // action.
        Intent intent = getIntent();
        if (intent != null) {
            //接受父界面的输入参数
            receiveBaseInputBundleParameter(intent);
            receiveInputBundleParameter(intent);
            if (getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_VIEW) && getIntent().getData() != null) {
                //接受父界面的输入参数
                receiveBaseInputUrlParameter();
                //接受父界面的输入参数
                receiveInputUrlParameter();
            } else if (getIntent().getData() != null) {
                //接受父界面的输入参数
                receiveBaseInputUrlParameter();
                //接受父界面的输入参数
                receiveInputUrlParameter();
            }
        }
        //注册关闭页面广播
        if (needActivityFinishListener)
            initActivityFinishListener(this);
        //注册全局广播Home键监听
        if (needHomeKeyListener)
            initHomeKeyEventListener(this);
        //注册全局灭屏广播
        if (needScreenListener)
            initScreenListener(this);
        //注册配置变化监听
        if (needMapConfigListener)
            initMapConfigListener(this);
        // Registration follows all the reads, so link query values, which overwrite the extras,
        // decide which listeners start. The screen listener starts here only if setScreenListener
        // already set its flag.
        if (needNetChangeListener) {
            initNetChangeListener(this);
        }
    }

    @Override
    public void onDestroy() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12211, new Class[0], Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        super.onDestroy();
        log.e("onDestroy");
        // Presenters receive onDestroy before the handler is drained and before the maps are
        // cleared, so they can still post cleanup or look up peers.
        for (Map.Entry<String, IPresenter> entry : mAllPresenters.entrySet()) {
            String key = entry.getKey();
            IPresenter presenter = entry.getValue();
            if (null != presenter) {
                presenter.onDestroy();
            }
        }
        if (null != mBaseHandler) {
            mBaseHandler.removeCallbacksAndMessages(null);
        }

        // Each removal sits in its own try block, so a failure on one receiver does not stop the
        // others from being removed.
        if (mActivityFinishReceiver != null) {
            try {
                removeListener(this, mActivityFinishReceiver);
                mActivityFinishReceiver = null;
            } catch (Exception e) {
            }
        }
        if (mHomeKeyEventReceiver != null) {
            try {
                removeListener(this, mHomeKeyEventReceiver);
                mHomeKeyEventReceiver = null;
            } catch (Exception r) {
            }
        }
        if (mScreenReceiver != null) {
            try {
                removeListener(this, mScreenReceiver);
                mScreenReceiver = null;
            } catch (Exception r) {
            }
        }
        if (mNetChangeReceiver != null) {
            try {
                removeListener(this, mNetChangeReceiver);
                mNetChangeReceiver = null;
            } catch (Exception r) {
            }
        }
        // Unregistered unconditionally, whether or not initMapConfigListener ever registered this
        // object.
        EventBusHelper.unregister(this);
        if (mFragmentRef != null) {
            mFragmentRef.clear();
        }
        mAllPresenters.clear();
        mAllViews.clear();
        // The controller is torn down last, and the log sub-tag added in onCreate is removed after
        // it.
        releaseH5Widget();
        log.removeSubTag(getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12204, new Class[0], Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        super.onResume();
        log.e("onResume ");
        // Presenters resume before the controller. The controller receives isHomeClick, and the
        // flag is reset only afterwards so that it covers exactly one background trip.
        for (Map.Entry<String, IPresenter> entry : mAllPresenters.entrySet()) {
            String key = entry.getKey();
            IPresenter presenter = entry.getValue();
            if (null != presenter) {
                presenter.onResume();
            }
        }
        // getAlriLixController creates a controller when none exists, so this check only fails if
        // a patch returns null.
        if (getAlriLixController() != null) {
            getAlriLixController().onResume(isHomeClick);
        }
        isHomeClick = false;
        // ActionRegistry gets this activity on resume and is told of the pause in onPause. isStop
        // is cleared here rather than in onStart.
        ActionRegistry.getInstance().onActivityResume(LiveBaseActivity.this);
        isStop = false;
    }

    @Override
    public void onPause() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12205, new Class[0], Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        super.onPause();
        log.e("onPause ");
        // Mirrors onResume in the opposite direction: presenters first, then the controller with
        // the current isHomeClick, then ActionRegistry.
        for (Map.Entry<String, IPresenter> entry : mAllPresenters.entrySet()) {
            String key = entry.getKey();
            IPresenter presenter = entry.getValue();
            if (null != presenter) {
                presenter.onPause();
            }
        }
        if (getAlriLixController() != null) {
            getAlriLixController().onPause(isHomeClick);
        }
        ActionRegistry.getInstance().onActivityPause();
    }

    @Override
    public void onStart() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12207, new Class[0], Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        super.onStart();
        log.e("onStart");
        // Presenters start before the controller. On the first onStart, the getAlriLixController
        // call below also creates the controller.
        for (Map.Entry<String, IPresenter> entry : mAllPresenters.entrySet()) {
            String key = entry.getKey();
            IPresenter presenter = entry.getValue();
            if (null != presenter) {
                presenter.onStart();
            }
        }
        if (getAlriLixController() != null) {
            getAlriLixController().onStart();
        }
    }

    @Override
    public void onStop() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12209, new Class[0], Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        super.onStop();
        log.e("onStop");
        // Presenters stop before the controller, and isStop becomes true only after both have been
        // told.
        for (Map.Entry<String, IPresenter> entry : mAllPresenters.entrySet()) {
            String key = entry.getKey();
            IPresenter presenter = entry.getValue();
            if (null != presenter) {
                presenter.onStop();
            }
        }
        if (getAlriLixController() != null) {
            getAlriLixController().onStop(isHomeClick);
        }
        isStop = true;
    }

    /**
     * True from the end of onStop until the next onResume. It stays true through onStart, which
     * does not clear it.
     */
    public boolean isStop;

    @Override
    public void onAttachedToWindow() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12208, new Class[0], Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        super.onAttachedToWindow();
        mIsWindowAttach = true;
    }

    /**
     * Tracks window attachment: true after onAttachedToWindow and false again after
     * onDetachedFromWindow.
     */
    public boolean mIsWindowAttach = false;

    @Override
    public void onDetachedFromWindow() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12210, new Class[0], Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        super.onDetachedFromWindow();
        mIsWindowAttach = false;
    }

    /**
     * The default only logs the message. Subclasses override it to act on messages delivered to
     * this activity.
     */
    public void handleMessage(Message msg) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 12212, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 12212, new Class[]{Message.class}, Void.TYPE);
            return;
        }
        log.e(getClass().getSimpleName() + ".handleMessage msg = [" + msg + "]");
    }

    /**
     * Static, so code outside the class can register receivers against any YKBaseActivity. It logs
     * only when all three arguments are present and skips registration when ActivityUtils reports
     * the activity invalid. Any registration exception is logged and swallowed, so callers never
     * see a failure.
     */
    public static void addListener(YKBaseActivity activity, BroadcastReceiver receiver, IntentFilter filter) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{activity, receiver, filter}, null, changeQuickRedirect, true, 12177, new Class[]{YKBaseActivity.class, BroadcastReceiver.class, IntentFilter.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, receiver, filter}, null, changeQuickRedirect, true, 12177, new Class[]{YKBaseActivity.class, BroadcastReceiver.class, IntentFilter.class}, Void.TYPE);
            return;
        }
        if (receiver != null && activity != null && filter != null) {
            LogcatHelper.e(activity.getClass().getSimpleName() + ".addListener" + " activity = [" + activity + "], receiver = [" + receiver + "], filter = [" + filter + "]");
        }
        try {
            if (!ActivityUtils.isActivityInvalid(activity)) {
                activity.registerReceiver(receiver, filter, android.content.Context.RECEIVER_NOT_EXPORTED);
            }
        } catch (Exception e) {
            LogcatHelper.e(e.getMessage(), e);
        }
    }

    /**
     * The log line runs only after unregisterReceiver returns. A receiver that was never
     * registered makes unregisterReceiver throw IllegalArgumentException, which is logged and
     * swallowed here.
     */
    public static void removeListener(Activity activity, BroadcastReceiver receiver) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{activity, receiver}, null, changeQuickRedirect, true, 12178, new Class[]{Activity.class, BroadcastReceiver.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, receiver}, null, changeQuickRedirect, true, 12178, new Class[]{Activity.class, BroadcastReceiver.class}, Void.TYPE);
        } else if (receiver != null && activity != null) {
            try {
                activity.unregisterReceiver(receiver);
                LogcatHelper.e(activity.getClass().getSimpleName() + "removeListener" + " activity = [" + activity + "], receiver = [" + receiver + "]");
            } catch (Exception e) {
                LogcatHelper.e(e.getMessage(), e);
            }
        }
    }

    /**
     * True for null or zero length, the same as TextUtils.isEmpty. The button-text setters use it
     * to turn null into an empty string before setText.
     */
    public boolean isEmpty(CharSequence str) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 12213, new Class[]{CharSequence.class}, Boolean.TYPE);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return TextUtils.isEmpty(str);
    }

    @Override
    public View getTitleBar() {
        return mTitleBar;
    }

    @Override
    public View getTitleBarLeftLayout() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12155, new Class[0], View.class);
            if (proxyResult.isSupported) {
                return (View) proxyResult.result;
            }
        }
        // These layout getters search the inflated title bar by id and return null when no bar was
        // built.
        return mTitleBar == null ? null : mTitleBar.findViewById(R.id.titlebar_left_layout);
    }

    @Override
    public View getTitleBarRightLayout() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12156, new Class[0], View.class);
            if (proxyResult.isSupported) {
                return (View) proxyResult.result;
            }
        }
        return mTitleBar == null ? null : mTitleBar.findViewById(R.id.titlebar_right_layout);
    }

    @Override
    public TextView getTitleBarRightRedDotView() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12160, new Class[0], TextView.class);
            if (proxyResult.isSupported) {
                return (TextView) proxyResult.result;
            }
        }
        return mTitleBar == null ? null : (TextView) mTitleBar.findViewById(R.id.titlebar_right_red_dot);
    }

    @Override
    public View getLeftButton() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12157, new Class[0], View.class);
            if (proxyResult.isSupported) {
                return (View) proxyResult.result;
            }
        }
        if (mTitleBar == null) {
            return null;
        }

        // The visibility value is derived only from the button type, so the result depends on
        // mLeftButtonType alone: 0 returns the image button, 1 returns the text view, and any
        // other value returns null.
        int fTextVisibility = View.GONE;
        if (mLeftButtonType == 0) {
            fTextVisibility = View.VISIBLE;
        } else if (mLeftButtonType == 1) {
            fTextVisibility = View.GONE;
        }

        if (fTextVisibility == View.VISIBLE && mLeftButtonType == 0) {
            return mTitleBar.findViewById(R.id.left_layout_image_btn);
        } else if (fTextVisibility == View.GONE && mLeftButtonType == 1) {
            return mTitleBar.findViewById(R.id.left_layout_text_view);
        }

        return null;
    }

    @Override
    public View getRightButton() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12152, new Class[0], View.class);
            if (proxyResult.isSupported) {
                return (View) proxyResult.result;
            }
        }
        if (mTitleBar == null) {
            return null;
        }

        // With the initial type -1, meaning no right button has been configured, neither branch
        // matches and this returns null.
        int fTextVisibility = View.GONE;
        if (mRightButtonType == 0) {
            fTextVisibility = View.VISIBLE;
        } else if (mRightButtonType == 1) {
            fTextVisibility = View.GONE;
        }

        if (fTextVisibility == View.VISIBLE && mRightButtonType == 0) {
            return mTitleBar.findViewById(R.id.right_layout_image_btn);
        } else if (fTextVisibility == View.GONE && mRightButtonType == 1) {
            return mTitleBar.findViewById(R.id.right_layout_text_view);
        }

        return null;
    }

    @Override
    public View getLeftTextView() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12162, new Class[0], View.class);
            if (proxyResult.isSupported) {
                return (View) proxyResult.result;
            }
        }
        // Unlike getLeftButton, these return the named child whatever the button type or its
        // current visibility.
        return mTitleBar == null ? null : mTitleBar.findViewById(R.id.left_layout_text_view);
    }

    @Override
    public View getLeftImageView() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12163, new Class[0], View.class);
            if (proxyResult.isSupported) {
                return (View) proxyResult.result;
            }
        }
        return mTitleBar == null ? null : mTitleBar.findViewById(R.id.left_layout_image_btn);
    }

    @Override
    public View getRightTextView() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12164, new Class[0], View.class);
            if (proxyResult.isSupported) {
                return (View) proxyResult.result;
            }
        }
        return mTitleBar == null ? null : mTitleBar.findViewById(R.id.right_layout_text_view);
    }

    @Override
    public View getRightImageView() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12165, new Class[0], View.class);
            if (proxyResult.isSupported) {
                return (View) proxyResult.result;
            }
        }
        return mTitleBar == null ? null : mTitleBar.findViewById(R.id.right_layout_image_btn);
    }

    @Override
    public void setContentView(int layoutResID) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(layoutResID)}, this, changeQuickRedirect, false, 12166, new Class[]{Integer.TYPE}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Only the first call, or a call after the three-argument overload passed null, fills in
        // MATCH_PARENT. Params supplied by the caller are kept as they are.
        if (mBaseRootParams == null) {
            mBaseRootParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        }
        // A new root is made on every call and handed to the window, so a second setContentView
        // discards the previous title bar and content.
        mBaseRootView = new FrameLayout(this);
        super.setContentView(mBaseRootView, mBaseRootParams);
        setSwapBackEnabled(false);

        // The bar is added before the content, so it is the root's first child. The content then
        // sits below it through its top margin rather than by overlapping it.
        if (!isHideTitleBar) {
            initTitleView();
        }

        // Inflating with a null parent drops the XML root's own layout params. They are replaced
        // by MATCH_PARENT with bottom gravity and a top margin of live_title_bar_height, or 0 when
        // the bar is hidden.
        mBaseContentView = (ViewGroup) LayoutInflater.from(this).inflate(layoutResID, null);
        FrameLayout.LayoutParams base = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.BOTTOM);
        base.setMargins(0, isHideTitleBar ? 0 : (int) getResources().getDimension(R.dimen.live_title_bar_height), 0, 0);
        mBaseRootView.addView(mBaseContentView, base);
        // Every setContentView resets the root background to live_common_activity_background, so a
        // custom background has to be set after this call.
        setContentBackground(R.color.live_common_activity_background);
    }

    @Override
    public void setContentView(int layoutResID, boolean isHideTitleBar) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(layoutResID), Byte.valueOf(isHideTitleBar ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12121, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Passes null params, so the root falls back to MATCH_PARENT, while the bar is shown or
        // hidden as asked.
        setContentView(layoutResID, isHideTitleBar, null);
    }

    public void setContentView(int layoutResID, FrameLayout.LayoutParams params) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(layoutResID), params}, this, changeQuickRedirect, false, 12120, new Class[]{Integer.TYPE, FrameLayout.LayoutParams.class}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Supplying root params always hides the title bar, because this overload passes true.
        setContentView(layoutResID, true, params);
    }

    public void setContentView(int layoutResID, boolean isHideTitleBar, FrameLayout.LayoutParams params) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(layoutResID), isHideTitleBar ? (byte) 1 : (byte) 0, params}, this, changeQuickRedirect, false, 12118, new Class[]{Integer.TYPE, Boolean.TYPE, FrameLayout.LayoutParams.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(layoutResID), isHideTitleBar ? (byte) 1 : (byte) 0, params}, this, changeQuickRedirect, false, 12118, new Class[]{Integer.TYPE, Boolean.TYPE, FrameLayout.LayoutParams.class}, Void.TYPE);
            return;
        }
        // Both settings are stored before delegating, so they also apply to later single-argument
        // setContentView calls.
        this.isHideTitleBar = isHideTitleBar;
        mBaseRootParams = params;
        setContentView(layoutResID);
    }

    public boolean getIsHideTitleBar() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12119, new Class[0], Boolean.TYPE);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // Answers from the view tree, not from the isHideTitleBar field. It finds R.id.title_bar
        // anywhere in the window and reports hidden when that view is missing or not VISIBLE, so
        // INVISIBLE also counts as hidden.
        RelativeLayout mTitleBar = findViewById(R.id.title_bar);
        if (mTitleBar == null) {
            return true;
        } else {
            return mTitleBar.getVisibility() != View.VISIBLE;
        }
    }

    @Override
    public void initTitleView() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12126, new Class[0], Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // A root is created here only when initTitleView runs before setContentView.
        // setContentView later replaces that root with a new one.
        if (mBaseRootView == null) {
            mBaseRootView = new FrameLayout(this);
        }
        mTitleBar = new CommonTitleBar(this);
        mBaseRootView.addView(mTitleBar);
        // The bar's children come from this layout inflated into the CommonTitleBar, and every
        // R.id lookup in the title methods searches this tree.
        LayoutInflater.from(this).inflate(R.layout.live_common_title_bar, mTitleBar);
    }

    @Override
    public void onLeftButtonClicked(View v) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 12151, new Class[]{View.class}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // By default the left button closes the page, which runs the cleanup in finish.
        finish();
    }

    /**
     * Empty defaults. Subclasses override the right and middle click handlers when those buttons
     * should do something.
     */
    @Override
    public void onRightButtonClicked(View v) {
    }

    @Override
    public void onMiddleButtonClicked(View v) {
    }

    @Override
    public void setLeftVisible(boolean visible) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Byte.valueOf(visible ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12150, new Class[]{Boolean.TYPE}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }

        if (mTitleBar == null) {
            return;
        }

        // When shown, only the child that matches the button type is visible and the spinner is
        // hidden. When hidden, INVISIBLE keeps their space. The left area's clickability follows
        // visibility.
        mTitleBar.findViewById(R.id.left_layout_image_btn).setVisibility(
                visible ? (mLeftButtonType == 0 ? View.VISIBLE : View.GONE) : View.INVISIBLE);
        mTitleBar.findViewById(R.id.left_layout_progress_loading).setVisibility(
                visible ? View.GONE : View.INVISIBLE);
        mTitleBar.findViewById(R.id.titlebar_left_layout).setClickable(visible);
        mTitleBar.findViewById(R.id.left_layout_text_view).setVisibility(
                visible ? (mLeftButtonType == 1 ? View.VISIBLE : View.GONE) : View.INVISIBLE);
    }

    @Override
    public void setRightVisible(boolean visible) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Byte.valueOf(visible ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12148, new Class[]{Boolean.TYPE}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Does nothing until a button type is chosen. The spinner and the child of the other type
        // are always set to GONE, and hiding uses GONE, so the right area collapses, unlike
        // setRightInVisible.
        if (mTitleBar == null || mRightButtonType == -1) {
            return;
        }

        if (mRightButtonType == 0) {
            mTitleBar.findViewById(R.id.right_layout_progress_loading).setVisibility(View.GONE);
            mTitleBar.findViewById(R.id.right_layout_text_view).setVisibility(View.GONE);
            mTitleBar.findViewById(R.id.right_layout_image_btn).setVisibility(
                    visible && mRightButtonType == 0 ? View.VISIBLE : View.GONE);

        } else if (mRightButtonType == 1) {
            mTitleBar.findViewById(R.id.right_layout_progress_loading).setVisibility(View.GONE);
            mTitleBar.findViewById(R.id.right_layout_text_view).setVisibility(
                    visible && mRightButtonType == 1 ? View.VISIBLE : View.GONE);
            mTitleBar.findViewById(R.id.right_layout_image_btn).setVisibility(View.GONE);
        }
    }

    public void setRightInVisible(boolean visible) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Byte.valueOf(visible ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12149, new Class[]{Boolean.TYPE}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Works like setRightVisible except that hiding uses INVISIBLE, which keeps the button's
        // space so the title does not shift. For example, type 1 with false leaves the text view
        // INVISIBLE and the image GONE.
        if (mRightButtonType == -1) {
            return;
        }

        if (mRightButtonType == 0) {
            mTitleBar.findViewById(R.id.right_layout_progress_loading).setVisibility(View.GONE);
            mTitleBar.findViewById(R.id.right_layout_text_view).setVisibility(View.GONE);
            mTitleBar.findViewById(R.id.right_layout_image_btn).setVisibility(
                    visible && mRightButtonType == 0 ? View.VISIBLE : View.INVISIBLE);

        } else if (mRightButtonType == 1) {
            mTitleBar.findViewById(R.id.right_layout_progress_loading).setVisibility(View.GONE);
            mTitleBar.findViewById(R.id.right_layout_text_view).setVisibility(
                    visible && mRightButtonType == 1 ? View.VISIBLE : View.INVISIBLE);
            mTitleBar.findViewById(R.id.right_layout_image_btn).setVisibility(View.GONE);
        }
    }

    @Override
    public void setTitleLineVisible(boolean visible) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Byte.valueOf(visible ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12134, new Class[]{Boolean.TYPE}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }

        if (mTitleBar == null) {
            return;
        }

        // Hiding uses GONE, so the divider line takes no space while hidden.
        mTitleBar.findViewById(R.id.title_line).setVisibility(
                visible ? View.VISIBLE : View.GONE);
    }

    public void setTitleTextContentVisible(boolean visible) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Byte.valueOf(visible ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12131, new Class[]{Boolean.TYPE}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }

        if (mTitleBar == null) {
            return;
        }

        // A later setTitleText sets the title back to VISIBLE, which undoes a false passed here.
        mTitleBar.findViewById(R.id.title_name).setVisibility(
                visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setRightEnabled(boolean enabled) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Byte.valueOf(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12145, new Class[]{Boolean.TYPE}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (mTitleBar == null) {
            return;
        }
        // Only the child of the current type changes state. The other child keeps its own enabled
        // state, which will apply if the type is switched later.
        if (mRightButtonType == -1) {
            return;
        }
        if (mRightButtonType == 0) {
            mTitleBar.findViewById(R.id.right_layout_image_btn).setEnabled(enabled);
        } else if (mRightButtonType == 1) {
            mTitleBar.findViewById(R.id.right_layout_text_view).setEnabled(enabled);
        }
    }

    @Override
    public void setLeftEnabled(boolean enabled) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Byte.valueOf(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12147, new Class[]{Boolean.TYPE}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // The same rule on the left: only the child of the current type is enabled or disabled.
        if (mLeftButtonType == -1) {
            return;
        }
        if (mLeftButtonType == 0) {
            mTitleBar.findViewById(R.id.left_layout_image_btn).setEnabled(enabled);
        } else if (mLeftButtonType == 1) {
            mTitleBar.findViewById(R.id.left_layout_text_view).setEnabled(enabled);
        }
    }

    @Override
    public void setTitleText(int resId) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(resId)}, this, changeQuickRedirect, false, 12127, new Class[]{Integer.TYPE}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // getString resolves the id first, and an unknown id throws Resources.NotFoundException
        // before any view changes.
        setTitleText(getString(resId));
    }

    @Override
    public void setTitleText(String title) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{title}, this, changeQuickRedirect, false, 12128, new Class[]{String.class}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }

        if (mTitleBar == null) {
            return;
        }
        // Besides the text, this forces a bold typeface and VISIBLE, so it undoes an earlier
        // setTitleTextContentVisible(false).
        TextView title_name = (TextView) mTitleBar.findViewById(R.id.title_name);
        title_name.setText(title);
        Typeface tf = Typeface.DEFAULT_BOLD;
        title_name.setTypeface(tf);
        title_name.setVisibility(View.VISIBLE);
    }

    @Override
    public void setLeftButtonText(int resId) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(resId)}, this, changeQuickRedirect, false, 12137, new Class[]{Integer.TYPE}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // -1 is the color value meaning keep the current text color.
        setLeftButtonText(getString(resId), -1);
    }

    @Override
    public void setLeftButtonText(String text) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 12138, new Class[]{String.class}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        setLeftButtonText(text, -1);
    }

    @Override
    public void setLeftButtonText(String text, int color) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{text, new Integer(color)}, this, changeQuickRedirect, false, 12141, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            // Text mode. Null or empty text becomes an empty string. The type switches to 1 only
            // after the bar check, and then setLeftVisible shows the text view and hides the
            // image. A color other than -1 is treated as a color resource id, not as an ARGB
            // value.
            if (isEmpty(text))
                text = "";
            if (mTitleBar == null)
                return;

            mLeftButtonType = 1;

            TextView mTextView = (TextView) mTitleBar.findViewById(R.id.left_layout_text_view);
            mTextView.setText(text);
            if (color != -1) {
                mTextView.setTextColor(getResources().getColor(color));
            }
            setLeftVisible(true);
        } else {
            PatchProxy.accessDispatch(new Object[]{text, new Integer(color)}, this, changeQuickRedirect, false, 12141, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
        }
    }

    @Override
    public void setRightButtonText(int resId) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(resId)}, this, changeQuickRedirect, false, 12135, new Class[]{Integer.TYPE}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // These overloads pass -1, so the right text keeps its current color.
        setRightButtonText(getString(resId), -1);
    }

    @Override
    public void setRightButtonText(String text) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 12136, new Class[]{String.class}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        setRightButtonText(text, -1);
    }

    @Override
    public void setRightButtonText(String text, int color) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{text, new Integer(color)}, this, changeQuickRedirect, false, 12139, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            // The same steps as the left version, but for the right side: type 1 is set and
            // setRightVisible shows the text view and hides the image and spinner.
            if (isEmpty(text))
                text = "";
            if (mTitleBar == null)
                return;

            mRightButtonType = 1;

            TextView mTextView = (TextView) mTitleBar.findViewById(R.id.right_layout_text_view);
            mTextView.setText(text);
            if (color != -1) {
                mTextView.setTextColor(getResources().getColor(color));
            }
            setRightVisible(true);
        } else {
            PatchProxy.accessDispatch(new Object[]{text, new Integer(color)}, this, changeQuickRedirect, false, 12139, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
        }
    }

    public void setRightButtonText(String text, ColorStateList colorStateList, View.OnClickListener listener) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{text, colorStateList, listener}, this, changeQuickRedirect, false, 12140, new Class[]{String.class, ColorStateList.class, View.OnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text, colorStateList, listener}, this, changeQuickRedirect, false, 12140, new Class[]{String.class, ColorStateList.class, View.OnClickListener.class}, Void.TYPE);
            return;
        }
        // A null ColorStateList keeps the current colors. The listener is set on the text view
        // itself, so passing null clears an earlier listener.
        if (isEmpty(text))
            text = "";
        if (mTitleBar == null)
            return;
        mRightButtonType = 1;
        TextView mTextView = (TextView) mTitleBar.findViewById(R.id.right_layout_text_view);
        mTextView.setText(text);
        if (null != colorStateList) {
            mTextView.setTextColor(colorStateList);
        }
        mTextView.setOnClickListener(listener);
        setRightVisible(true);
    }

    public void setRightButtonIcon(int resId, View.OnClickListener listener) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(resId), listener}, this, changeQuickRedirect, false, 12143, new Class[]{Integer.TYPE, View.OnClickListener.class}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (mTitleBar == null)
            return;
        // Switches to image mode and sets the listener on the image button, and setRightVisible
        // then hides the text view.
        mRightButtonType = 0;
        ImageButton button = (ImageButton) mTitleBar.findViewById(R.id.right_layout_image_btn);
        button.setImageResource(resId);
        button.setOnClickListener(listener);
        setRightVisible(true);
    }

    @Override
    public void setRightButtonIcon(int resId) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(resId)}, this, changeQuickRedirect, false, 12142, new Class[]{Integer.TYPE}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (mTitleBar == null)
            return;
        // Leaves any earlier click listener on the image button in place. Only the image and the
        // mode change.
        mRightButtonType = 0;
        ImageButton button = (ImageButton) mTitleBar.findViewById(R.id.right_layout_image_btn);
        button.setImageResource(resId);
        setRightVisible(true);
    }

    @Override
    public void setLeftButtonIcon(int resId) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(resId)}, this, changeQuickRedirect, false, 12144, new Class[]{Integer.TYPE}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (mTitleBar == null)
            return;
        // Switches the left side to image mode, so setLeftVisible shows the image button and hides
        // the text view.
        mLeftButtonType = 0;
        ImageButton button = (ImageButton) mTitleBar.findViewById(R.id.left_layout_image_btn);
        button.setImageResource(resId);
        setLeftVisible(true);
    }

    @Override
    public void setTitleVisible(boolean visible) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Byte.valueOf(visible ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12133, new Class[]{Boolean.TYPE}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // 设置内容区域
        RelativeLayout mTitleBar = findViewById(R.id.title_bar);
        if (null != mTitleBar) {
            int titleBarHeight = visible ? (int) getResources().getDimension(R.dimen.live_title_bar_height) : 0;

            mTitleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
            FrameLayout.LayoutParams mLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT, Gravity.BOTTOM);
            mLayout.setMargins(0, titleBarHeight, 0, 0);
            mBaseContentView.setLayoutParams(mLayout);
        }

        if (null != mTitleBar) {
            mTitleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public TextView getTitleTextView() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12132, new Class[0], TextView.class);
            if (proxyResult.isSupported) {
                return (TextView) proxyResult.result;
            }
        }
        // Returns null when no bar was built. Otherwise it returns the same TextView that
        // setTitleText writes.
        return mTitleBar == null ? null : (TextView) mTitleBar.findViewById(R.id.title_name);
    }

    @Override
    public void showLeftProgress(boolean visible) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Byte.valueOf(visible ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12159, new Class[]{Boolean.TYPE}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (mTitleBar == null)
            return;
        // While the spinner shows, both buttons are GONE and the left area does not respond to
        // taps. When it goes away, the child of the current type returns: with type 1, true gives
        // spinner VISIBLE and text GONE, and false gives spinner GONE, text VISIBLE and image
        // GONE.
        mTitleBar.findViewById(R.id.left_layout_progress_loading).setVisibility(
                visible ? View.VISIBLE : View.GONE);
        mTitleBar.findViewById(R.id.titlebar_left_layout).setClickable(!visible);
        mTitleBar.findViewById(R.id.left_layout_text_view).setVisibility(
                !visible && mLeftButtonType == 1 ? View.VISIBLE : View.GONE);
        mTitleBar.findViewById(R.id.left_layout_image_btn).setVisibility(
                !visible && mLeftButtonType == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showRightProgress(boolean visible) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Byte.valueOf(visible ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12158, new Class[]{Boolean.TYPE}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (mTitleBar == null)
            return;
        // Clickability on the right is left alone. With type -1, ending the progress leaves both
        // right children GONE.
        mTitleBar.findViewById(R.id.right_layout_progress_loading).setVisibility(
                visible ? View.VISIBLE : View.GONE);
        mTitleBar.findViewById(R.id.right_layout_text_view).setVisibility(
                !visible && mRightButtonType == 1 ? View.VISIBLE : View.GONE);
        mTitleBar.findViewById(R.id.right_layout_image_btn).setVisibility(
                !visible && mRightButtonType == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showRightRedDot(boolean visible) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Byte.valueOf(visible ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12161, new Class[]{Boolean.TYPE}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (mTitleBar == null) {
            return;
        }
        // Hiding the dot uses GONE, so it takes no space in the right layout.
        mTitleBar.findViewById(R.id.titlebar_right_red_dot).setVisibility(
                visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void goTopListView(ListView listView, boolean callStat) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{listView, new Byte(callStat ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12154, new Class[]{ListView.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listView, new Byte(callStat ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12154, new Class[]{ListView.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // The GO_TOP statistics event fires only when callStat is true. The title-tap path always
        // passes true.
        if (callStat) {
            StatisticsBase.onNlogStatEvent("GO_TOP");
        }
        // The count is last minus first visible position, and the comparison uses the last visible
        // position. For example, with first 40 and last 50 the count is 10, and since 50 is more
        // than 20 the list glides to 20 and then jumps to 0 after 100 ms. With first 5 and last
        // 15, 15 is not more than 20, so it simply glides to 0.
        final int fVisibleCount = listView.getLastVisiblePosition() - listView.getFirstVisiblePosition();
        final int fFirstVisibleItemPosition = listView.getLastVisiblePosition();
        if (fFirstVisibleItemPosition > 2 * fVisibleCount) {
            listView.smoothScrollToPosition(2 * fVisibleCount);
            listView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (changeQuickRedirect != null) {
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12219, new Class[0], Void.TYPE);
                        if (proxyResult.isSupported) {
                            return;
                        }
                    }
                    listView.setSelection(0);
                }
            }, 100);
        } else {
            listView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void registerGoTopListView(final ListView listView) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{listView}, this, changeQuickRedirect, false, 12153, new Class[]{ListView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listView}, this, changeQuickRedirect, false, 12153, new Class[]{ListView.class}, Void.TYPE);
        } else if (this.mTitleBar != null && this.mTitleBar.findViewById(R.id.title_name) != null) {
            // Makes a tap on the title text scroll the given list to the top. Nothing is attached
            // when the bar or title is missing, and a later call replaces the listener.
            this.mTitleBar.findViewById(R.id.title_name).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (changeQuickRedirect != null) {
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 12218, new Class[]{View.class}, Void.TYPE);
                        if (proxyResult.isSupported) {
                            return;
                        }
                    }
                    goTopListView(listView, true);
                }
            });
        }
    }

    @Override
    public boolean isNeedToJumpToLoginActivity() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12216, new Class[0], Boolean.TYPE);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // Fragments are told first, then the answer comes from onKickOff(3), which is true unless
        // a subclass overrides it.
        return notifyKickOff(3);
    }

    public boolean isNeedToReLoginDialog() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12215, new Class[0], Boolean.TYPE);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // Follows the same path as the login-activity check, but passes type 99 to onKickOff.
        return notifyKickOff(99);
    }

    /**
     * Runs on the main thread and reloads every HybridWebView that
     * HybridWebViewLifecycleHelper.traverse finds under this activity. It receives events only
     * while this object is registered with the event bus.
     */
    @Subscribe(eventId = 10, threadMode = ThreadMode.MAIN)
    public void loginRefreshWebView(EventMessage eventMessage) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{eventMessage}, this, changeQuickRedirect, false, 12217, new Class[]{EventMessage.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{eventMessage}, this, changeQuickRedirect, false, 12217, new Class[]{EventMessage.class}, Void.TYPE);
            return;
        }
        log.e("接收到eventbus -- login " + this.getClass().getName());
        HybridWebViewLifecycleHelper.traverse(this, new HybridWebViewLifecycleHelper.Visitor() {
            @Override
            public void visit(HybridWebView webView) {
                if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{webView}, this, changeQuickRedirect, false, 12220, new Class[]{HybridWebView.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{webView}, this, changeQuickRedirect, false, 12220, new Class[]{HybridWebView.class}, Void.TYPE);
                    return;
                }
                // Null entries from the traversal are skipped rather than reloaded.
                if (webView != null) {
                    webView.reload();
                    log.e("webView -- reload  " + webView.getClass().getName());
                }
            }
        });
    }

    public void showTitleBar() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12130, new Class[0], Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Edits the content's current layout params in place and then calls requestLayout. The
        // cast holds because setContentView and setTitleVisible install FrameLayout.LayoutParams.
        // When no bar was built, only the margin changes.
        if (mTitleBar != null) {
            mTitleBar.setVisibility(View.VISIBLE);
        }
        FrameLayout.LayoutParams mLayout = (FrameLayout.LayoutParams) mBaseContentView.getLayoutParams();
        mLayout.setMargins(0, (int) getResources().getDimension(R.dimen.live_title_bar_height), 0, 0);
        mBaseContentView.requestLayout();
    }

    public void hideTitleBar() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12129, new Class[0], Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // The mirror of showTitleBar: the margin drops to 0 so the content fills the space the bar
        // took.
        if (mTitleBar != null) {
            mTitleBar.setVisibility(View.GONE);
        }
        FrameLayout.LayoutParams mLayout = (FrameLayout.LayoutParams) mBaseContentView.getLayoutParams();
        mLayout.setMargins(0, 0, 0, 0);
        mBaseContentView.requestLayout();
    }

    public void setContentBackgroundColor(int color) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 12122, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 12122, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // Paints the root behind the content, so the content's own opaque background covers
            // it.
            mBaseRootView.setBackgroundColor(color);
        }
    }

    public void setContentBackground(int resid) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(resid)}, this, changeQuickRedirect, false, 12124, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(resid)}, this, changeQuickRedirect, false, 12124, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // Uses the resource without tiling, the same call setContentView makes with the
            // default background.
            setContentBackground(resid, false);
        }
    }

    public void setContentBackground(int resid, boolean isTiled) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(resid), new Byte(isTiled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12125, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(resid), new Byte(isTiled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12125, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
        } else if (isTiled) {
            // Tiling needs a bitmap resource. It is decoded on every call and repeated on both
            // axes across the root.
            Resources resource = getResources();
            Bitmap bitmap = BitmapFactory.decodeResource(resource, resid);
            BitmapDrawable bg = new BitmapDrawable(resource, bitmap);
            bg.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            setContentBackground(bg);
        } else {
            mBaseRootView.setBackgroundResource(resid);
        }
    }

    public void setContentBackground(Drawable background) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{background}, this, changeQuickRedirect, false, 12123, new Class[]{Drawable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{background}, this, changeQuickRedirect, false, 12123, new Class[]{Drawable.class}, Void.TYPE);
        } else {
            // setBackgroundDrawable is the older name of setBackground. A null drawable removes
            // the root's background.
            mBaseRootView.setBackgroundDrawable(background);
        }
    }

    public void showToast(int id) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 12202, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 12202, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // getText keeps any styling in the string resource, so styled text reaches the toast.
            ToastUtil2.show(getText(id));
        }
    }

    public void showToast(String message) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 12203, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 12203, new Class[]{String.class}, Void.TYPE);
        } else {
            ToastUtil2.show(message);
        }
    }

    /** Web actions that this page's web pages ran and that wait for the page's activity results. */
    private final java.util.List<com.baidu.homework.activity.web.actions.WebAction> mWebActions = new java.util.ArrayList<>();

    /** Keeps a web action that a web page of this page ran, so that an activity result reaches it. */
    public void onAction(com.baidu.homework.activity.web.actions.WebAction action) {
        // Ignores null and any action already kept, compared by equals. Kept actions stay in the
        // list for the life of the activity, so each later result reaches all of them and each
        // action has to pick out its own requestCode.
        if (action != null && !mWebActions.contains(action)) {
            mWebActions.add(action);
        }
    }

    /** Hands an activity result to each web action kept by {@link #onAction}, with the web view it came from. */
    public void onWebActionActivityResult(HybridWebView webView, int requestCode, int resultCode, Intent data) {
        // Iterates a copy, so an action may call onAction inside onActivityResult without a
        // ConcurrentModificationException. An action added that way misses this result.
        for (com.baidu.homework.activity.web.actions.WebAction action : new java.util.ArrayList<>(mWebActions)) {
            action.onActivityResult(this, webView, requestCode, resultCode, data);
        }
    }

    /** A query parameter of the link that opened this page, or {@code defaultValue} when it has none. */
    public String getQueryParameterString(String key, String defaultValue) {
        // A null Intent or missing data gives defaultValue.
        Intent intent = getIntent();
        android.net.Uri data = intent == null ? null : intent.getData();
        String value = null;
        try {
            // An opaque URI, one with no slash after the scheme, makes getQueryParameter throw
            // UnsupportedOperationException. That exception is caught and also leads to
            // defaultValue.
            value = data == null ? null : data.getQueryParameter(key);
        } catch (UnsupportedOperationException e) {
            // an opaque link has no query
        }
        // An empty value counts as absent. For a link whose query is room=7, the key room returns
        // "7", while room= or no room key returns defaultValue.
        return value == null || value.isEmpty() ? defaultValue : value;
    }
}
