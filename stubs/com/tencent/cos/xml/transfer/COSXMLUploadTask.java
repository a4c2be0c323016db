// Stand-in for the Tencent COS Android SDK (com.tencent.cos:cos-android): not served by Maven Central.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlSimpleService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * One upload: copies the file into the service's store on a background thread. The listener
 * hears the outcome once, also when it is set after the upload ended.
 */
public class COSXMLUploadTask {
    private final CosXmlSimpleService service;
    private final CosXmlRequest request;
    private final String srcPath;
    private CosXmlResultListener listener;
    private CosXmlResult result;
    private CosXmlClientException failure;
    private boolean told;

    COSXMLUploadTask(CosXmlSimpleService service, String bucket, String cosPath, String srcPath) {
        this.service = service;
        this.request = new CosXmlRequest(bucket, cosPath);
        this.srcPath = srcPath;
    }

    void start() {
        Thread thread = new Thread(this::run, "cos-upload");
        thread.setDaemon(true);
        thread.start();
    }

    private void run() {
        CosXmlResult ok = null;
        CosXmlClientException error = null;
        try {
            QCloudLifecycleCredentials credentials = service.getCredentialProvider() == null
                    ? null : service.getCredentialProvider().fetchNewCredentials();
            if (credentials == null) {
                throw new CosXmlClientException(10001, "no credentials");
            }
            if (credentials.isExpired()) {
                throw new CosXmlClientException(10002, "credentials expired");
            }
            File src = new File(srcPath == null ? "" : srcPath);
            if (!src.isFile()) {
                throw new CosXmlClientException(10003, "no such file: " + srcPath);
            }
            File target = service.objectFile(request.bucket, request.cosPath);
            File parent = target.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                throw new CosXmlClientException(10004, "can't store " + request.cosPath);
            }
            try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            // Nothing goes over the network here. The object is a copy under the app cache, and
            // accessUrl is that copy's file: URI, whereas the COS SDK uploads to the bucket and
            // returns the object's COS URL.
            ok = new CosXmlResult(200, target.toURI().toString());
        } catch (CosXmlClientException e) {
            error = e;
        } catch (Exception e) {
            error = new CosXmlClientException(10000, String.valueOf(e.getMessage()));
        }
        synchronized (this) {
            result = ok;
            failure = error;
        }
        tell();
    }

    public void setCosXmlResultListener(CosXmlResultListener listener) {
        synchronized (this) {
            this.listener = listener;
        }
        tell();
    }

    private void tell() {
        CosXmlResultListener l;
        CosXmlResult ok;
        CosXmlClientException error;
        synchronized (this) {
            if (told || listener == null || (result == null && failure == null)) {
                return;
            }
            told = true;
            l = listener;
            ok = result;
            error = failure;
        }
        if (ok != null) {
            l.onSuccess(request, ok);
        } else {
            // This stub only ever fails with a client exception and always passes null for
            // serviceException, whereas the COS SDK reports errors answered by the server there.
            l.onFail(request, error, null);
        }
    }
}
