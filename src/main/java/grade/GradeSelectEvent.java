package grade;

/**
 * The user chose a grade (and the city the page passed): sent on the event bus so that open home
 * pages can tell their web content.
 */
public class GradeSelectEvent {
    public int gradeId;
    public String gradeText;
    public String cityName;

    public GradeSelectEvent(int gradeId, String gradeText, String cityName) {
        this.gradeId = gradeId;
        this.gradeText = gradeText;
        this.cityName = cityName;
    }

    @Override
    public String toString() {
        return "GradeSelectEvent{gradeId=" + gradeId + ", gradeText=" + gradeText + ", cityName=" + cityName + "}";
    }
}
