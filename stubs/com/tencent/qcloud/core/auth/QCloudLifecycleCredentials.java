// Stand-in for the Tencent Cloud core SDK (com.tencent.qcloud:qcloud-foundation): not served by Maven Central.
package com.tencent.qcloud.core.auth;

/** Credentials valid for a time. */
public interface QCloudLifecycleCredentials {
    String getSecretId();

    /** True once the validity ended. */
    boolean isExpired();
}
