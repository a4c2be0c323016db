/*
 * Wraps one test presenter behind a single entry and routes lifecycle calls, show requests and
 * close or submit signals to it, for both live lessons and playback. A static factory picks the
 * constructor by the view type it receives, and that constructor picks the presenter class from
 * the controller's lesson type. Each constructor registers with the event bus, and release undoes
 * it. The long-connection show and close paths copy signo and msgId into the presenter's mode and
 * startTime before delegating. After release the presenter and controller are null, so later calls
 * either do nothing or report an error.
 */
package com.syronix.airclass.live.plugin.livetest;

import androidx.annotation.NonNull;

import com.baidu.homework.common.net.model.v1.Lessonstatus;
import com.baidu.homework.common.net.model.v1.Videomap;
import com.baidu.homework.eventbus.ThreadMode;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.plugin.base.BasePluginPresenter;
import com.syronix.airclass.live.plugin.livetest.playback.LiveTestPlaybackPresenter;
import com.syronix.plugin.AlriLixConfig;
import com.syronix.plugin.AlriLixController;
import com.dradenor.gson.GsonUtils;

import org.json.JSONObject;

import eventbus.Subscribe;

import eventbus.EventBusHelper;
import eventbus.EventMessage;

import stat.PlaybackEvent;

import report.ErrorReporter;

import stat.StatLogger;

import app.live.lesson.LiveBasePresenter2;
import app.live.lesson.LessonType;

import app.plugin.AlriLixBase;

import app.livetest.presenter2.LiveTestPresenter;

import livetest.playback.MathPlayBackLiveTestPresenter;

import livetest.h5.MathLiveTestPresenter;


import livetest.view.LiveTestController;
import livetest.view.LiveTestView;
import livetest.view.SeekView;

import logging.DebugLogger;

/**
 * 堂堂测入口，直播和回放共用
 */
public class LiveTestEntryPlugin extends BasePluginPresenter {
	/**
	 * Hot-patch hook read by every PatchProxy.proxy call below; when a loaded patch supports a
	 * method, the patch's result is returned and the body here is skipped.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Set by either constructor and cleared in release, so getLiveTestController returns null
	 * after release and later error reports receive null.
	 */
	private LiveTestController liveTestController;

	/** 直播时使用的构造函数 */
	private LiveTestEntryPlugin(@NonNull LiveTestController liveTest, @NonNull LiveTestView mLiveTestView, AlriLixController alrilixController) {
		super(liveTest.mActivity);
		this.liveTestController = liveTest;
		this.liveTestView = mLiveTestView;
		// MATH_LIVE gets the h5 MathLiveTestPresenter, which also takes the plugin controller;
		// every other type gets the presenter-package MathLiveTestPresenter, built from the
		// controller and view only.
		if (liveTest.mType == LessonType.MATH_LIVE) {
			this.presenter = new MathLiveTestPresenter(liveTest, mLiveTestView, alrilixController);
		} else {
			this.presenter = new app.livetest.presenter.MathLiveTestPresenter(liveTest, mLiveTestView);
		}
		// Registration lets submitSuccess receive event 44; the unregister in release is the only
		// thing that undoes it.
		EventBusHelper.register(this);
	}

	/** 回放时使用的构造函数 */
	private LiveTestEntryPlugin(@NonNull LiveTestController liveTest, @NonNull SeekView mLiveTestView, AlriLixController alrilixController) {
		// Playback path: liveTestView is never set here, so it stays null and closeTest and
		// submitSuccess skip their view close step.
		super(liveTest.mActivity);
		this.liveTestController = liveTest;
		// MATH_PLAY_BACK gets the math playback presenter with the plugin controller; every other
		// type gets LiveTestPresenter, driven by the seek view.
		if (liveTest.mType == LessonType.MATH_PLAY_BACK) {
			this.presenter = new MathPlayBackLiveTestPresenter(liveTest, mLiveTestView, alrilixController);
		} else {
			this.presenter = new LiveTestPresenter(liveTest, mLiveTestView);
		}
		EventBusHelper.register(this);
	}

	/**
	 * 直播
	 */

	private LiveTestView liveTestView;

	/**
	 * 公用的
	 */
	private AlriLixBase presenter;

