// Stand-in for the Tencent COS Android SDK (com.tencent.cos:cos-android): not served by Maven Central.
package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;

import java.io.File;

/**
 * The object store of this build: buckets are folders under the app's cache
 * (cos/<region>/<bucket>/), so an upload really copies the file and a later read finds it.
 * Credentials are fetched from the provider for each upload, as the SDK does.
 */
public class CosXmlSimpleService {
    private final Context context;
    private final CosXmlServiceConfig config;
    private final BasicLifecycleCredentialProvider credentialProvider;

    public CosXmlSimpleService(Context context, CosXmlServiceConfig config, BasicLifecycleCredentialProvider credentialProvider) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.config = config;
        this.credentialProvider = credentialProvider;
    }

    public CosXmlServiceConfig getConfig() {
        return config;
    }

    public BasicLifecycleCredentialProvider getCredentialProvider() {
        return credentialProvider;
    }

    /** The local file that holds the object. */
    public File objectFile(String bucket, String cosPath) {
        String region = config == null || config.getRegion() == null ? "default" : config.getRegion();
        String path = cosPath == null ? "" : cosPath.replace("..", "_");
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        return new File(new File(new File(new File(context.getCacheDir(), "cos"), region), bucket), path);
    }
}
