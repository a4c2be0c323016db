/*
 * Holds one download-centre course card with non-null defaults and converts it to and from Kuikly
 * JSON. toJson writes only the id, name and lesson count. fromJson also reads the badge, the
 * description, the main teacher and the assistants. A round trip through toJson and then fromJson
 * therefore keeps only those three fields and leaves selected false. getChecked and setChecked are
 * a second view of selected, used by the card's check box.
 */
package model;

import com.tencent.kuikly.core.nvi.serialization.json.JSONObject;

/** A course in the download centre. */
public class CourseItem {
    /**
     * Strings start empty and the teacher objects start constructed, so fromJson can fill them in
     * place without null checks.
     */
    private String courseId = "";
    private String name = "";
    private int lessonCount;
    private boolean selected;
    private String badgeText = "";
    private String description = "";
    private TeacherListItem mainTeacher = new TeacherListItem();
    private TeacherInfo2 teacherInfo = new TeacherInfo2();

    public String getCourseId() { return courseId; }
    public void setCourseId(String courseId) { this.courseId = courseId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getLessonCount() { return lessonCount; }
    public void setLessonCount(int lessonCount) { this.lessonCount = lessonCount; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }

    /** The course's subject badge shown before the title (e.g. 数学). */
    public String getBadgeText() { return badgeText; }
    public void setBadgeText(String badgeText) { this.badgeText = badgeText; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public TeacherListItem getMainTeacher() { return mainTeacher; }
    public void setMainTeacher(TeacherListItem mainTeacher) { this.mainTeacher = mainTeacher; }
    public TeacherInfo2 getTeacherInfo() { return teacherInfo; }
    public void setTeacherInfo(TeacherInfo2 teacherInfo) { this.teacherInfo = teacherInfo; }

    /** The check box state of the card: the same as the selection. */
    public boolean getChecked() { return selected; }
    /**
     * Writes the same field as setSelected, so the two setters are interchangeable.
     */
    public void setChecked(boolean checked) { this.selected = checked; }

    /**
     * selected, badgeText, description and both teacher objects are not written here.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        json.put("courseId", courseId);
        json.put("name", name);
        json.put("lessonCount", lessonCount);
        return json;
    }

    public static CourseItem fromJson(JSONObject json) {
        CourseItem item = new CourseItem();
        // Missing keys fall back to an empty string or 0, so a course parsed from {} has an empty
        // id and name and zero lessons.
        item.courseId = json.optString("courseId", "");
        item.name = json.optString("name", "");
        item.lessonCount = json.optInt("lessonCount", 0);
        item.badgeText = json.optString("badgeText", "");
        item.description = json.optString("description", "");
        // The main teacher's name and avatar go into mainTeacher, but its text goes into
        // teacherInfo. Both objects are filled in place, not replaced.
        JSONObject teacher = json.optJSONObject("mainTeacher");
        if (teacher != null) {
            item.mainTeacher.setName(teacher.optString("name", ""));
            item.mainTeacher.setAvatarUrl(teacher.optString("avatarUrl", ""));
            item.teacherInfo.setText(teacher.optString("text", ""));
        }
        com.tencent.kuikly.core.nvi.serialization.json.JSONArray assists = json.optJSONArray("assistList");
        if (assists != null) {
            for (int i = 0; i < assists.length(); i++) {
                JSONObject a = assists.optJSONObject(i);
                // Entries that are not objects are skipped, so [{"name":"A"}, 3] adds one
                // assistant.
                if (a == null) continue;
                TeacherListItem assist = new TeacherListItem();
                assist.setName(a.optString("name", ""));
                assist.setAvatarUrl(a.optString("avatarUrl", ""));
                // Assistants are added through getAssistList in array order.
                item.teacherInfo.getAssistList().add(assist);
            }
        }
        return item;
    }
}
