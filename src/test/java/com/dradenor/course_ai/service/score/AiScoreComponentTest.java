/*
 * Puts a room info entry with course score 5 into the cache under course 11, lesson 22, then
 * installs the score service for that key and checks it starts at 5. A 31027 signal with
 * totalScore 8 moves the score to 8. The page action aiGetCurrentCredits then answers with that
 * value during the call. tearDown removes both the cache entry and the service registration.
 */
package com.dradenor.course_ai.service.score;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo;
import com.baidu.homework.livecommon.baseroom.util.AiRoomInfoCache;
import com.dradenor.course_ai.actions.AiGetCurrentCreditsAction;
import com.syronix.airclass.live.plugin.lcs.dispatcher.SignalMessageDispatcher;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import component.ComponentHost;
import lcs.message.LcsModel;
import service.ServiceLocator;

/**
 * The AI room's credits: they start from the room data, follow the score signal (31027), and the
 * page reads them with aiGetCurrentCredits.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AiScoreComponentTest {
    private ActivityController<LiveBaseActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Removes the entry under the same (11, 22) key used by the test, so the singleton cache
        // cannot seed another test's service.
        AiRoomInfoCache.INSTANCE.remove(11L, 22L);
        ServiceLocator.getInstance().unregister(IScoreComponentService.class);
    }

    /**
     * Sets the singleton dispatcher ready on every call, whatever state an earlier test left it
     * in. It then idles the main looper so anything the dispatch posted runs before the caller
     * asserts.
     */
    private static void signal(int no, String data) {
        SignalMessageDispatcher.getInstance().setReady(true);
        LcsModel model = new LcsModel();
        model.sign_no = no;
        model.data = data;
        SignalMessageDispatcher.getInstance().dispatch(model);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void creditsFollowTheScoreSignal() throws Exception {
        LiveAiRoomInfo info = new LiveAiRoomInfo();
        info.stuInfo.courseScore = 5;
        // The cache is filled before the service is built and installed, so the starting score of
        // 5 comes from this entry.
        AiRoomInfoCache.INSTANCE.put(11L, 22L, info);
        controller = Robolectric.buildActivity(LiveBaseActivity.class).setup();
        ComponentHost host = ServiceLocator.getDefaultHost();
        host.setContext(controller.get());
        AiScoreComponentServiceImpl score = new AiScoreComponentServiceImpl(host, 11L, 22L);
        score.install();
        assertEquals(5, score.getScore());

        // The signal's payload has score 3 and totalScore 8; the service is expected to report 8
        // afterwards.
        signal(31027, "{\"uid\":0,\"score\":3,\"totalScore\":8}");
        assertEquals(8, score.getScore());

        final JSONObject[] answer = {null};
        new AiGetCurrentCreditsAction().onAction(controller.get(), new JSONObject(),
                new HybridWebView.ReturnCallback("cb", null) {
                    @Override
                    public void call(JSONObject jsonObject) {
                        answer[0] = jsonObject;
                    }
                });
        // Non-null right after the call, with no looper idle in between, shows the action answers
        // the page within the call itself.
        assertNotNull(answer[0]);
        assertEquals(8, answer[0].getInt("value"));
    }
}
