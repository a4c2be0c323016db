package logmodule;

import android.util.Log;

/**
 * Writes lines at each level through one {@link LiveLogModule}.
 */
public class ModuleLogger {
    private final LiveLogModule module;

    public ModuleLogger(LiveLogModule module) {
        this.module = module;
    }

    public void verbose(String msg) {
        module.write(Log.VERBOSE, msg);
    }

    public void debug(String msg) {
        module.write(Log.DEBUG, msg);
    }

    /** Plain log lines are written at info level. */
    public void log(String msg) {
        module.write(Log.INFO, msg);
    }

    public void info(String msg) {
        module.write(Log.INFO, msg);
    }

    public void warn(String msg) {
        module.write(Log.WARN, msg);
    }

    public void error(String msg) {
        module.write(Log.ERROR, msg);
    }
}
