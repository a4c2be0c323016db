/*
 * Requests permissions of type T within a context, using a Task.
 */
package permission.core;

import android.content.Context;

public interface PermissionRequest<T> {
    void request(Context context, T permList, Task task);
}
