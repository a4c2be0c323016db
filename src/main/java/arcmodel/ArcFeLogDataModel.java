package arcmodel;

/**
 * One log line sent by a web page for the Arc log: its level name or digit, its tag and text.
 */
public class ArcFeLogDataModel {
    public String level;
    public String tag;
    public String msg;
}
