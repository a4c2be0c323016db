/*
 * Enumerates data origins, each with an integer code: unknown is -1, and the rest run from 0 to 5.
 */
package app.callback4;

public enum DataSource {
    unknown(-1),
    net(0),
    default_(1),
    memory(2),
    prefs(3),
    global_file(4),
    sdcard(5),
    ;

    private final int src;

    DataSource(int src) {
        this.src = src;
    }

    public final int getSrc() {
        return src;
    }
}
