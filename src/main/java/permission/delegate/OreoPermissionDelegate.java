/*
 * Empty Checker chosen by PermissionBuilder on Android 8.0 (API 26) and up.
 */
package permission.delegate;

import permission.core.PermissionBuilder;

public class OreoPermissionDelegate implements PermissionBuilder.Checker {
}
