package com.dradenor.yike.ai.teaching.data;

import com.baidu.homework.base.RequestUtil;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The speech-evaluation signature the server gives: signature and its timeStamp (both empty when
 * it could not be had).
 */
public class ReqLanvatiaSignData implements Serializable {
    public String signature = "";
    public String timeStamp = "";

    @Override
    public String toString() {
        return "ReqLanvatiaSignData{signature='" + signature + "', timeStamp='" + timeStamp + "'}";
    }

    public static class Input extends InputBase {
        public static final String URL = "/classai/teaching/lanvatiasign";

        private Input() {
            __aClass = ReqLanvatiaSignData.class;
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
