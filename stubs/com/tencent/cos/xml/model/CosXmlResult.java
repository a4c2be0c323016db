// Stand-in for the Tencent COS Android SDK (com.tencent.cos:cos-android): not served by Maven Central.
package com.tencent.cos.xml.model;

/** The result of a request: its status and where the object is. */
public class CosXmlResult {
    public final int httpCode;
    public final String accessUrl;

    public CosXmlResult(int httpCode, String accessUrl) {
        this.httpCode = httpCode;
        this.accessUrl = accessUrl;
    }
}
