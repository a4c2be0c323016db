package lesson.state;

/**
 * 弹框出现记录
 */

public class PopupRecord {
    /**
     * Both counters start at zero; nothing here resets or bounds them.
     */
    public int showCount = 0;
    public int errorCount = 0;
    public int pluginType;
    public int pluginId;
    public String url;
    /** Seconds before the tip slides in, and seconds it stays (from the rule config). */
    public int delayTime;
    public int popupTime;
}
