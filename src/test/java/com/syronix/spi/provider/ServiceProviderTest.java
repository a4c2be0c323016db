/*
 * Checks lookup by interface through ServiceProvider. A routed implementation is found, created
 * once and returned again as the same instance, including through ARouter by path and by class
 * after ensureARouterInitialized. It also checks that GradeService stores a grade id and maps ids
 * to names, and that an interface with no implementation gives null.
 */
package com.syronix.spi.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;


import org.robolectric.RuntimeEnvironment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.syronix.airclass.serviceimpl.config.ConfigServiceImpl;
import com.syronix.airclass.serviceimpl.grade.GradeServiceImpl;
import com.syronix.spi.service.config.ConfigService;
import com.syronix.spi.service.user.GradeService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import android.app.Application;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServiceProviderTest {

    /** The implementation marked with @Route is found by its interface, created once. */
    @Test
    public void givesTheRoutedImplementationOnce() {
        ConfigService config = ServiceProvider.get(ConfigService.class);
        assertTrue(config instanceof ConfigServiceImpl);
        // A second lookup must return the identical object, not a new one.
        assertSame(config, ServiceProvider.get(ConfigService.class));
    }

    /** Asked before routing is set up, then through ARouter by path: one and the same object. */
    @Test
    public void aRouterAnswersTheSameServiceByPath() {
        // Fetched before routing is initialised, so the same-instance checks below show that the
        // later ARouter lookups reuse this object instead of creating another.
        GradeService grade = ServiceProvider.get(GradeService.class);
        ServiceProvider.ensureARouterInitialized(RuntimeEnvironment.getApplication());
        Object byPath = ARouter.getInstance()
                .build("/app/com/syronix/airclass/serviceimpl/grade/gradeserviceimpl").navigation();
        assertTrue(byPath instanceof GradeServiceImpl);
        assertSame(grade, byPath);
        assertSame(grade, ARouter.getInstance().navigation(GradeService.class));
    }

    /** The service keeps what it is given across reads (its own preferences). */
    @Test
    public void gradeServiceKeepsTheGradeAndNamesIt() {
        GradeService grade = ServiceProvider.get(GradeService.class);
        grade.setGradeId(8);
        assertEquals(8, grade.getGradeId());
        // Id 8 maps to its grade name, while an id outside the known set, such as 99, falls back
        // to "其他".
        assertEquals("初二", grade.getGradeNameByGradeIdAfterSplit(RuntimeEnvironment.getApplication(), 8, null));
        assertEquals("其他", grade.getGradeNameByGradeIdAfterSplit(RuntimeEnvironment.getApplication(), 99, null));
    }

    /** Nothing in the build implements this interface. */
    @Test
    public void unknownServiceIsNull() {
        assertNull(ServiceProvider.get(Unimplemented.class));
    }

    interface Unimplemented extends com.alibaba.android.arouter.facade.template.IProvider {
    }
}
