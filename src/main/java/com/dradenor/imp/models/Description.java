package com.dradenor.imp.models;

import java.util.List;

/**
 * What a component shows and how it behaves: its picture, texts and colours, and, for dialogs,
 * where it opens, how it closes and what shows it.
 */
public class Description {
    /** Picture address; may hold the {p1}/{p2}/{s1}/{s2} placeholders of the page's ImgPartInfo. */
    public String imageUrl;
    /** Background colour, "#rrggbb". */
    public String bgColor;
    public String title;
    public String titleColor;
    /** Title size in design pixels (halved for sp). */
    public Integer titleFs;
    /** Text of a text component, its colour and size in design pixels. */
    public String text;
    public String textColor;
    public Integer fontSize;
    /** Dialog: "bottom" opens a bottom sheet, anything else a centred dialog. */
    public String position;
    /** Dialog: 1 shows it when the page opens, 2 when an action names its uid, 3 on back press. */
    public Integer trigger;
    /** Dialog: 1 closes it on a tap outside. */
    public Integer closeOnClickModal;
    public Boolean showClose;
    /** Centred dialog: where the close button sits: "top", "lt", "rt", else below. */
    public String closePos;
    /** Barrage: number of rows. */
    public Integer rowNum;
    /** Web widget: the page address. */
    public String url;
    /** Tap: the link a tap opens (app link or web address). */
    public String jumpUrl;
    /** Tap: the uid of the dialog a tap opens, or "naExit" to leave the page. */
    public String targetUid;
    /** Pay grid: 2 preselects channel 1 (WeChat). */
    public Integer payType;
    /** Grade choice: the grades offered. */
    public List<GradeItem> gradeList;

    public static class GradeItem {
        public String gradeId;
        public String gradeName;
    }
}
