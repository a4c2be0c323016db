/*
 * Checks that opening a mini program through the registered service fails at once on a device
 * without WeChat. The callback's onError receives code -5 with "WxNotInstalled", onSuccess is not
 * called, and a toast tells the user that WeChat is not installed.
 */
package com.baidu.homework.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.dradenor.router.ServiceFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import wxapplet.StatParamList;
import wxapplet.WxAppletCallback;
import wxapplet.WxAppletService;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoreOpenWxAppletImplTest {

    @Test
    public void withoutWeChatTheUserIsToldAndTheCallerGetsMinusFive() {
        WxAppletService service = ServiceFactory.getService(WxAppletService.class);
        assertNotNull(service);
        ((CoreOpenWxAppletImpl) service).init(RuntimeEnvironment.getApplication());
        List<String> results = new ArrayList<>();
        service.openWxApplet(new StatParamList("gh_0001", "pages/index", 0, 0), new WxAppletCallback() {
            @Override
            public void onSuccess() {
                results.add("ok");
            }

            @Override
            public void onError(int code, String msg) {
                results.add(code + " " + msg);
            }
        });
        // Exactly one result is recorded, synchronously during the call, in the form "code msg".
        assertEquals(1, results.size());
        assertEquals("-5 WxNotInstalled", results.get(0));
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
    }
}
