/*
 * Empty Checker chosen by PermissionBuilder below Android 8.0 (API 26).
 */
package permission.delegate;

import permission.core.PermissionBuilder;

public class LegacyPermissionDelegate implements PermissionBuilder.Checker {
}
