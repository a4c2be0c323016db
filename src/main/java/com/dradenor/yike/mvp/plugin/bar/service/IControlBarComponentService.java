package com.dradenor.yike.mvp.plugin.bar.service;

/**
 * The room's control bar (speed, definition and the other buttons over the video). Pickers and
 * gestures that cover the video hide it; a tap on the video shows or hides it.
 */
public interface IControlBarComponentService {

    /** Shows ({@code true}) or hides ({@code false}) the control bar, whatever it showed before. */
    void forceControllerBarVisibility(boolean visible);

    /** Hides the bar when it shows, shows it when it is hidden. */
    void switchControllerBarVisibility();
}
