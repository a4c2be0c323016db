/*
 * Supplies the ViewGroup that callers use as the lecture page's display area.
 */
package app.lecture.callback;

import android.view.ViewGroup;

public interface LectureZoneProvider {

    /**
     * 提供Lecture页面的显示区域
     */
    ViewGroup captureLectureZone();
}
