// Stand-in for the Tencent COS Android SDK (com.tencent.cos:cos-android): not served by Maven Central.
package com.tencent.cos.xml.transfer;

/** Transfer options (defaults only). */
public class TransferConfig {
    private TransferConfig() {
    }

    public static class Builder {
        public TransferConfig build() {
            return new TransferConfig();
        }
    }
}
