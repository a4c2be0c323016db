/*
 * Response model for the AI write token request; its token field starts as an empty string. The
 * nested Input describes the request: it records this class as the response type and
 * /classai/ws/token as the path, sends no parameters, and prints as the host plus that path.
 */
package com.dradenor.yike.mvp.aiwrite;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import app.context.BelvoZoManager;

public class AIWriteStartTokenInfo implements Serializable {

    /**
     * Empty rather than null until a response fills it.
     */
    public String token = "";

    public static class Input extends InputBase {
        public static ChangeQuickRedirect changeQuickRedirect;

        public static final String URL = "/classai/ws/token";

        /**
         * Private, so instances come only from buildInput.
         */
        private Input() {
            __aClass = AIWriteStartTokenInfo.class;
            __url = URL;
            __method = 0;
        }

        public static Input buildInput() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 40746, new Class[0], Input.class);
            if (result.isSupported) {
                return (Input) result.result;
            }
            return new Input();
        }

        @Override
        public Map<String, Object> getParams() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40744, new Class[0], Map.class);
            if (result.isSupported) {
                return (Map) result.result;
            }
            // A fresh empty map on each call; no query parameters are added.
            Map<String, Object> params = new HashMap<>();
            return params;
        }

        @Override
        public String toString() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40745, new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }

            // With host H the result is H + "/classai/ws/token?", with nothing after the "?"
            // because getParams is empty.
            return BelvoZoManager.getHost() + URL + "?";
        }
    }


}
