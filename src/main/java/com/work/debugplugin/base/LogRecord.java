/*
 * A list entry for one log line, holding its level, formatted time, text, tag and expanded flag,
 * and mapping the level to a letter and a text colour.
 */
package com.work.debugplugin.base;

import com.work.debugplugin.util.DateFormatUtil;

/**
 * One log or console line. The log type is the level: 1 verbose, 2 debug, 3 info, 4 warn,
 * 5 error (the numbers the filter view sends).
 */
public class LogRecord extends BaseEntry {

    private final int logType;
    private final String time;
    private final String content;
    private String tag = "";
    /**
     * The only mutable fields are this row state and the tag; level, time and content are fixed at
     * construction.
     */
    private boolean isExplend = false;

    public LogRecord(int logType, long time, String content) {
        // The millisecond time is turned into text once, here, through DateFormatUtil.
        this(logType, DateFormatUtil.formatTime(time), content);
    }

    public LogRecord(int logType, String time, String content) {
        this.logType = logType;
        this.time = time;
        // Null content is stored as an empty string, so getContent never returns null.
        this.content = content == null ? "" : content;
    }

    public int getLogType() {
        return logType;
    }

    public String getLogTypeStr() {
        // Levels 2 to 5 map to D, I, W and E; level 1 and any other number fall to V.
        switch (logType) {
            case 2:
                return "D";
            case 3:
                return "I";
            case 4:
                return "W";
            case 5:
                return "E";
            default:
                return "V";
        }
    }

    /**
     * Text colour by level: warnings orange, errors red, the rest dark grey.
     */
    public int getColor() {
        // Level 3 gets green here; levels 1, 2 and any unlisted number take the default grey.
        switch (logType) {
            case 4:
                return 0xFFE08A00;
            case 5:
                return 0xFFFF0000;
            case 3:
                return 0xFF2E7D32;
            default:
                return 0xFF333333;
        }
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag == null ? "" : tag;
    }

    public boolean isExplend() {
        return isExplend;
    }

    public void setExplend(boolean explend) {
        isExplend = explend;
    }
}
