package com.baidu.homework.bean;

import com.baidu.homework.base.RequestUtil;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The OCR camera's guide: the texts of the activation guide dialog and the address of its video.
 */
public class OCRGuideInfo implements Serializable {
    public ActivateGuideConfig activateGuideConfig;
    /** The guide video; empty when there is none. */
    public String guideVideoUrl = "";

    /** Texts of the guide dialog. */
    public static class ActivateGuideConfig implements Serializable {
        public String title = "";
        public String subTitle = "";
        public String finishBtnText = "";
    }

    public static class Input extends InputBase {
        public static final String URL = "/mcourse/ocr/guideinfo";

        private Input() {
            __aClass = OCRGuideInfo.class;
            __url = URL;
            __method = METHOD_POST;
        }

        public static Input buildInput() {
            return new Input();
        }

        @Override
        public Map<String, Object> getParams() {
            return new HashMap<>();
        }

        @Override
        public String toString() {
            return RequestUtil.getHost(__pid) + URL;
        }
    }
}
