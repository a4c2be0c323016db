package com.baidu.homework.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.baidu.homework.permission.api.IPermissionApplyService;
import com.dradenor.router.ServiceFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Asking for a permission: granted ones answer at once, others go through the system prompt. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionApplyServiceTest {

    private Application app;
    private final List<String> granted = new ArrayList<>();
    private final List<String> denied = new ArrayList<>();
    private IPermissionApplyService service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        com.dradenor.privacy.ContextHolder.installAppContext(app);
        service = ServiceFactory.getService(IPermissionApplyService.class);
        assertNotNull(service);
    }

    @Test
    public void grantedPermissionAnswersAtOnce() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        service.checkPermission(granted::addAll, denied::addAll, Manifest.permission.CAMERA);
        assertEquals(1, granted.size());
        assertEquals(0, denied.size());
    }

    @Test
    public void refusedPromptReportsTheRefusedPermission() {
        service.checkPermission(granted::addAll, denied::addAll, Manifest.permission.CAMERA);
        Intent prompt = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionApplyActivity.class.getName(), prompt.getComponent().getClassName());
        PermissionApplyActivity screen = Robolectric.buildActivity(PermissionApplyActivity.class, prompt).setup().get();
        screen.onRequestPermissionsResult(4201, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(0, granted.size());
        assertEquals(Manifest.permission.CAMERA, denied.get(0));
    }
}
