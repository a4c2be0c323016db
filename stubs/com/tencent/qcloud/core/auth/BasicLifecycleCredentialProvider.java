// Stand-in for the Tencent Cloud core SDK (com.tencent.qcloud:qcloud-foundation): not served by Maven Central.
package com.tencent.qcloud.core.auth;

/** Supplies fresh credentials when a transfer needs them. */
public abstract class BasicLifecycleCredentialProvider {
    public abstract QCloudLifecycleCredentials fetchNewCredentials() throws Exception;
}
