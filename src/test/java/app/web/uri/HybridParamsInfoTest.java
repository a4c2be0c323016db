/*
 * Checks how a page's options are read. HybridParamsInfo.buildHybridParamsInfo turns the query
 * parameters of a page address into fields, and LiveWebParams.parseIntentData takes the page
 * address from the url parameter of the scheme in an intent. Fields are compared with the values
 * written into the addresses, and for a plain address with the defaults.
 */
package app.web.uri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.baidu.homework.activity.live.web.LiveWebParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A page's options come from its address and from the scheme that opened its screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HybridParamsInfoTest {

    @Test
    public void pageAddressCarriesItsOptions() {
        // hideNav=1 turns the title bar off and land=1 gives isLandscape 1. staticTitle sets the
        // title, banAllHybridAction=1 sets the ban flag, and padSpace is read as the float 0.1.
        HybridParamsInfo info = HybridParamsInfo.buildHybridParamsInfo(
                "https://www.classroom.example/page?hideNav=1&land=1&staticTitle=Hi&banAllHybridAction=1&padSpace=0.1");

        // sourceUrl keeps the whole address, query included.
        assertEquals("https://www.classroom.example/page?hideNav=1&land=1&staticTitle=Hi&banAllHybridAction=1&padSpace=0.1",
                info.sourceUrl);
        assertFalse(info.isShowTitleBar);
        assertEquals(1, info.isLandscape);
        assertEquals("Hi", info.staticTitle);
        assertTrue(info.isBanAllHybridActionFlag);
        assertEquals(0.1f, info.padSpace, 0.0001f);
    }

    @Test
    public void plainAddressKeepsDefaults() {
        HybridParamsInfo info = HybridParamsInfo.buildHybridParamsInfo("https://www.classroom.example/page");

        assertTrue(info.isShowTitleBar);
        // With no parameters the title bar stays shown and isHideSysNavigationBar keeps -1.
        assertEquals(-1, info.isHideSysNavigationBar);
        assertFalse(info.isBanAllHybridActionFlag);
    }

    @Test
    public void schemeOpensTheAddressInItsUrlParameter() {
        // Uri.encode keeps the page's own ?hideNav=1 inside the url parameter instead of making it
        // a parameter of the scheme. parseIntentData gets the address back decoded as inputUrl,
        // and its hideNav still hides the title bar. landscapeRight=1 on the scheme gives
        // landscapeType 1.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("zyb://web?url=" + Uri.encode("https://www.classroom.example/a?hideNav=1") + "&landscapeRight=1"));
        LiveWebParams params = new LiveWebParams();
        params.parseIntentData(intent);

        assertEquals("https://www.classroom.example/a?hideNav=1", params.inputUrl);
        assertEquals(intent.getDataString(), params.mRouterScheme);
        assertFalse(params.isShowTitleBar);
        assertEquals(1, params.landscapeType);
        // Live web screens always let their pages call the page actions.
        assertEquals(1, params.useHybridCoreActionSwitch);
    }
}
