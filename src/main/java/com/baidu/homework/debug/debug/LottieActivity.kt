/*
 * Provides a landscape debug screen that downloads a Lottie animation from a typed URL, caches it
 * under a hashed file name and plays it in a view sized from dp inputs, while showing live memory,
 * CPU and frame-rate readings. The load button stays disabled until a valid size is applied. Each
 * load waits for showInitialMemory to record a baseline PSS, so the gap readout shows growth after
 * loading. A runnable on its own HandlerThread samples PSS and CPU every second and posts text to
 * the UI thread; onResume starts it, and onPause and onDestroy stop it.
 */
package com.baidu.homework.debug.debug

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Debug
import android.os.Environment
import android.os.Handler
import android.os.HandlerThread
import android.os.Process
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.zhilinzhixue.R

import java.io.File
import java.io.FileOutputStream
import java.security.MessageDigest
import java.util.zip.ZipInputStream

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.OkHttpClient
import okhttp3.Request

class LottieActivity : AppCompatActivity() {

    internal lateinit var gapMemText: TextView

    private var stopMonitor: (() -> Unit)? = null // 停止者
    private var startMonitor: (() -> Unit)? = null // 启动者
    private var cores = 0 // CPU 核数
    private var lastCpuTime = 0L // 上一次进程 CPU 时间
    private var lastWallTime = 0L // 上一次系统运行时间
    private var nowCpu = 0L // 当前进程 CPU 时间
    private var nowWall = 0L // 当前系统运行时间
    private var cpuDiff = 0L // 两次采样间的 CPU 时间差
    private var wallDiff = 0L // 两次采样间的运行时间差

    private lateinit var btnApply: Button
    private lateinit var button1: Button
    private lateinit var cbHardwareAcceleration: CheckBox
    private lateinit var lottieView: LottieAnimationView
    /**
     * Nullable, unlike the other views, and dereferenced with !! only once, when the monitor is
     * built in onCreate.
     */
    private var memText: TextView? = null
    private lateinit var peakMemText: TextView

    private lateinit var initmemText: TextView
    private lateinit var cpuText: TextView
    /**
     * Written by the monitor thread and read on the UI thread; it only ever grows, so it keeps the
     * highest PSS seen since the activity was created.
     */
    internal var peakMb = 0.0
    /**
     * Stays 0.0 until showInitialMemory finishes; the monitor treats 0.0 as "not yet measured" and
     * colours the gap text blue.
     */
    internal var initialMemMb = 0.0
    private lateinit var fpsText: TextView
    private lateinit var urlEditText: EditText
    /**
     * Gate for the load button: set only after a valid width and height have been applied, and
     * never cleared again.
     */
    private var isSizeApplied = false

    private lateinit var etWidth: EditText
    private lateinit var etHeight: EditText

    /**
     * 获取当前进程占用的 CPU 百分比（近似值，已按核心数平均）
     */
    private fun getAppCpuPercent(): Double {
        // Both clocks are in milliseconds, so the ratio of their differences is the fraction of
        // one core used; dividing by the core count spreads it over all cores. Example: 400 ms CPU
        // in 1000 ms wall time on 8 cores gives 400 / 1000 * 100 / 8 = 5.0 %.
        cores = Runtime.getRuntime().availableProcessors().toInt()

        // 获取当前时间和 CPU 时间（毫秒）
        nowCpu = Process.getElapsedCpuTime() // 进程总 CPU 时间
        nowWall = SystemClock.elapsedRealtime() // 系统运行时间

        // 计算时间差（毫秒）
        cpuDiff = nowCpu - lastCpuTime
        // The first call compares against zero, so its result averages CPU since the process
        // started over the time since boot rather than over one sampling interval.
        wallDiff = nowWall - lastWallTime

        // 更新历史值
        lastCpuTime = nowCpu
        lastWallTime = nowWall

        // 避免除零错误
        return if (wallDiff > 0) {
            // 公式：(CPU时间差 / 系统时间差) * 100 / 核心数
            (cpuDiff.toDouble() / wallDiff) * 100 / cores
        } else {
            0.0
        }
    }


