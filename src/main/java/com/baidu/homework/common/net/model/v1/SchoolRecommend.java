/*
 * Requests suggested schools and holds them as SchoolItem entries, the same type the school search
 * reply uses. The Input has no fields and does not override getParams, so its parameters are
 * whatever InputBase provides.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.base.RequestUtil;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.net.model.v1.common.SchoolItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Schools suggested to the user (near them or chosen by classmates) for the school chooser.
 */
public class SchoolRecommend implements Serializable {
    public List<SchoolItem> list = new ArrayList<>();

    public static class Input extends InputBase {
        public static final String URL = "/mcourse/user/schoolrecommend";

        private Input() {
            __aClass = SchoolRecommend.class;
            __url = URL;
            __method = METHOD_POST;
        }

        public static Input buildInput() {
            return new Input();
        }

        @Override
        public String toString() {
            // No question mark is added here, so the string is the host plus the path only.
            return RequestUtil.getHost(__pid) + URL;
        }
    }
}
