/*
 * Decides whether a permission dialog should appear for a class and lesson, remembering shown
 * dialogs in a preference string set keyed by classId_lessonId. AI rooms skip that memory and ask
 * whenever permissions are missing. Other rooms ask at most once per class and lesson pair.
 */
package app.permission.check;

import com.baidu.homework.livecommon.baseroom.util.AiRoomSwitchHelper;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.baidu.homework.permission.api.IPermissionCheckService;
import com.dradenor.router.ServiceFactory;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 功能描述：检测是否获取对应的权限，如果没有权限并且没有提示过，则返回true，弹出权限弹框
 *
 */
public final class PermissionDialogHelper {
    public static final PermissionDialogHelper instance = new PermissionDialogHelper();

    private PermissionDialogHelper(){}

    private boolean isShown(long classId, long lessonId){
        Set<String> set = LivePreferenceUtils.getStringSet(LiveCommonPreference.KEY_LIVE_PERMISSION_SHOW);
        if(set != null){
            // For example, class 12 and lesson 34 give the key 12_34.
            return set.contains(classId+"_"+lessonId);
        }
        return false;
    }

    private void markShown(long classId, long lessonId){
        // The stored set is read, extended and written back whole, and a missing set starts empty.
        Set<String> set = LivePreferenceUtils.getStringSet(LiveCommonPreference.KEY_LIVE_PERMISSION_SHOW);
        if(set == null){
            set = new LinkedHashSet<>();
        }
        set.add(classId+"_"+lessonId);
        LivePreferenceUtils.putStringSet(LiveCommonPreference.KEY_LIVE_PERMISSION_SHOW, set);
    }

    public boolean needsPermissionDialog(long classId, long lessonId, String[] permissions){
        // Null or empty permissions never need a dialog, and nothing is recorded.
        if(permissions == null || permissions.length == 0) return false;
        IPermissionCheckService service = ServiceFactory.getService(IPermissionCheckService.class);
        // A missing service counts as having permission, so no dialog is requested.
        boolean hasPermission = service == null || service.hasPermissions(permissions);

        if(AiRoomSwitchHelper.instance.isAiRoom(classId, lessonId)){
            return !hasPermission;
        }

        boolean shown = isShown(classId, lessonId);
        boolean needsDialog =!hasPermission && !shown;
        if(needsDialog){
            // The pair is marked on the call that returns true, so a second call for it returns
            // false even if permission is still missing.
            markShown(classId, lessonId);
        }
        return needsDialog;
    }
}
