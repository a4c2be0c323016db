package com.dradenor.yike.mvp.mix.service.half.entity;

import java.util.ArrayList;

/** The definitions (video clarities) a lesson's video offers, for the definition picker. */
public class DefinitionInfo {

    public ArrayList<DefinitionListItem> definitionList = new ArrayList<>();

    /** One definition: its type (the stream's clarity key), its name, resolution and icon. */
    public static class DefinitionListItem {
        /** The clarity key the player switches by, for example "SD" or "HD". */
        public String definitionType = "";
        /** The name shown, for example "高清". */
        public String title = "";
        /** The resolution shown after the name, for example "720P"; may be null. */
        public String resolution;
        /** A picture shown beside the name instead of the resolution; may be empty. */
        public String icon;
        public boolean isSelected;

        public String getResolution() {
            return resolution;
        }
    }
}
