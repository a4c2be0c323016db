package util

import com.baidu.homework.common.utils.TextUtil

/**
 * Names for the files that downloads are cached in.
 */
object FileNameUtil {
    /**
     * A file name for [url]: the md5 of the whole url, plus the extension of its path (so a picture
     * stays a .png), e.g. "…/a/b.png?x=1" gives "<md5>.png".
     */
    @JvmStatic
    fun toFileName(url: String): String {
        val path = url.substringBefore('?').substringBefore('#')
        val last = path.substringAfterLast('/')
        val ext = last.substringAfterLast('.', "")
        val hash = TextUtil.md5(url)
        return if (ext.isEmpty() || ext.length > 5 || !ext.all { it.isLetterOrDigit() }) hash else "$hash.$ext"
    }
}
