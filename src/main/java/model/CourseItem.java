package model;

import com.tencent.kuikly.core.nvi.serialization.json.JSONObject;

/** A course in the download centre. */
public class CourseItem {
    private String courseId = "";
    private String name = "";
    private int lessonCount;
    private boolean selected;

    public String getCourseId() { return courseId; }
    public void setCourseId(String courseId) { this.courseId = courseId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getLessonCount() { return lessonCount; }
    public void setLessonCount(int lessonCount) { this.lessonCount = lessonCount; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        json.put("courseId", courseId);
        json.put("name", name);
        json.put("lessonCount", lessonCount);
        return json;
    }

    public static CourseItem fromJson(JSONObject json) {
        CourseItem item = new CourseItem();
        item.courseId = json.optString("courseId", "");
        item.name = json.optString("name", "");
        item.lessonCount = json.optInt("lessonCount", 0);
        return item;
    }
}
