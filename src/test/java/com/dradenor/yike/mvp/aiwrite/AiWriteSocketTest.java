/*
 * Robolectric tests run the AI-write socket flow against the backend stub, which serves
 * /classai/ws/token and the socket's message path. setUp points BaseAppContext's static
 * application field at the Robolectric application by reflection. It then gives the default
 * ComponentHost a fresh FragmentActivity as context and installs AudioSpeakService and
 * AiWInteractActionService on it. tearDown undoes each of these steps, closes all simple LCS
 * connections and clears the shared ids, so later tests find the host as it was. Page answers go
 * into a thread-safe list, and pageGot matches them as serialized JSON text.
 */
package com.dradenor.yike.mvp.aiwrite;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.common.net.backend.BackendStub;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.dradenor.yike.mvp.mix.MixLiveRoomActivity;
import com.dradenor.yike.mvp.mix.MixRoomEntry;
import com.dradenor.yike.mvp.people.AudioSpeakService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import component.ComponentHost;
import engine.EngineManager;
import service.ServiceLocator;

/**
 * The AI-write page in the room: it opens the socket (token from the backend, then the socket of
 * the backend stand-in), submits the student's writing, and gets the AI's comments and its spoken
 * answer, played to the end.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AiWriteSocketTest {

    /**
     * CopyOnWriteArrayList lets the test iterate while answers arrive from the IO pool.
     */
    private final List<JSONObject> page = new CopyOnWriteArrayList<>();
    private final HybridWebView.ReturnCallback pageCallback = new HybridWebView.ReturnCallback("aiw", null) {
        @Override
        public void call(JSONObject jsonObject) {
            page.add(jsonObject);
        }

        // String answers are parsed as JSON; one that is not JSON fails the test.
        @Override
        public void call(String node) {
            try {
                page.add(new JSONObject(node));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
    };
    private FragmentActivity room;
    private ComponentHost host;
    private android.content.Context hostContext;
    private AudioSpeakService audio;
    private AiWInteractActionService aiWrite;

    @Before
    public void setUp() throws Exception {
        // Set before any service is installed, so code reading the static application finds the
        // Robolectric one.
        java.lang.reflect.Field field = com.baidu.homework.base.BaseAppContext.class.getDeclaredField("application");
        field.setAccessible(true);
        field.set(null, RuntimeEnvironment.getApplication());
        BackendStub.start();
        BackendStub.reset();
        room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host = ServiceLocator.getDefaultHost();
        // Saved so tearDown can give the shared host its own context back.
        hostContext = host.getContext();
        host.setContext(room);
        audio = (AudioSpeakService) new AudioSpeakService(host).install();
        aiWrite = (AiWInteractActionService) new AiWInteractActionService(host, null, 7L, 8L).install();
    }

    @After
    public void tearDown() {
        room.finish();
        // Closes any connection a test opened, so none carries over to the next test.
        com.syronix.airclass.api.LcsNativeAPI.closeAllSimpleLcs();
        host.unregister(audio);
        host.unregister(aiWrite);
        host.setContext(hostContext);
        AiWriteRequestIdConstant.INSTANCE.setConnectionId("");
        AiWriteRequestIdConstant.INSTANCE.setMAiwGlobalReturnCallback(null);
        BackendStub.reset();
    }

    /**
     * Each pass moves the looper clock 50 ms, so delayed posts run too. There is no throw on
     * timeout, so each test asserts its condition again.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /**
     * Matches key:value in the serialized JSON, which has no space after the colon. A string value
     * is passed with its quotes, such as "\"netError\"", and a boolean bare, such as "true".
     */
    private boolean pageGot(String key, String value) {
        for (JSONObject o : page) {
            if (o.toString().contains("\"" + key + "\":" + value)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aRefusedTokenTellsThePageNetError() throws Exception {
        // The stub hands out a token the socket will not accept.
        BackendStub.put("/classai/ws/token", "{\"token\": \"expired\"}");
        new AIResetReqIdFunAction().onAction(room, new JSONObject().put("requestId", "r-2"), pageCallback);
        // The socket start gets no callback, so the netError the page sees must come through the
        // callback given to AIResetReqIdFunAction.
        new AISocketStartAction().onAction(room, new JSONObject(), null);
        await(() -> pageGot("event", "\"netError\""));

        assertTrue(pageGot("event", "\"netError\""));
        // A refused token leaves no connection id behind.
        assertTrue(AiWriteRequestIdConstant.INSTANCE.getConnectionId().isEmpty());
    }

    @Test
    public void aFailedTokenRequestTellsThePageNetError() throws Exception {
        // Here the token request itself fails with errNo 500.
        BackendStub.put("/classai/ws/token", "{\"errNo\":500,\"errstr\":\"busy\",\"data\":{}}");
        new AIResetReqIdFunAction().onAction(room, new JSONObject().put("requestId", "r-3"), pageCallback);
        new AISocketStartAction().onAction(room, new JSONObject(), null);
        await(() -> pageGot("event", "\"netError\""));

        assertTrue(pageGot("event", "\"netError\""));
    }

    /**
     * The mixed room installs AI write and holds no stream engine: the page's socket start asks the
     * token, the text goes out with it, and the AI's comment comes back and its speech plays to the end.
     */
    @Test
    public void writingInTheMixedRoomIsSubmittedAndTheAiCommentsAndSpeaksBack() throws Exception {
        // Removes the services setUp installed, so only what the mixed room installs is in play.
        host.unregister(audio);
        host.unregister(aiWrite);
        ActivityController<MixLiveRoomActivity> controller = MixRoomEntry.enter();
        MixLiveRoomActivity mix = controller.get();

        new AIResetReqIdFunAction().onAction(mix, new JSONObject().put("requestId", "w-1"), pageCallback);
        new AIZMSPlayerOpenAction().onAction(mix, new JSONObject(), null);
        new AISocketStartAction().onAction(mix, new JSONObject(), null);
        // netSuccess means the token was fetched and the socket opened.
        await(() -> pageGot("event", "\"netSuccess\""));
        assertTrue(pageGot("event", "\"netSuccess\""));

        // A message for request w-1 carrying the student's text.
        new AIInteractionRequestAction().onAction(mix, new JSONObject().put("action", "message")
                .put("requestId", "w-1").put("audioType", 1).put("text", "My weekend: I planted two trees."), null);
        // The flow counts as finished when the spoken answer has played to its end.
        await(() -> pageGot("playEnd", "true"));

        // The socket's messages are handled on the IO pool, so the comment's parts may come in any order.
        assertTrue(page.stream().anyMatch(o -> "comment".equals(o.optString("action"))
                && "w-1".equals(o.optString("requestId")) && o.optString("content").startsWith("The opening sentence")));
        assertTrue(pageGot("playEnd", "true"));
        assertTrue(BackendStub.requests().stream().anyMatch(r -> r.path.equals("/classai/ws/token")));
        assertTrue(BackendStub.requests().stream().anyMatch(r -> r.path.equals("/classai/ws/connect/message")
                && r.params.get("text").contains("I planted two trees") && "tok-aiwrite-local".equals(r.params.get("token"))));
        controller.pause().stop().destroy();
        // Destroying the mixed room leaves no engine registered.
        assertNull(EngineManager.getInstance().getEngine());
    }
}
