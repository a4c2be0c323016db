/*
 * Resource ids a theme supplies to dialogs: drawables for tips, icons and button outlines, plus
 * one color.
 */
package app.branerio;

public interface ThemeResourceProvider {
    int getChatTips();

    int getTargetCommitIcon();

    int getScoreIcon();

    int getScoreTips();

    int getTestTips();

    int getHelpTips();

    int getThemeColor();

    int getChatBubbleIcon();

    int getEyeProtectIcon();

    int getButtonOutline();
}
