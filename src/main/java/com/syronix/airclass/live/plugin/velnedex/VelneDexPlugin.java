/*
 * Turns a learner's exercise answers into praise popups during a lesson. The constructor binds a
 * per-lesson VelneDexManager and sets a listener that feeds each answer into onRuleEvent.
 * onRuleEvent and onRuleEventFinished pass the answer through the manager; once the answer reports
 * it is finished, they ask the manager for a PopupRecord, which setPraiseAvatar shows in a
 * ConcernPopupView on the lesson container. loadRemoteConfig fetches rule config with Volley only
 * when the manager says the URL changed. Most methods first let a Robust PatchProxy run in place
 * of the body.
 */
package com.syronix.airclass.live.plugin.velnedex;

import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.plugin.base.BasePluginPresenter;

import app.concern.logic.VelneDexManager;
import app.velnedex.ConcernPopupView;
import app.velnedex.VelneDexHandler;
import app.live.lesson.LessonType;
import logging.Logger;
import lesson.state.ExerciseAnswer;
import lesson.state.PopupRecord;
import lesson.state.ViewGroupPopupConfig;

public class VelneDexPlugin extends BasePluginPresenter {

    public static ChangeQuickRedirect changeQuickRedirect;
    private ConcernPopupView praiseView;
    private Logger logger = new Logger("VelneDex", true);
    /**
     * Taken from the app's shared Net request queue rather than a queue owned by this plugin.
     */
    private RequestQueue requestQueue;
    private ViewGroupPopupConfig lessonContext;
    private VelneDexManager ruleManager;

