package com.work.debugplugin.base;

/**
 * One row of a debug list. The type picks the row layout in BaseAdapter: 1 data, 2 footer,
 * 3 header, 4 empty.
 */
public class BaseEntry {

    protected int type = 1;

    public BaseEntry() {
    }

    public BaseEntry(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
