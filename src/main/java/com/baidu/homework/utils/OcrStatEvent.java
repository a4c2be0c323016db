/*
 * Each constant carries a fixed eventId string, which equals its name prefixed with "OCR_", e.g.
 * GALLERY_CLICK gives OCR_GALLERY_CLICK.
 */
package com.baidu.homework.utils;

/**
 * Events of the OCR camera.
 */
public enum OcrStatEvent {
    SCAN_RESULT("OCR_SCAN_RESULT"),
    GUIDE_CLOSE("OCR_GUIDE_CLOSE"),
    GUIDE_FIND_CLICK("OCR_GUIDE_FIND_CLICK"),
    GUIDE_DIALOG_SHOW("OCR_GUIDE_DIALOG_SHOW"),
    SAMPLE_DIALOG_SHOW("OCR_SAMPLE_DIALOG_SHOW"),
    SAMPLE_DIALOG_CANCEL("OCR_SAMPLE_DIALOG_CANCEL"),
    SAMPLE_ICON_CLICK("OCR_SAMPLE_ICON_CLICK"),
    GALLERY_CLICK("OCR_GALLERY_CLICK"),
    TAKE_PICTURE_CLICK("OCR_TAKE_PICTURE_CLICK");

    public final String eventId;

    OcrStatEvent(String eventId) {
        this.eventId = eventId;
    }
}