    public VelneDexPlugin(ViewGroupPopupConfig lessonContext) {
        super(lessonContext.mActivity);
        this.lessonContext = lessonContext;
        // Fetched per lesson id through getInstance; init runs every time a plugin is constructed.
        ruleManager = VelneDexManager.getInstance(lessonContext.mLessonId);
        ruleManager.init();
        // Answers reported by the manager come back into onRuleEvent, which then calls into the
        // same manager through recordAnswer.
        ruleManager.setListener(new VelneDexManager.ConcernListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnswer(ExerciseAnswer answer) {
                if (PatchProxy.proxy(new Object[]{answer}, this, changeQuickRedirect, false, 19314, new Class[]{ExerciseAnswer.class}, Void.TYPE).isSupported) {
                    return;
                }
                onRuleEvent(answer);
            }
        });
        // The popup view sits on the lesson container and is given the lesson id as well.
        praiseView = new ConcernPopupView(lessonContext.container);
        praiseView.lessonId = lessonContext.mLessonId;
        requestQueue = com.baidu.homework.common.net.Net.fetchRequestQueue();
    }

    private void setPraiseAvatar(PopupRecord record) {
        if (PatchProxy.proxy(new Object[]{record}, this, changeQuickRedirect, false, 19308, new Class[]{PopupRecord.class}, Void.TYPE).isSupported) {
            return;
        }
        if (record != null) {
            // Only LIVE_LESSON and MATH_LIVE get a default avatar drawable, and any other type
            // keeps the record's existing pluginId. For example, a MATH_LIVE record gets
            // math_praise_defaut_avatar and is then shown.
            if (lessonContext.mType == LessonType.LIVE_LESSON) {
                record.pluginId = com.syronix.airclass.lib_teaching_plugin.R.drawable.icon_teaching_plugin_multi_praise_avatar;
            } else if (lessonContext.mType == LessonType.MATH_LIVE) {
                record.pluginId = com.syronix.airclass.lib_teaching_plugin.R.drawable.math_praise_defaut_avatar;
            }
            praiseView.showTip(record);
        }
    }

    public void loadRemoteConfig(String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 19304, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Nothing is fetched without a lesson context or for a null or empty URL.
        if (lessonContext == null || TextUtils.isEmpty(url)) {
            return;
        }
        // The network is skipped when the manager reports the URL unchanged; in that case the else
        // branch only logs.
        if (ruleManager.isConfigUrlChanged(url)) {
            StringRequest request = new StringRequest(url, new Response.Listener<String>() {
                @Override
                public void onResponse(String config) {
                    if (PatchProxy.proxy(new Object[]{config}, this, changeQuickRedirect, false, 19316, new Class[]{Object.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    handleConfig(config);
                }

                public static ChangeQuickRedirect changeQuickRedirect;

                public void handleConfig(String config) {
                    if (PatchProxy.proxy(new Object[]{config}, this, changeQuickRedirect, false, 19315, new Class[]{String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // An empty body is dropped, and updateConfig is not called for it.
                    if (TextUtils.isEmpty(config)) {
                        return;
                    }
                    logger.d("load_config", config);
                    // The config text and the URL it came from are handed to the manager together.
                    ruleManager.updateConfig(config, url);
                }

            }, new Response.ErrorListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onErrorResponse(VolleyError error) {
                    if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 19317, new Class[]{VolleyError.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Failures are only logged; nothing is retried here.
                    logger.d("load_config", error);
                }
            });
            // The request runs asynchronously, so this method returns before any config reaches
            // the manager.
            requestQueue.add(request);
        } else {
            logger.d("load_config", "本地已有规则配置，不需要再加载");
        }
    }

    public void onRuleEvent(ExerciseAnswer answer) {
        if (PatchProxy.proxy(new Object[]{answer}, this, changeQuickRedirect, false, 19306, new Class[]{ExerciseAnswer.class}, Void.TYPE).isSupported) {
            return;
        }
        if (ruleManager == null) {
            return;
        }
        // Answers that arrive while the manager is not initialized are dropped, not queued.
        if (!ruleManager.isInitialized()) {
            return;
        }
        // The answer returned by recordAnswer, not the one passed in, decides whether the exercise
        // counts as finished.
        answer = ruleManager.recordAnswer(answer);
        if (answer.isFinish()) {
            PopupRecord record = ruleManager.onAnswerEnd(answer);
            // A null record means the manager chose no popup for this answer.
            if (record != null) {
                setPraiseAvatar(record);
            }
        }
    }

    public VelneDexHandler createPraiseController() {
        VelneDexHandler controller;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19305, new Class[0], VelneDexHandler.class);
        if (result.isSupported) {
            return (VelneDexHandler) result.result;
        }
        // Each call builds a fresh handler bound to this plugin.
        controller = new VelneDexHandler(this);
        return controller;
    }

    public void showPraise() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19309, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Uses the same avatar choice as setPraiseAvatar, but on the manager's hands-up record; a
        // null record shows nothing.
        PopupRecord record = ruleManager.getHandsUpMessage();
        if (record != null) {
            if (lessonContext.mType == LessonType.LIVE_LESSON) {
                record.pluginId = com.syronix.airclass.lib_teaching_plugin.R.drawable.icon_teaching_plugin_multi_praise_avatar;
            } else if (lessonContext.mType == LessonType.MATH_LIVE) {
                record.pluginId = com.syronix.airclass.lib_teaching_plugin.R.drawable.math_praise_defaut_avatar;
            }
            praiseView.showTip(record);
        }
    }

    public void onRuleEventFinished(ExerciseAnswer answer) {
        if (PatchProxy.proxy(new Object[]{answer}, this, changeQuickRedirect, false, 19307, new Class[]{ExerciseAnswer.class}, Void.TYPE).isSupported) {
            return;
        }
        if (ruleManager == null) {
            return;
        }
        if (!ruleManager.isInitialized()) {
            return;
        }
        // This is the only step that differs from onRuleEvent: the answer goes through
        // updateDifficulty instead of recordAnswer before the finished check.
        answer = ruleManager.updateDifficulty(answer);
        if (answer.isFinish()) {
            PopupRecord record = ruleManager.onAnswerEnd(answer);
            if (record != null) {
                setPraiseAvatar(record);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19312, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The base presenter is destroyed before the manager is told the view is no longer
        // visible.
        super.onDestroy();
        logger.e("onDestroy", "manager exitLive start.......");
        // Times the visibility change: a start of 1000 and an end of 1250 log a duration of 250
        // milliseconds.
        long s1 = System.currentTimeMillis();
        ruleManager.onVisibilityChanged(false);
        logger.e("onDestroy", "manager exitLive end, use time: " + (System.currentTimeMillis() - s1) + "毫秒");
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19311, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Pause and resume only delegate to the base presenter, and the manager is not notified.
        super.onPause();
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19310, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
    }

    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19313, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only the popup view is released; the manager's visibility is handled in onDestroy.
        praiseView.release();
    }
}
