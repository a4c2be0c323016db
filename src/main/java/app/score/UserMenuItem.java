/*
 * Plain row model read by UserMenuAdapter; divider() builds the separator row.
 */
package app.score;

/**
 * 用户中心列表的一行：菜单项（TYPE_MENU，点击按 iconRes 区分）或分组间隔（TYPE_DIVIDER）。
 */
public class UserMenuItem {
    public static final int TYPE_MENU = 0;
    public static final int TYPE_DIVIDER = 1;

    public int type = TYPE_MENU;
    public int iconRes;
    public String title = "";
    /** 行右侧的说明文字，可为空 */
    public String desc = "";

    public UserMenuItem(int iconRes, String title) {
        this.iconRes = iconRes;
        this.title = title;
    }

    /**
     * A divider gets icon 0 and an empty title, and the adapter never reads either for dividers.
     */
    public static UserMenuItem divider() {
        UserMenuItem item = new UserMenuItem(0, "");
        item.type = TYPE_DIVIDER;
        return item;
    }
}
