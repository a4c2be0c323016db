package com.dradenor.imp.models;

import java.util.List;

/**
 * An IMP native page: its keys, its picture-address parts, its components in page order, and
 * the page data that modules refresh from.
 */
public class NativeData {
    public KeyInfo keyInfo;
    public ImgPartInfo imgPartInfo;
    public List<ComponentItem> componentList;
    public PageData pageData;

    public static class PageData {
        /** Grade shown on the grade buttons, and its id. */
        public String gradeStr;
        public String gradeId;
        public List<Info.PayChannelListItem> payChannelList;
        public String xbSubTitle;
        /** Seconds to expiry and the server's time, for count-downs. */
        public Long expireTime;
        public Long currentTime;
        public String qrCodeUrl;
        /** Lines the barrages scroll. */
        public List<String> danmuList;
        /** Discount line of the sell module. */
        public String discountText;
    }
}
