package com.baidu.homework.debug.debug;

/**
 * One row of a debug list: a title, its content and whether it is the checked choice.
 */
public class DebugItemData {

    public String title;
    public String content;
    public boolean isChecked;

    public DebugItemData() {
    }

    public DebugItemData(String title, String content, boolean isChecked) {
        this.title = title;
        this.content = content;
        this.isChecked = isChecked;
    }
}
