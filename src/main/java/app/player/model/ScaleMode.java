/*
 * Picks one of the two scaling behaviours described on its constants.
 */
package app.player.model;

public enum ScaleMode {

    /**
     * 缩放至fit区域，部分区域可能为黑边.
     */
    SCALE_TO_FIT,

    /**
     * 缩放至fill区域，多于部分会被裁切.
     */
    SCALE_TO_CROPPING,
}
