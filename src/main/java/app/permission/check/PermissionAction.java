/*
 * Single-method contract that the permission checkers implement to start their check.
 */
package app.permission.check;

/**
 *权限执行接口
 */
public interface PermissionAction {
    void execute();
}
