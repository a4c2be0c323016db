/*
 * Static permission helpers: "lacks" methods wrap a fragment or context in a PermissionSource and
 * report true when any permission is not granted, while "has" methods ask one shared
 * DefaultPermissionChecker and report true only when all are granted. It also turns a File into a
 * shareable Uri, stores a process-wide callback for sub-process checks, and creates
 * PermissionBuilder entry points.
 */
package permission.core;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.dradenor.permission.ISubProcessPermissionCheckCallback;

import java.io.File;
import java.util.List;

import permissionchecker.DefaultPermissionChecker;
import permissionchecker.PermissionChecker;
import permissionsource.ContextSource;
import permissionsource.FragmentSource;
import permissionsource.LegacyFragmentSource;
import permissionsource.PermissionSource;

/**
 * 权限工具封装
 *
 */

public class PermissionUtils {
    /**
     * Static and null until setCheckCallback runs; getCheckCallback returns whatever was last set.
     */
    private static ISubProcessPermissionCheckCallback checkCallback; //子进程权限检查回调
    /**
     * One checker instance is shared by every hasAllGranted and hasAllGrantedGroups call.
     */
    private static final PermissionChecker permissionChecker = new DefaultPermissionChecker(); //常规权限检查

    /**
     * 判断是否缺少指定权限
     *
     * @param fragment   申请权限的请求 fragment
     * @param permList   权限列表(应为 Manifest.permission.XXX)
     * @return 是否需要申请
     */
    public static boolean lacksPermission(Fragment fragment, List<String> permList) {
        return anyDenied(new FragmentSource(fragment), permList);
    }
    public static Uri toContentUriFromLegacyFragment(android.app.Fragment fragment, File imageFile) {
        // The legacy fragment supplies its Activity as the Context for the Uri.
        return toContentUri(fragment.getActivity(), imageFile);
    }
    public static Uri toContentUriFromFragment(Fragment fragment, File imageFile) {
        return toContentUri(fragment.getContext(), imageFile);
    }

    /**
     * 用于 fileProvider 获取 content-uri
     *
     * @param context
     * @param imageFile
     * @return
     */
    public static Uri toContentUri(Context context, File imageFile) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //SDK >= 24
            // The authority is the package name plus ".file.path.share". For a package "a.b" it is
            // "a.b.file.path.share", and it must match a FileProvider declared by the app,
            // otherwise getUriForFile throws IllegalArgumentException.
            return FileProvider.getUriForFile(context, context.getPackageName() + ".file.path.share", imageFile);

        } else {
            return Uri.fromFile(imageFile);
        }
    }

    /**
     * 获得跨进程权限检查接口
     *
     * @return
     */
    public static ISubProcessPermissionCheckCallback getCheckCallback() {
        return checkCallback;
    }

    /***************************************************************************
     *
     * legacy fragment base
     *
     **************************************************************************/

    /**
     * 检查指定的权限列表, 只要有任一条权限没有申请, 则返回 true
     *
     * @param fragment    申请权限的请求 fragment
     * @param permissions 要检查的权限列表
     * @return false 是全部已授权, true 存在未授权的权限
     */
    public static boolean lacksLegacyFragmentPermissions(android.app.Fragment fragment, String... permissions) {
        return anyDeniedArray(new LegacyFragmentSource(fragment), permissions);
    }
    public static boolean lacksLegacyFragmentPermissionList(android.app.Fragment fragment, List<String> permList) {
        return anyDenied(new LegacyFragmentSource(fragment), permList);
    }

    /***************************************************************************
     *
     * context base
     *
     **************************************************************************/

    public static boolean lacksContextPermissionList(Context context, List<String> permList) {
        return anyDenied(new ContextSource(context), permList);
    }
    public static boolean lacksContextPermissions(Context context, String... permissions) {
        return anyDeniedArray(new ContextSource(context), permissions);
    }

    /**
     * 检查指定的权限列表, 只要有任一条权限没有申请, 则返回 true
     *
     * @param fragment    申请权限的请求 fragment
     * @param permissions 要检查的权限列表
     * @return false 是全部已授权, true 存在未授权的权限
     */
    public static boolean lacksFragmentPermissions(Fragment fragment, String... permissions) {
        return anyDeniedArray(new FragmentSource(fragment), permissions);
    }

    /**
     * Stops at the first denied permission; an empty list returns false, meaning nothing is
     * missing.
     */
    private static boolean anyDenied(PermissionSource permission, List<String> permList) {
        for (String item : permList) {
            if (!permission.isGranted(item))
                return true;
        }
        return false;
    }

    /**
     * Same rule as anyDenied for varargs: calling with no permissions returns false.
     */
    private static boolean anyDeniedArray(PermissionSource permission, String... permArray) {
        for (String item : permArray) {
            if (!permission.isGranted(item))
                return true;
        }

        return false;
    }

    /***************************************************************************
     *
     * checker group base
     *
     **************************************************************************/

    public static boolean hasGrantedGroupsLegacy(android.app.Fragment fragment, String[]... permissionGroups) {
        // Legacy fragments pass their Activity as the Context.
        return hasAllGrantedGroups(fragment.getActivity(), permissionGroups);
    }
    public static boolean hasAllGrantedGroupsFragment(Fragment fragment, String[]... permissionGroups) {
        return hasAllGrantedGroups(fragment.getContext(), permissionGroups);
    }

    /***************************************************************************
     *
     * checker base
     *
     **************************************************************************/

    public static boolean hasGrantedLegacy(android.app.Fragment fragment, String... permissions) {
        return hasAllGranted(fragment.getActivity(), permissions);
    }
    public static boolean hasAllGrantedFragment(Fragment fragment, String... permissions) {
        return hasAllGranted(fragment.getContext(), permissions);
    }

    public static boolean hasAllGranted(Context context, String... permissions) {
        // The whole array goes to the checker in one call, so the result covers every listed
        // permission together.
        return permissionChecker.hasPermission(context, permissions);
    }

    /**
     * Every group must pass. For groups {A,B} and {C} with C denied, the first group passes and
     * the second returns false; with no groups the result is true.
     */
    public static boolean hasAllGrantedGroups(Context context, String[]... permissionGroups) {
        for (String[] group : permissionGroups) {
            if (!permissionChecker.hasPermission(context, group))
                return false;
        }

        return true;
    }
    public static void setCheckCallback(ISubProcessPermissionCheckCallback callback) {
    	checkCallback = callback;
    }

    /***************************************************************************
     *
     * entrance
     *
     **************************************************************************/

    public static PermissionBuilder fromFragment(Fragment fragment) {
        // Each call wraps the fragment in a new source and builder; nothing is cached.
        return new PermissionBuilder(new FragmentSource(fragment));
    }

    public static PermissionBuilder fromContext(Context context) {
        return new PermissionBuilder(new ContextSource(context));
    }
}
