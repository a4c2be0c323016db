/*
 * Carries one lesson's data as plain fields with get and set pairs, and has no logic of its own
 * beyond them.
 */
package model;

/** One downloaded (or downloadable) lesson of a section. */
public class LessonItem {
    /**
     * The text fields start empty rather than null, so reading an item nobody has filled in yet
     * gives "" until a setter replaces the value.
     */
    private String blockParameter = "";
    private String title = "";
    private String subtitle = "";
    private String localPath = "";
    private String htmlParamsPath = "";
    /**
     * Starts at zero, like id and index, until the native side's value is set.
     */
    private int status;
    private long id;
    private int index;

    /**
     * This is the same as calling the constructor: nothing is filled in, so the caller sets each
     * field it needs.
     */
    public static LessonItem createInstance() {
        return new LessonItem();
    }

    public String getBlockParameter() { return blockParameter; }
    public void setBlockParameter(String blockParameter) { this.blockParameter = blockParameter; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getSubtitle() { return subtitle; }
    public void setSubtitle(String subtitle) { this.subtitle = subtitle; }
    public String getLocalPath() { return localPath; }
    public void setLocalPath(String localPath) { this.localPath = localPath; }
    public String getHtmlParamsPath() { return htmlParamsPath; }
    public void setHtmlParamsPath(String htmlParamsPath) { this.htmlParamsPath = htmlParamsPath; }

    /** Download state as the native side reports it (4 done, 1 not downloaded, 2/3/6 waiting). */
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public int getIndex() { return index; }
    public void setIndex(int index) { this.index = index; }
}
