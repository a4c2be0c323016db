/*
 * Contract for a test entrance: show it, close it, release it.
 */
package app.livetest.view;

public interface LiveTestEntryView {

    /**
     * 展示入口
     */
    void show();

    /**
     * 关闭入口
     */
    void close();

    /**
     * 释放View
     */
    void release();
}