    // 获取保存文件，优先使用应用私有的外部下载目录
    private fun getSaveFileWithPermissionCheck(fileName: String): File {
        // 使用应用私有目录，不需要特殊权限
        val downloadDir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
        // getExternalFilesDir returns null when shared storage is unavailable, hence the fallback
        // to internal files.
        if (downloadDir != null) {
            return File(downloadDir, fileName)
        }

        // 如果外部存储不可用，使用内部存储
        val internalDir = filesDir
        return File(internalDir, fileName)
    }


    // 根据文件头判断是否为 zip 文件
    private fun isZipFile(file: File): Boolean {
        // Compares the first four bytes with the ZIP local file header signature ("PK" followed by
        // 3 and 4); a file shorter than four bytes or an I/O error counts as not ZIP, so it goes
        // to the JSON parser.
        return try {
            file.inputStream().use { inputStream ->
                val header = ByteArray(4)
                inputStream.read(header) == 4 &&
                        header[0] == 'P'.code.toByte() &&
                        header[1] == 'K'.code.toByte() &&
                        header[2] == 3.toByte() &&
                        header[3] == 4.toByte()
            }
        } catch (e: Exception) {
            false
        }
    }


    private fun loadLottieFromFile(file: File) {
        try {
            // The file type is sniffed from its contents, not its name, so a ZIP saved under a
            // ".json" cache name still loads through the ZIP path.
            val task = when {
                isZipFile(file) -> {
                    LottieCompositionFactory.fromZipStreamSync(ZipInputStream(file.inputStream()), file.name)
                }
                else -> {
                    LottieCompositionFactory.fromJsonInputStreamSync(file.inputStream(), file.name)
                }
            }

            // A null value means parsing failed; the synchronous result carries the error instead
            // of throwing, so this branch handles it and returns.
            val composition = task.value ?: run {
                Toast.makeText(this, "Lottie 加载失败", Toast.LENGTH_SHORT).show()
                return
            }

            // Acts as a play/stop toggle: a second load while playing stops and hides the view
            // instead of switching animations, although the file has already been parsed above.
            if (lottieView.isAnimating) {
                lottieView.cancelAnimation()
                lottieView.visibility = View.GONE
                Toast.makeText(this, "暂停播放，再次点击播放", Toast.LENGTH_SHORT).show()
            } else {
                lottieView.setComposition(composition)
                lottieView.playAnimation()
                lottieView.repeatCount = ValueAnimator.INFINITE
                lottieView.visibility = View.VISIBLE
            }
            Log.d("DebugLottie", "动画尺寸: ${composition.bounds}, 时长: ${composition.duration}")

        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(this, "Lottie 加载失调用失败: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }


    private fun loadlottieformurl(url: String) {

        // The cache name depends only on the URL, so a URL already downloaded is played from disk
        // without a network request.
        var saveFile = getSaveFileWithPermissionCheck(urlToFileName(url))


        // 如果文件已存在，直接使用
        if (saveFile.exists()) {

            // Even the cached path waits for the baseline memory measurement (about three seconds)
            // before loading, so the baseline never includes the new animation.
            showInitialMemory {
                // 直接播放 lottie
                loadLottieFromFile(saveFile)
                Toast.makeText(this, "已从缓存中加载", Toast.LENGTH_SHORT).show()
            }

            return
        }

        // 显示加载弹窗
        LoadingDialog.show(this, "下载lottie动画中...")

        // The blocking download runs on the IO dispatcher; dismissing the dialog and touching
        // views must happen back on Main.
        lifecycleScope.launch(Dispatchers.IO) {
            val success: Boolean = downloadJsonFile(url, saveFile)
            withContext(Dispatchers.Main) {
                LoadingDialog.dismiss() // 隐藏加载弹窗

                if (success) {
                    Toast.makeText(this@LottieActivity, "下载完成", Toast.LENGTH_SHORT).show()
                    showInitialMemory {
                        loadLottieFromFile(saveFile)
                    }

                } else {
                    Toast.makeText(this@LottieActivity, "下载失败", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }


    // dp 转 px
    private fun dpToPx(context: Context, dp: Int): Int {
        // Adding 0.5 before truncating rounds to the nearest pixel. Example: 10 dp at density 2.75
        // gives 27.5 + 0.5 = 28 px.
        return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }

    /**
     * Returns a start/stop pair that both act on the same handler and runnable; the HandlerThread
     * is created here once and reused across every start and stop.
     */
    private fun setupPssMemoryMonitor(textView: TextView): Pair<(() -> Unit), (() -> Unit)> {
        val handlerThread = HandlerThread("MemoryMonitorThread").apply { start() }
        val handler = Handler(handlerThread.looper)


        // 用于存储采样结果（初始化为0）
        var usedMb = 0.0
        var cpuUsage = 0.0
        var gapMb = 0.0

        val memoryInfo = Debug.MemoryInfo()
        // 复用的文本缓冲
        val sb = StringBuilder(64)
        val peaksb = StringBuilder(64)
        val cpusb = StringBuilder(64)
        val gapMemsb = StringBuilder(64)

        // CPU阈值常量
        val CPU_THRESHOLD = 20.0
        val MEM_THRESHOLD = 30.0


        val collector = object : Runnable {
            override fun run() {
                Debug.getMemoryInfo(memoryInfo)
                // totalPss is reported in kilobytes, so dividing by 1024.0 gives MB; for example
                // 153600 kB becomes 150.0 MB.
                usedMb = memoryInfo.totalPss / 1024.0 // PSS(Proportional Set Size)是进程独占和与其他进程共享的内存总和, 更准确反映了应用的真实内存占用

                // 更新内存峰值
                if (peakMb < usedMb) {
                    peakMb = usedMb // 更新峰值
                }


                cpuUsage = getAppCpuPercent()
                // Growth over the baseline; before the baseline exists this equals the full PSS,
                // which is why the colour check below tests initialMemMb first.
                gapMb = usedMb - initialMemMb

                runOnUiThread {
                    // 清空StringBuilder并重用
                    sb.clear()
                    sb.append("实时内存: ").append(String.format("%.1f", usedMb)).append(" MB")

                    peaksb.clear()
                    peaksb.append("内存峰值: ").append(String.format("%.1f", peakMb)).append(" MB")

                    cpusb.clear()
                    cpusb.append("CPU: ").append(String.format("%.1f", cpuUsage)).append("%")

                    gapMemsb.clear()
                    gapMemsb.append("内存: ").append(String.format("%.1f", gapMb)).append(" MB")

                    // 更新UI
                    this@LottieActivity.peakMemText.setText(peaksb)
                    textView.setText(sb)
                    cpuText.setText(cpusb)
                    if (cpuUsage < CPU_THRESHOLD) {
                        cpuText.setTextColor(Color.GREEN)
                    } else {
                        cpuText.setTextColor(Color.RED)
                    }

                    gapMemText.setText(gapMemsb)
                    // Example: PSS 180 MB over a baseline of 160 MB is a 20 MB gap, under the 30
                    // MB limit, so the text turns green; 200 MB would turn it red.
                    if (initialMemMb == 0.0) {
                        gapMemText.setTextColor(Color.BLUE) // 尚未测得初始内存
                    } else if (gapMb < MEM_THRESHOLD) {
                        gapMemText.setTextColor(Color.GREEN)
                    } else {
                        gapMemText.setTextColor(Color.RED)

                    }
                }
                // The runnable reposts itself, so one post keeps a once-per-second chain running
                // until stop removes the pending callback.
                handler.postDelayed(this, 1000)
            }
        }

        // Removing before posting ensures repeated starts (each onResume) never run two
        // overlapping chains.
        val start: () -> Unit = {
            handler.removeCallbacks(collector)
            handler.post(collector)
        }
        // Stop removes the pending tick and, once the activity is destroyed, ends the looper thread.
        val stop: () -> Unit = {
            handler.removeCallbacks(collector)
            if (isDestroyed) handlerThread.quitSafely()

        }
        return start to stop
    }


    private fun showInitialMemory(onMeasured: () -> Unit) {
        // Runs on the main dispatcher of lifecycleScope, so the delays do not block the UI and the
        // coroutine, with its callback, is cancelled if the activity is destroyed first.
        lifecycleScope.launch {
            delay(2000) // 等待页面稳定后再测量
            // 主动触发一次GC, 等待GC完成（避免连续调用）
            Runtime.getRuntime().gc()
            System.runFinalization() // 等待终结器执行
            delay(1000)

            val memoryInfo = Debug.MemoryInfo()
            Debug.getMemoryInfo(memoryInfo)
            // Setting this field also switches the monitor's gap readout from blue to threshold
            // colours on its next tick.
            initialMemMb = memoryInfo.totalPss / 1024.0
            initmemText.text = "初始内存: %.1f MB".format(initialMemMb)
            onMeasured.invoke()
        }
    }

    /**
     * Counts animator update callbacks and, once at least 100 ms have passed, converts them to a
     * rate. Example: 6 updates in 100 ms gives 6 * 1000.0 / 100 = 60 FPS.
     */
    private fun showLottieFps() {
        var frameCount = 0
        var lastTime = System.currentTimeMillis()
        // Called from both onCreate and onResume, so existing listeners are cleared first to keep
        // the count from doubling.
        lottieView.removeAllUpdateListeners()
        lottieView.addAnimatorUpdateListener {
            frameCount++
            val now = System.currentTimeMillis()
            if (now - lastTime >= 100) {
                val fps = (frameCount * 1000.0 / (now - lastTime))
                fpsText.text = "FPS: ${fps.toInt()}"
                frameCount = 0
                lastTime = now
            }
        }
    }

    /**
     * 下载JSON文件到指定文件
     */
    fun downloadJsonFile(url: String, saveFile: File): Boolean {
        // Makes a blocking call, so it must run off the main thread. Any failure, including a
        // non-2xx status turned into an exception, deletes the partial file and returns false,
        // which stops a broken file from being treated as cached.
        return try {
            Log.d("LottieActivity", "开始下载: $url")
            val client = OkHttpClient()
            val request = Request.Builder().url(url).build()

            client.newCall(request).execute().use { response ->
                Log.d("LottieActivity", "响应码: ${response.code}")
                if (!response.isSuccessful) {
                    val errorBody = response.body?.string() ?: "无错误详情"
                    Log.e("LottieActivity", "下载失败详情: ${response.code} - $errorBody")
                    throw Exception("下载失败: ${response.code} - $errorBody")
                }

                response.body?.byteStream()?.use { inputStream ->
                    FileOutputStream(saveFile).use { outputStream ->
                        inputStream.copyTo(outputStream)
                    }
                }
            }
            Log.d("LottieActivity", "下载成功: $url")
            true
        } catch (e: Exception) {
            Log.e("LottieActivity", "下载异常", e)
            e.printStackTrace()
            saveFile.delete()
            false
        }

    }
    

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the activity is created in landscape.
        requestedOrientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lottie)

        lottieView = requireViewById(R.id.lottie_animation_view)
        memText = findViewById(R.id.tv_mem)
        urlEditText = requireViewById(R.id.et_lottie_url)
        etWidth = requireViewById(R.id.et_width)
        etHeight = requireViewById(R.id.et_height)
        btnApply = requireViewById(R.id.btn_apply_size)
        gapMemText = requireViewById(R.id.tv_mem_gap)
        button1 = requireViewById(R.id.btn_load)
        // 初始状态禁用按钮并设置透明度
        button1.isEnabled = false
        button1.alpha = 0.5f
        initmemText = requireViewById(R.id.tv_initial_mem)
        peakMemText = requireViewById(R.id.tv_mem_peak)
        cpuText = requireViewById(R.id.tv_cpu)
        initmemText.text = "初始内存: 待获取"
        fpsText = requireViewById(R.id.tv_fps)
        cbHardwareAcceleration = requireViewById(R.id.cb_hardware_acceleration)

        // The monitor is only built here; sampling starts in onResume, which follows onCreate.
        val (start, stop) = setupPssMemoryMonitor(memText!!)
        startMonitor = start
        stopMonitor = stop

        button1.setOnClickListener {
            // 检查动画尺寸是否已设置
            if (!isSizeApplied) {
                Toast.makeText(this, "请先设置动画尺寸", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // 获取输入的 URL
            val url = urlEditText.text.toString().trim()
            if (url.isNotEmpty()) {
                Log.d("LottieActivity", "url: $url")
                loadlottieformurl(url)
            } else {
                Toast.makeText(this, "请输入有效的url", Toast.LENGTH_SHORT).show()
            }
        }

        // 应用尺寸按钮点击事件
        btnApply.setOnClickListener {
            // Both values must parse as integers and be positive; otherwise the size is left
            // unchanged and the button stays locked.
            val widthDp = etWidth.text.toString().toIntOrNull()
            val heightDp = etHeight.text.toString().toIntOrNull()

            if (widthDp != null && heightDp != null && widthDp > 0 && heightDp > 0) {
                // 将 dp 转换为 px
                val widthPx = dpToPx(this, widthDp)
                val heightPx = dpToPx(this, heightDp)

                // 获取 LottieAnimationView 的 LayoutParams
                val layoutParams = lottieView.layoutParams

                // 设置新的宽高
                layoutParams.width = widthPx
                layoutParams.height = heightPx

                // 应用新的 LayoutParams
                lottieView.layoutParams = layoutParams
                isSizeApplied = true
                // 启用按钮并恢复透明度
                button1.isEnabled = true
                button1.alpha = 1f
                // 未在播放时开始播放动画
                if (!lottieView.isAnimating) {
                    lottieView.playAnimation()
                }
            } else {
                Toast.makeText(this, "请输入有效的 dp 数值", Toast.LENGTH_SHORT).show()
            }
        }


        // 硬件加速开关事件
        cbHardwareAcceleration.setOnCheckedChangeListener { _, isChecked ->
            lottieView.setRenderMode(if (isChecked) com.airbnb.lottie.RenderMode.HARDWARE else com.airbnb.lottie.RenderMode.SOFTWARE)
            Toast.makeText(this, if (isChecked) "已启用硬件加速" else "已禁用硬件加速", Toast.LENGTH_SHORT).show()

        }


        showLottieFps()
    }

    override fun onDestroy() {
        // 停止监控
        stopMonitor?.invoke() // 调用停止lambda function
        // The dialog lives in a singleton holding this activity's context, so it is dismissed and
        // released here.
        LoadingDialog.dismiss()
        // 停止Lottie动画
        lottieView.cancelAnimation()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Sampling pauses while the activity is in the background and resumes via onResume.
        stopMonitor?.invoke()
    }

    override fun onResume() {
        super.onResume()
        startMonitor?.invoke() // 调用启动lambda function
        showLottieFps()

    }

    companion object {
        @JvmStatic
        fun createIntent(context: Context): Intent {
            // Builds an explicit intent for this screen with no extras.
            return Intent(context, LottieActivity::class.java)
        }
    }

    // 将URL转换为有效的文件名
    fun urlToFileName(url: String): String {
        // MD5 yields 16 bytes and each is formatted as two lowercase hex digits, so every name is
        // 32 characters plus ".json".
        val md5 = MessageDigest.getInstance("MD5")
        val digest = md5.digest(url.toByteArray())
        return digest.joinToString("") { "%02x".format(it) } + ".json"
    }

    /**
     * 加载弹窗管理类
     */
    object LoadingDialog {
        private var dialog: AlertDialog? = null

        /**
         * 显示加载弹窗
         * @param context 上下文
         * @param message 提示信息
         */
        fun show(context: Context, message: String = "加载中...") {
            // A second show while one is visible is ignored, so its message is not applied.
            if (dialog?.isShowing == true) return

            val progressBar = ProgressBar(context)
            progressBar.isIndeterminate = true

            dialog = AlertDialog.Builder(context)
                .setView(progressBar)
                .setMessage(message)
                .setCancelable(false)
                .create()

            dialog?.show()
        }

        /**
         * 隐藏加载弹窗
         */
        fun dismiss() {
            dialog?.dismiss()
            // Dropping the reference lets the next show build a fresh dialog with the new context.
            dialog = null
        }
    }
}
