/*
 * Describes one submit request to the interaction endpoint and the reply it is read into. The
 * outer class holds the reply fields status, uname, avatar and content. The nested Input carries
 * six request values, and callers create it only through buildInput because the constructor is
 * private. getParams hands those values over as a map, and toString renders them as a full URL
 * with an encoded query. Every method first calls PatchProxy.proxy and, whenever that result
 * reports isSupported, returns the patched result instead of running its own body.
 */
package com.dradenor.yike.mvp.allspeak;

import com.baidu.homework.base.RequestUtil;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.utils.TextUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class BookVideoSpeakSubmit implements Serializable {
    /**
     * Reply fields start at 0 and empty strings, so an instance whose fields are never assigned
     * holds no nulls.
     */
    public long status = 0;

    public String uname = "";

    public String avatar = "";

    public String content = "";

    public static class Input extends InputBase {

        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * toString appends this same path as its own literal, so a change here has to be repeated
         * there.
         */
        public static final String URL = "/interactproxy/api/submit";


        public long liveRoomId;

        public String pathInfo;

        public int interactId;

        public long lessonId;

        public long courseId;

        public String classCommonData;

        /**
         * __pid is left empty, and toString passes that empty value to RequestUtil.getHost.
         */
        private Input(long liveRoomId, String pathInfo, int interactId, long lessonId, long courseId, String classCommonData) {
            this.__aClass = BookVideoSpeakSubmit.class;
            this.__url = URL;
            this.__pid = "";
            this.__method = 1;


            this.liveRoomId = liveRoomId;

            this.pathInfo = pathInfo;

            this.interactId = interactId;

            this.lessonId = lessonId;

            this.courseId = courseId;

            this.classCommonData = classCommonData;

        }


        public static Input buildInput(long liveRoomId, String pathInfo, int interactId, long lessonId, long courseId, String classCommonData) {
            // The argument array and the Class array mirror the method signature, with primitives
            // boxed and described by Long.TYPE and Integer.TYPE, so a patch receives the same six
            // values in the same order.
            PatchProxyResult patchProxy = PatchProxy.proxy(new Object[]{Long.valueOf(liveRoomId), pathInfo, Integer.valueOf(interactId), Long.valueOf(lessonId), Long.valueOf(courseId), classCommonData}, null, changeQuickRedirect, true, 40904, new Class[]{Long.TYPE, String.class, Integer.TYPE, Long.TYPE, Long.TYPE, String.class}, Input.class);
            return patchProxy.isSupported ? (Input) patchProxy.result : new Input(liveRoomId, pathInfo, interactId, lessonId, courseId, classCommonData);
        }

        @Override
        public Map<String, Object> getParams() {
            PatchProxyResult patchProxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40902, new Class[0], Map.class);
            if (patchProxy.isSupported) {
                return (Map) patchProxy.result;
            }
            // A fresh HashMap is built on each call. Numbers are boxed, and a null pathInfo or
            // classCommonData is stored as a null value rather than left out.
            Map<String, Object> params = new HashMap<>();
            params.put("liveRoomId", Long.valueOf(liveRoomId));
            params.put("pathInfo", pathInfo);
            params.put("interactId", Integer.valueOf(interactId));
            params.put("lessonId", Long.valueOf(lessonId));
            params.put("courseId", Long.valueOf(courseId));
            params.put("classCommonData", classCommonData);
            return params;
        }

        @Override
        public String toString() {
            PatchProxyResult patchProxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40903, new Class[0], String.class);
            if (patchProxy.isSupported) {
                return (String) patchProxy.result;
            }
            StringBuilder sb = new StringBuilder();
            sb.append(RequestUtil.getHost(__pid));
            sb.append("/interactproxy/api/submit");
            // Every parameter, the first included, is prefixed with '&', so the query opens as
            // '?&'. For example, liveRoomId 5 and interactId 3 give
            // '.../interactproxy/api/submit?&liveRoomId=5&pathInfo=...&interactId=3&...'. Only the
            // two strings pass through TextUtil.encode; numbers are appended as plain decimals.
            sb.append("?");
            sb.append("&liveRoomId=");
            sb.append(liveRoomId);
            sb.append("&pathInfo=");
            sb.append(TextUtil.encode(pathInfo));
            sb.append("&interactId=");
            sb.append(interactId);
            sb.append("&lessonId=");
            sb.append(lessonId);
            sb.append("&courseId=");
            sb.append(courseId);
            sb.append("&classCommonData=");
            sb.append(TextUtil.encode(classCommonData));

            return sb.toString();
        }
    }


}
