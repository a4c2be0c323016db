package model;

/** A teacher shown on a course card: name and avatar. */
public class TeacherListItem {
    private String name = "";
    private String avatarUrl = "";

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAvatarUrl() { return avatarUrl; }
    public void setAvatarUrl(String avatarUrl) { this.avatarUrl = avatarUrl; }
}
