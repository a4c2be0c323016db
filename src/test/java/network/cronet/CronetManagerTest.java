/*
 * Initialises CronetManager with the application and checks that its storage path is an existing
 * directory. setup must store the user agent and project name and report a "cronet_setup" event
 * through the installed logger. Certificate rules are added once per host, and an empty host adds
 * nothing.
 */
package network.cronet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dradenor.org.chromium.net.X509Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CronetManagerTest {

    @Test
    public void setupKeepsItsStorageUserAgentAndCertificateRules() {
        Application app = RuntimeEnvironment.getApplication();
        CronetManager.init(app);
        File storage = new File(CronetManager.getStoragePath());
        assertTrue(storage.isDirectory());

        List<String> events = new ArrayList<>();
        // The logger is installed before setup so the setup event is captured; only event names
        // are kept.
        CronetManager.setLogger((event, params) -> events.add(event));
        CronetManager.setup("live", "live_report", "zlzx/1.0");
        assertEquals("zlzx/1.0", CronetManager.getUserAgent());
        assertEquals("live", CronetManager.getProjectName());
        assertTrue(events.contains("cronet_setup"));

        // Empty hosts add nothing; one rule per host.
        int before = X509Util.RuleManager.getInstance().getRules().size();
        CronetManager.addCertificateRule("");
        CronetManager.addCertificateRule("upload.files.example");
        CronetManager.addCertificateRule("upload.files.example");
        // Three calls give one new rule: "" adds nothing and the repeated host is not added twice.
        assertEquals(before + 1, X509Util.RuleManager.getInstance().getRules().size());
    }
}
