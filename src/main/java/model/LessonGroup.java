package model;

import com.tencent.kuikly.core.nvi.serialization.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The downloaded lessons of one course section (cell), as the native download manager reports
 * them to the offline pages.
 */
public class LessonGroup {
    private String courseId = "";
    private String cellName = "";
    private int cellCount;
    private int cellDownloadedCount;
    private int downloadSuccessCount;
    private String cellHttpDomain = "";
    private String cellHtmlDomain = "";
    private List<LessonItem> lessonItems = new ArrayList<>();
    private boolean selected;
    private boolean downloading;
    private long downloadId;
    private int progress;
    private int status;
    private boolean paused;
    private int downloadProgress;

    public static LessonGroup createInstance() {
        return new LessonGroup();
    }

    public String getCourseId() { return courseId; }
    public void setCourseId(String courseId) { this.courseId = courseId; }
    public String getCellName() { return cellName; }
    public void setCellName(String cellName) { this.cellName = cellName; }
    public int getCellCount() { return cellCount; }
    public void setCellCount(int cellCount) { this.cellCount = cellCount; }
    public int getCellDownloadedCount() { return cellDownloadedCount; }
    public void setCellDownloadedCount(int cellDownloadedCount) { this.cellDownloadedCount = cellDownloadedCount; }
    public int getDownloadSuccessCount() { return downloadSuccessCount; }
    public void setDownloadSuccessCount(int downloadSuccessCount) { this.downloadSuccessCount = downloadSuccessCount; }
    public String getCellHttpDomain() { return cellHttpDomain; }
    public void setCellHttpDomain(String cellHttpDomain) { this.cellHttpDomain = cellHttpDomain; }
    public String getCellHtmlDomain() { return cellHtmlDomain; }
    public void setCellHtmlDomain(String cellHtmlDomain) { this.cellHtmlDomain = cellHtmlDomain; }
    public List<LessonItem> getLessonItems() { return lessonItems; }
    public void setLessonItems(List<LessonItem> lessonItems) { this.lessonItems = lessonItems; }

    public boolean isSelected() { return selected; }
    public boolean getSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }

    public boolean isDownloading() { return downloading; }
    public void setDownloading(boolean downloading) { this.downloading = downloading; }
    public long getDownloadId() { return downloadId; }
    public void setDownloadId(long downloadId) { this.downloadId = downloadId; }

    /** Download state of a section still downloading (see PageTypes). */
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public boolean isPaused() { return paused; }
    public void setPaused(boolean paused) { this.paused = paused; }
    /** Download progress in percent. */
    public int getDownloadProgress() { return downloadProgress; }
    public void setDownloadProgress(int downloadProgress) { this.downloadProgress = downloadProgress; }

    /** The row title: the section's name. */
    public String getTitle() { return cellName; }

    /** The row subtitle: how many of the section's lessons are downloaded. */
    public String getSubtitle() { return "已下载" + downloadSuccessCount + "/" + cellCount + "讲"; }

    /** Watch progress in percent (0 = not watched). */
    public int getProgress() { return progress; }
    public void setProgress(int progress) { this.progress = progress; }

    /** The id the native side opens when the row is tapped. */
    public String getResourceId() { return courseId; }

    /** Used in log lines about the selection. */
    public String getTag() { return courseId + "/" + cellName; }

    public String selectInfo() { return getTag() + " selected=" + selected; }

    /** Sections are listed by course, then by name. */
    public String sortKey() { return courseId + "\u0000" + cellName; }

    /** What the native side needs to delete this section's files. */
    public JSONObject deleteParam() {
        JSONObject json = new JSONObject();
        json.put("courseId", courseId);
        json.put("cellName", cellName);
        return json;
    }
}
