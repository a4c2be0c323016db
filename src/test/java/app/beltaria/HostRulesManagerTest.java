/*
 * Checks host rules end to end against the stubbed backend. Before any fetch a host resolves to
 * itself; after refreshRules succeeds, hosts and share links are rewritten and the fetched rules
 * are saved in DebugPrefs. Each test starts and resets the stub first and resets it again
 * afterwards, so no served state carries between tests.
 */
package app.beltaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.backend.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import callback.Callbacks;
import prefs.DebugPrefs;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HostRulesManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Initialized on the test application so the saved rules can be read back at the end.
        DebugPrefs.init(context);
        BackendStub.start();
        BackendStub.reset();
    }

    @After
    public void tearDown() {
        BackendStub.reset();
    }

    @Test
    public void fetchedRulesRewriteHostsAndShareLinks() throws Exception {
        // Before any rules, a host passes through unchanged.
        assertEquals("www.classhub.example", HostRulesManager.resolve("www.classhub.example"));

        AtomicReference<String> outcome = new AtomicReference<>();
        HostRulesManager.INSTANCE.refreshRules(context, new Callbacks.RequestCallback() {
            @Override
            public void onSuccess() {
                outcome.set("ok");
            }

            @Override
            public void onError(NetError error) {
                outcome.set("error " + error);
            }
        }, 7L);
        // Polls for up to ten seconds. Each round idles the main looper, which Robolectric
        // otherwise leaves queued, so a callback posted there can run; it then sleeps 10 ms to let
        // background work go on.
        long end = System.currentTimeMillis() + 10_000;
        while (outcome.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("ok", outcome.get());

        assertEquals("www2.classhub.example", HostRulesManager.resolve("www.classhub.example"));
        // A host with no rule still passes through unchanged after the fetch.
        assertEquals("other.example", HostRulesManager.resolve("other.example"));
        assertEquals("https://s.classroom.example/a?b=1", HostRulesManager.INSTANCE.rewriteUrl("https://share.classroom.example/a?b=1"));
        assertTrue(HostRulesManager.INSTANCE.getHostList().contains("www2.classhub.example"));
        // The rules are kept for the next start.
        assertTrue(DebugPrefs.getString("host_rule").contains("www2.classhub.example"));
    }
}