	/**
	 * Both constructors are private, so these factories are the only way in; passing a SeekView
	 * selects the playback constructor and a LiveTestView the live one.
	 */
	public static LiveTestEntryPlugin createForPlayback(LiveTestController controller, SeekView mLiveTestView, AlriLixController alriLixController) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{controller, mLiveTestView, alriLixController}, null, changeQuickRedirect, true, 19644, new Class[]{LiveTestController.class, SeekView.class, AlriLixController.class}, LiveTestEntryPlugin.class);
		if (result.isSupported) {
			return (LiveTestEntryPlugin) result.result;
		}
		return new LiveTestEntryPlugin(controller, mLiveTestView, alriLixController);
	}

	public static LiveTestEntryPlugin createForLive(LiveTestController controller, LiveTestView mLiveTestView, AlriLixController alriLixController) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{controller, mLiveTestView, alriLixController}, null, changeQuickRedirect, true, 19641, new Class[]{LiveTestController.class, LiveTestView.class, AlriLixController.class}, LiveTestEntryPlugin.class);
		if (result.isSupported) {
			return (LiveTestEntryPlugin) result.result;
		}
		return new LiveTestEntryPlugin(controller, mLiveTestView, alriLixController);
	}

	/**
	 * Config reaches the presenter only while one exists; after release it is dropped without a
	 * report.
	 */
	public void setPluginConfig(AlriLixConfig alriLixConfig) {
		if (PatchProxy.proxy(new Object[]{alriLixConfig}, this, changeQuickRedirect, false, 19642, new Class[]{AlriLixConfig.class}, Void.TYPE).isSupported) {
			return;
		}
		if (presenter != null) {
			presenter.onConfig(alriLixConfig);
		}
	}

	public void closeTest() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19652, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		// A close with no presenter is reported with the current signo and msgId instead of
		// failing, so a close message arriving after release still leaves a trace.
		if (presenter == null) {
			ErrorReporter.reportCloseError(liveTestController, signo, msgId, "长连接过来关闭堂堂测的时候，出现错误（presenter=null）", true);
			return;
		}
		// mode and startTime are copied from this plugin before onCloseTest runs, so the presenter
		// sees the values of the current message.
		presenter.mode = signo;
		presenter.startTime = msgId;
		presenter.onCloseTest();
		// Only the live constructor sets the view, so in playback the presenter's own onCloseTest
		// is the whole close.
		if (liveTestView != null) {
			liveTestView.onClose();
		}
	}

	public LiveTestController getLiveTestController() {
		return this.liveTestController;
	}

	public boolean isTestAvailable() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19649, new Class[0], Boolean.TYPE);
		if (result.isSupported) {
			return (Boolean) result.result;
		}
		// With no presenter, as after release, the test counts as unavailable.
		if (presenter != null) {
			return presenter.isAvailable();
		}
		return false;
	}

	public void stopTest() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19650, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		// The stop statistic is logged only when a presenter actually received onStop2.
		if (presenter != null) {
			presenter.onStop2();
			StatLogger.log(PlaybackEvent.LiveTest.LIVE_TEST_STOP);
		}
	}

	public void setVisibilityListener(LiveTestPlaybackPresenter.TestVisibilityListener listener) {
		if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 19647, new Class[]{LiveTestPlaybackPresenter.TestVisibilityListener.class}, Void.TYPE).isSupported) {
			return;
		}
		// The listener goes to the presenter's onPlaybackEvent; with no presenter it is dropped
		// and never called.
		LiveBasePresenter2 liveBasePresenter = presenter;
		if (liveBasePresenter != null) {
			liveBasePresenter.onPlaybackEvent(listener);
		}
	}

	/**
	 * 短连接情况下展示
	 */
	public void showFromShortConnection(@NonNull Lessonstatus.ExamInfo examInfo) {
		if (PatchProxy.proxy(new Object[]{examInfo}, this, changeQuickRedirect, false, 19646, new Class[]{Lessonstatus.ExamInfo.class}, Void.TYPE).isSupported) {
			return;
		}
		DebugLogger.log("liveTest show 短连接，堂堂测展示 data [ " + GsonUtils.toJson(examInfo) + " ]");
		// The exam info goes straight to the presenter's fail overload, without setting mode or
		// startTime as the long-connection path does.
		LiveBasePresenter2 liveBasePresenter = presenter;
		if (liveBasePresenter != null) {
			liveBasePresenter.fail(examInfo);
		}
	}

	/**
	 * 长连接情况下展示
	 */
	public void showFromLongConnection(@NonNull JSONObject json) {
		if (PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 19645, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
			return;
		}
		DebugLogger.log("liveTest show 长连接，堂堂测展示 data [ " + json + " ]");
		LiveBasePresenter2 liveBasePresenter = presenter;
		if (liveBasePresenter != null) {
			// Both fields are written before onJsonMessage, so the presenter handles the message
			// with this message's values.
			liveBasePresenter.startTime = msgId;
			liveBasePresenter.mode = signo;
			liveBasePresenter.onJsonMessage(json);
		} else {
			// Unlike the short-connection and playback paths, a missing presenter here is reported
			// rather than ignored.
			ErrorReporter.reportShowError(liveTestController, signo, msgId, "从长连接过来，展示堂堂测入口失败（presenter=null）");
		}
	}

	/**
	 * 回放情况下
	 */
	public void showPlayback(@NonNull Videomap.ExerciseNewListItem examVideo) {
		if (PatchProxy.proxy(new Object[]{examVideo}, this, changeQuickRedirect, false, 19648, new Class[]{Videomap.ExerciseNewListItem.class}, Void.TYPE).isSupported) {
			return;
		}
		DebugLogger.log("liveTest show 回放，堂堂测展示 data [ " + examVideo + " ]");
		LiveBasePresenter2 liveBasePresenter = presenter;
		if (liveBasePresenter != null) {
			// Playback items use the same fail entry point through its Videomap overload.
			liveBasePresenter.fail(examVideo);
		}
	}

	public void hide() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19651, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		LiveBasePresenter2 liveBasePresenter = presenter;
		if (liveBasePresenter != null) {
			// This pauses a presenter of any type, while onPause below skips playback presenters,
			// so hide is the path that reaches a playback presenter's onPause.
			liveBasePresenter.onPause();
		}
	}

	@Override
	public void onPause() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19654, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		LiveBasePresenter2 liveBasePresenter = presenter;
		// A playback presenter's onPause closes its test dialog (see hide), and nothing reopens it
		// on resume, so only the live presenter is paused here.
		if (liveBasePresenter != null && !(liveBasePresenter instanceof LiveTestPlaybackPresenter)) {
			liveBasePresenter.onPause();
		}
	}

	@Override
	public void onResume() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19653, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		LiveBasePresenter2 liveBasePresenter = presenter;
		if (liveBasePresenter != null) {
			liveBasePresenter.onResume();
		}
	}

	@Override
	public void release() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19655, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		// Unregistering first means no submit event can reach this plugin while the presenter is
		// being destroyed.
		EventBusHelper.unregister(this);
		LiveBasePresenter2 liveBasePresenter = presenter;
		if (liveBasePresenter != null) {
			liveBasePresenter.onDestroy();
			// With the presenter nulled, every later call becomes a no-op or an error report.
			presenter = null;
		}
		liveTestController = null;
	}

	/**
	 * 交卷成功，代表堂堂测结束了
	 */
	@SuppressWarnings("unused")
	@Subscribe(eventId = 44, threadMode = ThreadMode.MAIN)
	public void submitSuccess(EventMessage<String> eventMessage) {
		if (PatchProxy.proxy(new Object[]{eventMessage}, this, changeQuickRedirect, false, 19643, new Class[]{EventMessage.class}, Void.TYPE).isSupported) {
			return;
		}
		DebugLogger.log("liveTest submitSuccess 堂堂测提交成功");
		// Runs on the main thread for event 44; it reports the submit, then calls onRelease
		// without nulling the presenter, so later calls still reach that presenter.
		ErrorReporter.reportSubmitSuccess(liveTestController, signo, msgId, "fe通知端堂堂测提交成功");
		if (presenter != null) {
			presenter.onRelease();
		}
		// Only live plugins have a view to close here.
		if (liveTestView != null) {
			liveTestView.onClose();
		}
	}
}
