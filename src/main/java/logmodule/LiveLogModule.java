package logmodule;

import android.util.Log;

/**
 * Base of the live-room log modules. Each module names itself through {@link #getModuleName()};
 * every line it writes is tagged with that name.
 */
public abstract class LiveLogModule {

    public abstract String getModuleName();

    /** Writes one line at the given {@link Log} priority under this module's name. */
    public void write(int priority, String msg) {
        Log.println(priority, getModuleName(), msg == null ? "null" : msg);
    }

    /** A logger writing under this module's name. */
    public ModuleLogger newLogger() {
        return new ModuleLogger(this);
    }
}
