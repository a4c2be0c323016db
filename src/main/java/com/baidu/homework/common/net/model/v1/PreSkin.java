package com.baidu.homework.common.net.model.v1;

import java.io.Serializable;

/**
 * The pre-class skin pack's config.json: image names (without ".png"), Lottie file names and
 * colours for the download page, the device check panel and the dialogs. Empty fields keep the
 * built-in look.
 */
public class PreSkin implements Serializable {
    public DownloadPage downloadPage;
    public EquipmentDetction equipmentDetction;
    public Dialog dialog = new Dialog();

    public static class DownloadPage implements Serializable {
        public String downloadPageBgImg = "";
        public String leftBgImg = "";
        public String leftBgPressedImg = "";
        public String failImg = "";
        public String refreshBtnBgColor = "";
        public String cleaningLot = "";
        public String cleanSucLot = "";
        public String loadingLot = "";
        public String progressFilledImage = "";
        public String progressBarBgColor = "";
    }

    public static class EquipmentDetction implements Serializable {
        public String bgImg = "";
        public String centerBgImg = "";
        public String closeBtnImg = "";
        public String bgPadImg = "";
        public String centerBgPadImg = "";
        public String closeBtnPadImg = "";
    }

    public static class Dialog implements Serializable {
        public String positiveBtnTextColor = "";
        public String positiveBtnColor = "";
        public String positiveBtnPressedColor = "";

        /** True when the skin sets no button colour. */
        public boolean isEmpty() {
            return (positiveBtnTextColor == null || positiveBtnTextColor.isEmpty())
                    && (positiveBtnColor == null || positiveBtnColor.isEmpty());
        }
    }
}
