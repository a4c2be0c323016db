package com.baidu.homework.livecommon.util;

/**
 * A changed item of the server's map configuration: its group, its name and its new value (text,
 * often JSON). Live screens receive it through the event bus and hand it to their fragments.
 */
public class MapConfigEvent {
    public final String group;
    public final String name;
    public final String value;

    public MapConfigEvent(String group, String name, String value) {
        this.group = group;
        this.name = name;
        this.value = value;
    }
}
