/*
 * Runs a three-step speech recognition chain for one local audio file. It first fetches temporary
 * cloud storage credentials through HybridPageListener, then uploads the file to Tencent COS with
 * them, then sends the returned dwUrl and the session id to a transcription request. Each step
 * starts the next from its success callback, so control moves asynchronously from getCredentials
 * to uploadToCos to callAsrApi. The shared isRequesting flag is set at entry and cleared either on
 * transcription success or through resetAndFail on each failure path, so every exit must clear it
 * or later calls are rejected.
 */
package com.baidu.homework.activity.web.actions.audio2.net

import android.app.Activity
import android.text.TextUtils

import com.dradenor.yike.mvp.util.L as l
import com.baidu.homework.activity.web.actions.audio2.model.InputAsrTranscribe
import com.baidu.homework.activity.web.actions.audio2.model.InputCredentials
import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.NetError
import com.tencent.cos.xml.CosXmlServiceConfig
import com.tencent.cos.xml.CosXmlSimpleService
import com.tencent.cos.xml.exception.CosXmlClientException
import com.tencent.cos.xml.exception.CosXmlServiceException
import com.tencent.cos.xml.listener.CosXmlResultListener
import com.tencent.cos.xml.model.CosXmlRequest
import com.tencent.cos.xml.model.CosXmlResult
import com.tencent.cos.xml.transfer.TransferConfig
import com.tencent.cos.xml.transfer.TransferManager
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials
import com.tencent.qcloud.core.auth.SessionQCloudCredentials

import hybrid.HybridPageListener

/**
 * 语音识别网络工具类
 * 负责：COS 凭证获取 -> 文件上传 -> ASR 语音识别
 */
object AsrNetUtil {

    private const val TAG = "AsrNetUtil"
    
    /**
     * Volatile so a value written from a network or upload callback thread is seen by the next
     * caller of uploadAndRecognize; the private setter keeps the flag owned by this object.
     */
    @Volatile
    var isRequesting : Boolean = false
        private set

    /**
     * 一键识别：自动完成凭证获取、上传、识别
     *
     * @param activity 上下文
     * @param filePath 本地音频文件路径
     * @param sessionId 会话ID
     * @param onSuccess 识别成功回调 (text: String)
     * @param onFail 识别失败回调 (code: Int)
     */
    fun uploadAndRecognize(
        activity: Activity,
        filePath: String,
        sessionId: String,
        onSuccess: ((text: String) -> Unit),
        onFail: (code: Int) -> Unit
    ) {
        // A call made while a chain is running fails at once with 429 and leaves the flag alone,
        // so the running chain still owns it and will clear it when it ends.
        if (isRequesting) {
            l.d(TAG, "正在识别中，重复调用")
            onFail(429)
            return
        }
        isRequesting = true
        l.d(TAG, "开始语音识别流程, filePath=$filePath")
        getCredentials(activity, filePath, sessionId, onSuccess, onFail)
    }

    /**
     * 步骤1：获取腾讯云临时凭证
     */
    private fun getCredentials(
        activity: Activity,
        filePath: String,
        sessionId: String,
        onSuccess: ((text: String) -> Unit),
        onFail: (code: Int) -> Unit
    ) {
        // The try only catches exceptions thrown while starting the request; failures reported
        // later arrive through the error listener, and both map to code 500.
        try {
            HybridPageListener.request(
                activity,
                InputCredentials.Input.buildInput(),
                object : Net.SuccessListener<InputCredentials>() {
                    override fun onResponse(response: InputCredentials?) {
                        // A non-empty dwUrl is required because callAsrApi later sends it as the
                        // audio reference; without it the chain ends with 500 before any upload
                        // starts.
                        if (response == null || TextUtils.isEmpty(response.dwUrl)) {
                            l.e(TAG, "获取凭证失败：返回数据为空")
                            resetAndFail(onFail, 500)
                            return
                        }
                        l.d(TAG, "获取凭证成功, bucket=${response.bucket}, dwUrl=${response.dwUrl}")
                        uploadToCos(activity, response, filePath, sessionId, onSuccess, onFail)
                    }
                },
                object : Net.ErrorListener() {
                    override fun onErrorResponse(error: NetError?) {
                        l.e(TAG, "获取凭证请求失败: ${error?.errorCode}")
                        resetAndFail(onFail, 500)
                    }
                }
            )
        } catch (e: Exception) {
            l.e(TAG, "获取凭证异常: ${e.message}")
            resetAndFail(onFail, 500)
        }
    }

