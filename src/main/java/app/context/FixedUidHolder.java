package app.context;

/**
 * In test and debug builds a replay link may name the user to play as (fixuid); 0 means the
 * signed-in user.
 */
public class FixedUidHolder {
    private static volatile long fixedUid;

    public static void setFixedUid(long uid) {
        fixedUid = uid;
    }

    /** The user replays are played as: the fixed one, or the signed-in one. */
    public static long getUid() {
        return fixedUid != 0 ? fixedUid : BelvoZoManager.getInstance().getUid2();
    }
}
