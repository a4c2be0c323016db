/*
 * Base for live-class views: the layout from getLayoutRes is inflated into contentView as soon as
 * the object is built, and attachContent later puts it into the given container. It also exposes
 * its download code and a timestamp string based on approximate server time.
 */
package app.live.view

import android.view.LayoutInflater
import android.view.ViewGroup
import app.download.error.DownloadCode
import com.baidu.homework.common.utils.DateUtils
import com.baidu.homework.livecommon.base.LiveBaseActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 包含View的抽象类
 */
abstract class BaseLiveView(
    val activity: LiveBaseActivity?,
    private val container: ViewGroup?,
    val downloadCode: DownloadCode = DownloadCode.BLOCK_0
) : LayoutProvider {

    var contentView: ViewGroup? = null
        private set

    fun currentDownloadCode(): DownloadCode = downloadCode

    fun getCurrentTimeString(): String {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
        return format.format(Date(DateUtils.getApproximateServerTimeMillis()))
    }

    open fun inflateLayout() {
        contentView = LayoutInflater.from(activity).inflate(getLayoutRes(), null) as ViewGroup
    }

    /**
     * This runs after the primary-constructor properties are set but before any subclass
     * initializer, so an overriding inflateLayout cannot rely on subclass fields.
     */
    init {
        inflateLayout()
    }

    /**
     * Replaces every child of the container with contentView, and does nothing when either is
     * null.
     */
    fun attachContent() {
        val view = contentView
        view?.let {
            container?.removeAllViews()
            container?.addView(it)
        }
    }
}
