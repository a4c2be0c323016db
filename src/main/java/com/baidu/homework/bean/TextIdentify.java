package com.baidu.homework.bean;

import com.baidu.homework.base.RequestUtil;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Text recognition of a photo (the OCR scan of a book cover or a card): the photo goes up as the
 * multipart part "file", the answer is what was read from it.
 */
public class TextIdentify implements Serializable {
    public ScanInfo info = new ScanInfo();

    /** What the scan read. */
    public static class ScanInfo implements Serializable {
        /** The account (card number) printed on the scanned card. */
        public String account = "";
    }

    public static class Input extends InputBase {
        public static final String URL = "/mcourse/ocr/textidentify";

        private Input() {
            __aClass = TextIdentify.class;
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
