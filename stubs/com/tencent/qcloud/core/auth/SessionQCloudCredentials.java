// Stand-in for the Tencent Cloud core SDK (com.tencent.qcloud:qcloud-foundation): not served by Maven Central.
package com.tencent.qcloud.core.auth;

/** Temporary credentials: id, key, session token, valid from start to expiry (seconds since 1970). */
public class SessionQCloudCredentials implements QCloudLifecycleCredentials {
    private final String secretId;
    private final String secretKey;
    private final String token;
    private final long startTime;
    private final long expiredTime;

    public SessionQCloudCredentials(String secretId, String secretKey, String token, long startTime, long expiredTime) {
        this.secretId = secretId;
        this.secretKey = secretKey;
        this.token = token;
        this.startTime = startTime;
        this.expiredTime = expiredTime;
    }

    @Override
    public String getSecretId() {
        return secretId;
    }

    public String getToken() {
        return token;
    }

    @Override
    public boolean isExpired() {
        return expiredTime > 0 && System.currentTimeMillis() / 1000 >= expiredTime;
    }
}
