/*
 * Result codes with integer values: -1 unknown, 0 success, 1 network error.
 */
package app.callback4;

public enum ErrorCode2 {
    err_unknown(-1),

    success(0),

    err_net(1),
    ;

    private final int err;

    ErrorCode2(int err) {
        this.err = err;
    }

    public final int getErr() {
        return err;
    }
}
