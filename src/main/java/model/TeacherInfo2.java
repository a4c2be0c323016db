package model;

import java.util.ArrayList;
import java.util.List;

/** The teachers of a course card: the main teacher's line of text and the assistants. */
public class TeacherInfo2 {
    private String text = "";
    private List<TeacherListItem> assistList = new ArrayList<>();

    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public List<TeacherListItem> getAssistList() { return assistList; }
    public void setAssistList(List<TeacherListItem> assistList) { this.assistList = assistList; }
}
