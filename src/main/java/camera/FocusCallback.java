/*
 * Focus lifecycle callbacks: start with an auto-focus flag and coordinates, end with success, and
 * cancel.
 */
package camera;

public interface FocusCallback {
    /**
     * 聚焦取消
     */
    void onFocusCancle();
    /**
     * 聚焦结束
     */
    void onFocusEnd(float x, float y, boolean success);
    /**
     * 聚焦开始
     */
    void onFocusStart(boolean autoFocus, float x, float y);
}
