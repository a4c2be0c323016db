package com.baidu.homework.imsdk;

/**
 * One message of the classroom's long connection: its kind (sign_no: 50001 "new messages",
 * 50003 "messages follow"), the product it is for (appId), the versions it moves the message
 * store from and to, and its body (for 50003 the room's signals).
 */
public class ImSdkChannel {
    public int sign_no;
    public String appId = "";
    public long preversionId;
    public long curversionId;
    /** The body: for 50003 a JSON array of the room's signals (each a signal's JSON). */
    public String data = "";

    @Override
    public String toString() {
        return "ImSdkChannel{sign_no=" + sign_no + ", appId='" + appId + "', preversionId=" + preversionId
                + ", curversionId=" + curversionId + ", data=" + data + "}";
    }
}
