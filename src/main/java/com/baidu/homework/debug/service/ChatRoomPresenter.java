package com.baidu.homework.debug.service;

import android.app.Activity;
import android.content.Context;

import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.app.ApplicationService;
import com.syronix.spi.service.user.UserService;

import java.util.ArrayList;
import java.util.List;

import servicedebug.ServiceGroup;

/**
 * The groups of the service test page: the app's services and the calls a tester can run on
 * them. Reads run at once; calls that change state (log in, log out) ask first; a service the
 * app does not provide is listed with its calls skipped.
 */
public class ChatRoomPresenter {

    public static List<ServiceGroup> loadGroups(final Context context) {
        List<ServiceGroup> groups = new ArrayList<>();

        final UserService user = ServiceProvider.get(UserService.class);
        List<SkippableItem> userItems = new ArrayList<>();
        if (user == null) {
            userItems.add(SkippableItem.ofSkipped("UserService", "isLogin", "", "UserService 未提供"));
        } else {
            userItems.add(SkippableItem.of("UserService", "isLogin", "", false, user::isLogin));
            userItems.add(SkippableItem.of("UserService", "getUid", "", false, user::getUid));
            userItems.add(SkippableItem.of("UserService", "hasAgreeTeenagerTips", "", false, user::hasAgreeTeenagerTips));
            userItems.add(SkippableItem.of("UserService", "isEyeProtectOpened", "", false, user::isEyeProtectOpened));
            if (context instanceof Activity) {
                userItems.add(SkippableItem.of("UserService", "login", "requestCode=0", true, () -> {
                    user.login((Activity) context, 0);
                    return null;
                }));
            } else {
                userItems.add(SkippableItem.ofSkipped("UserService", "login", "requestCode=0", "需要 Activity"));
            }
            userItems.add(SkippableItem.of("UserService", "logout", "notify=true", true, () -> {
                user.logout(true);
                return null;
            }));
        }
        groups.add(new ServiceGroup("UserService", userItems));

        final ApplicationService app = ServiceProvider.get(ApplicationService.class);
        List<SkippableItem> appItems = new ArrayList<>();
        if (app == null) {
            appItems.add(SkippableItem.ofSkipped("ApplicationService", "getVersionName", "", "ApplicationService 未提供"));
        } else {
            appItems.add(SkippableItem.of("ApplicationService", "getVersionName", "", false, app::getVersionName));
            appItems.add(SkippableItem.of("ApplicationService", "getVersionCode", "", false, app::getVersionCode));
            appItems.add(SkippableItem.of("ApplicationService", "getChannel", "", false, app::getChannel));
            appItems.add(SkippableItem.of("ApplicationService", "getCuid", "", false, app::getCuid));
            appItems.add(SkippableItem.of("ApplicationService", "isQaOrDebug", "", false, app::isQaOrDebug));
            appItems.add(SkippableItem.of("ApplicationService", "isAppInForground", "", false, app::isAppInForground));
        }
        groups.add(new ServiceGroup("ApplicationService", appItems));
        return groups;
    }
}
