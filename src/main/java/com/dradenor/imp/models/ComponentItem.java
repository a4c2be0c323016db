package com.dradenor.imp.models;

import java.util.List;

/**
 * One component of an IMP native page: its uid, its kind (componentName: "P" picture, "H" hot
 * area, "GH" grade button, "BC" barrage, "T" text, "C" container, "SD" discount line, "PAY" pay grid, "D" dialog, "GD" grade dialog,
 * "W" web widget), its props and its child components.
 */
public class ComponentItem {
    public String uid;
    public String componentName;
    public PropsData propsData;
    public List<ComponentItem> componentList;

    public static class PropsData {
        public Style style;
        public Description desc;
    }
}
