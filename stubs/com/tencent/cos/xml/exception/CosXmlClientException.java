// Stand-in for the Tencent COS Android SDK (com.tencent.cos:cos-android): not served by Maven Central.
package com.tencent.cos.xml.exception;

/** A failure on this side: bad arguments, missing file, no credentials. */
public class CosXmlClientException extends Exception {
    public final int errorCode;

    public CosXmlClientException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