    /**
     * 步骤2：使用临时凭证上传文件到腾讯云 COS
     */
    private fun uploadToCos(
        activity: Activity,
        credData: InputCredentials,
        filePath: String,
        sessionId: String,
        onSuccess: ((text: String) -> Unit),
        onFail: (code: Int) -> Unit
    ) {
        try {
            // 构建临时凭证提供器
            val cred = credData.credentials
            if (cred == null) {
                l.e(TAG, "COS 凭证为空")
                resetAndFail(onFail, 500)
                return
            }

            // Each time the SDK asks for credentials, the provider rebuilds them from the captured
            // cred and the response's start and expiry times, so it always hands back the same
            // temporary key rather than requesting a new one.
            val credentialProvider = object : BasicLifecycleCredentialProvider() {
                override fun fetchNewCredentials(): QCloudLifecycleCredentials? {
                    return SessionQCloudCredentials(
                        cred.tmpSecretId,
                        cred.tmpSecretKey,
                        cred.sessionToken,
                        credData.startTime,
                        credData.expiredTime
                    )
                }
            }

            // 构建 COS 服务配置（使用接口下发的 regionName）
            val regionName = credData.regionName
            // The region comes from the credential response and HTTPS is always on, so the client
            // targets whatever region the server chose.
            val serviceConfig = CosXmlServiceConfig.Builder()
                .setRegion(regionName)
                .isHttps(true)
                .builder()
            val cosXmlService = CosXmlSimpleService(
                activity.applicationContext,
                serviceConfig,
                credentialProvider
            )
            val transferConfig = TransferConfig.Builder().build()
            val transferManager = TransferManager(cosXmlService, transferConfig)

            // 构建 bucket 完整名称（bucket参数 + appId参数）
            val bucketName = "${credData.bucket}-${credData.appId}"
            // The object key is the server-supplied filename, not the local file name; the
            // transcription step refers to the upload only through dwUrl.
            val cosPath = credData.filename

            l.d(TAG, "开始 COS 上传, bucket=$bucketName, cosPath=$cosPath")

            val cosXmlUploadTask = transferManager.upload(
                bucketName,
                cosPath,
                filePath,
                null
            )

            cosXmlUploadTask.setCosXmlResultListener(object : CosXmlResultListener {
                // Success does not clear isRequesting here, because callAsrApi continues the chain
                // and clears the flag itself.
                override fun onSuccess(request: CosXmlRequest, result: CosXmlResult) {
                    l.d(TAG, "COS 上传成功")
                    // 上传成功，调用语音识别
                    callAsrApi(activity, credData.dwUrl, sessionId, onSuccess, onFail)
                }

                override fun onFail(
                    request: CosXmlRequest?,
                    clientException: CosXmlClientException?,
                    serviceException: CosXmlServiceException?
                ) {
                    l.e(TAG, "COS 上传失败: client=${clientException?.message}, service=${serviceException?.message}")
                    resetAndFail(onFail, 500)
                }
            })

        } catch (e: Exception) {
            l.e(TAG, "COS 上传异常: ${e.message}")
            resetAndFail(onFail, 500)
        }
    }

    /**
     * 步骤3：调用语音识别接口
     */
    private fun callAsrApi(
        activity: Activity,
        dwUrl: String,
        sessionId: String,
        onSuccess: ((text: String) -> Unit),
        onFail: (code: Int) -> Unit
    ) {
        try {
            HybridPageListener.request(
                activity,
                InputAsrTranscribe.Input.buildInput(dwUrl, sessionId),
                object : Net.SuccessListener<InputAsrTranscribe>() {
                    override fun onResponse(response: InputAsrTranscribe?) {
                        // The flag is cleared before onSuccess runs, so the callback may start a
                        // new recognition right away.
                        isRequesting = false
                        // A null response or null text is reported as success with an empty
                        // string, not as a failure.
                        val text = response?.text ?: ""
                        l.d(TAG, "ASR 识别完成, text=$text")
                        onSuccess.invoke(text)
                    }
                },
                object : Net.ErrorListener() {
                    override fun onErrorResponse(error: NetError?) {
                        l.e(TAG, "ASR 请求失败: ${error?.errorCode}")
                        resetAndFail(onFail, 500)
                    }
                }
            )
        } catch (e: Exception) {
            l.e(TAG, "ASR 请求异常: ${e.message}")
            resetAndFail(onFail, 500)
        }
    }

    /**
     * Common failure exit that clears the flag before calling onFail, so onFail may retry at once;
     * every failure in the chain passes 500 here, and only the busy rejection uses 429.
     */
    private fun resetAndFail(onFail: (code: Int) -> Unit, code: Int) {
        isRequesting = false
        onFail(code)
    }

}
