package com.dradenor.imp.models;

/** A top-level module of the page, in page order, reported once when it scrolls into view. */
public class WidgetInfo {
    public String uid;
    public String componentName;

    public WidgetInfo() {
    }

    public WidgetInfo(String uid, String componentName) {
        this.uid = uid;
        this.componentName = componentName;
    }
}
