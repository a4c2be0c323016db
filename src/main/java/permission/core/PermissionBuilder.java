/*
 * Holds a PermissionSource and hands it to each new RequestBuilder made by createRequest. A static
 * block chooses the shared Checker by SDK level (OreoPermissionDelegate on API 26 and up,
 * LegacyPermissionDelegate below) and creates one DefaultRequester for all instances. The
 * package-private constructor means instances come from PermissionUtils.fromFragment or
 * fromContext.
 */
package permission.core;

import android.os.Build;

import permission.delegate.LegacyPermissionDelegate;
import permission.delegate.OreoPermissionDelegate;
import permissionrequest.RequestBuilder;
import permissionrequester.DefaultRequester;
import permissionsource.PermissionSource;

/**
 * 权限请求入口, 持有权限来源并创建请求
 *
 */

public class PermissionBuilder {

    private static final Requester sRequester;
    private static Checker sChecker;

    private PermissionSource delegate;

    static {
        // Runs once when the class loads, so the choice is fixed for the process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            sChecker = new OreoPermissionDelegate();
        } else {
            sChecker = new LegacyPermissionDelegate();
        }

        sRequester = new DefaultRequester();
    }

    PermissionBuilder(PermissionSource permission) {
        delegate = permission;
    }

    public RequestBuilder createRequest() {
        return new RequestBuilder(delegate);

    }

    public interface Requester {
    }

    public interface Checker {
    }
}
