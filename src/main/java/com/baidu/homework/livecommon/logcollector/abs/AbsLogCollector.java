package com.baidu.homework.livecommon.logcollector.abs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Collects the log lines of one job (a task) under a module name; once handed to
 * {@code LogCollectorCenter.submit} its lines are written to the task's log file, which the log
 * upload of the repair tools sends.
 */
public abstract class AbsLogCollector {
    private final boolean enabled;
    private final String moduleName;
    private final String taskName;
    private final String logName;
    private final List<String> lines = Collections.synchronizedList(new ArrayList<String>());

    /**
     * @param enabled   whether lines are kept at all
     * @param moduleName the part of the job the lines belong to
     * @param taskName  the job; its lines share one file
     * @param logName   the name of the log inside the task
     */
    protected AbsLogCollector(boolean enabled, String moduleName, String taskName, String logName) {
        this.enabled = enabled;
        this.moduleName = moduleName;
        this.taskName = taskName;
        this.logName = logName;
    }

    public void d(String tag, String msg) {
        add("D", tag, msg);
    }

    public void i(String tag, String msg) {
        add("I", tag, msg);
    }

    public void e(String tag, String msg) {
        add("E", tag, msg);
    }

    private void add(String level, String tag, String msg) {
        if (!enabled) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        lines.add(time + " " + level + "/" + tag + " [" + moduleName + "] " + msg);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getLogName() {
        return logName;
    }

    /** The lines collected so far, oldest first. */
    public List<String> getLines() {
        synchronized (lines) {
            return new ArrayList<>(lines);
        }
    }
}
