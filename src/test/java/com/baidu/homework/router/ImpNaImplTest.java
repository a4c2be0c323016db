/*
 * Exercises the host side that the IMP pages reach through their router: the app info with its IMP
 * common data, and a login request from a page. Setup starts the backend stub, runs the
 * application's start-up init and logs the user out, so login has to be asked for. Login results
 * arrive as login status events on the event bus and are passed to the page's callback in order.
 */
package com.baidu.homework.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.syronix.spi.service.user.UserService;
import com.syronix.spi.provider.ServiceProvider;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.common.net.backend.BackendStub;
import com.dradenor.imp.models.IMPCommonData;
import com.dradenor.imp.router.AppInfo;
import com.dradenor.imp.router.ImpRouter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import eventbus.EventBusHelper;
import loginevent.LoginStatusEvent;

/** The IMP pages reach the host app through the provider at /imp/native/path (ImpNaImpl). */
@RunWith(RobolectricTestRunner.class)
public class ImpNaImplTest {

    @Before
    public void setUp() {
        BackendStub.start();
        BaseApplication.getBaseApplication().onCreateInit();
        ServiceProvider.get(UserService.class).logout(false);
    }

    @Test
    public void pagesGetTheHostsInfoWithTheImpCommonData() {
        // The common data is expected to carry the host's app id, app source and platform 2.
        AppInfo info = ImpRouter.getAppInfo();
        IMPCommonData common = info.getImpCommonData();
        assertNotNull("the host gives no IMP common data", common);
        assertEquals("zhilinzhixue", common.getAppIdForImp());
        assertEquals("zlzxAPP", common.getAppSource());
        assertEquals(2, common.getPlatform());
    }

    @Test
    public void signedOutLoginIsAskedForAndItsResultReachesThePage() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> states = new ArrayList<>();
        // With the user signed out, login returns true and starts a login screen from either the
        // page or the application.
        assertTrue(ImpRouter.login(page, states::add));
        assertTrue("no login screen opened", shadowOf(page).getNextStartedActivity() != null
                || shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null);

        // Each event is delivered once the main looper is idled. The failed event maps to 2 and
        // the successful one to 1, recorded in arrival order.
        EventBusHelper.post(new LoginStatusEvent(false));
        shadowOf(Looper.getMainLooper()).idle();
        EventBusHelper.post(new LoginStatusEvent(true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(2, 1), states);
    }
}
