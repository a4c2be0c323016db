package com.dradenor.yike.mvp.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.baidu.homework.common.net.model.v1.PreSkin
import com.baidu.homework.common.utils.DirectoryManager
import com.google.gson.Gson
import java.io.File

/**
 * Skin packs of the live room. A pack is a folder of PNGs, Lottie JSON files and a config.json;
 * the pre-class pack (download page, device check, dialogs) sits in the "skin/pre" folder of the
 * app's data.
 */
object ChangeSkinUtil {
    private const val CONFIG = "config.json"

    @Volatile
    private var cachedPre: PreSkin? = null
    @Volatile
    private var cachedPreStamp = -1L

    /** Keys of the unpacked skin (and common) resource folders kept for a lesson, before and in class. */
    @JvmStatic
    fun getInClassPathKey(courseId: Long, lessonId: Long): String = "skin_in_${courseId}_$lessonId"

    @JvmStatic
    fun getInClassCurrencyPathKey(courseId: Long, lessonId: Long): String = "skin_in_currency_${courseId}_$lessonId"

    @JvmStatic
    fun getPrePathKey(courseId: Long, lessonId: Long): String = "skin_pre_${courseId}_$lessonId"

    @JvmStatic
    fun getPreCurrencyPathKey(courseId: Long, lessonId: Long): String = "skin_pre_currency_${courseId}_$lessonId"

    /** Folder of the pre-class skin pack. */
    @JvmStatic
    fun getPreSkinPath(): String =
        File(DirectoryManager.getDirectory(DirectoryManager.DIR.DATA), "skin" + File.separator + "pre").absolutePath

    /** 1 when a pre-class skin pack is on the device, 0 when the built-in look is used. */
    @JvmStatic
    fun getSkinsDownloadType(): Int = if (File(getPreSkinPath(), CONFIG).isFile) 1 else 0

    /** The pre-class pack's config; an empty config when there is no pack or it does not parse. */
    @JvmStatic
    fun getPreByJsonObject(): PreSkin {
        val file = File(getPreSkinPath(), CONFIG)
        if (!file.isFile) return PreSkin()
        val stamp = file.lastModified()
        cachedPre?.let { if (stamp == cachedPreStamp) return it }
        val parsed = try {
            Gson().fromJson(file.readText(), PreSkin::class.java)
        } catch (e: Exception) {
            null
        } ?: PreSkin()
        cachedPre = parsed
        cachedPreStamp = stamp
        return parsed
    }

    /** Folder of the in-class skin pack. */
    @JvmStatic
    fun getInclassSkinPath(): String =
        File(DirectoryManager.getDirectory(DirectoryManager.DIR.DATA), "skin" + File.separator + "inclass").absolutePath

    /** Whether the room uses a downloaded (online) in-class skin pack rather than the built-in look. */
    @JvmStatic
    fun isOnlineSkinType(): Boolean = File(getInclassSkinPath(), CONFIG).isFile

    /** The in-class pack's config; an empty config when there is no pack or it does not parse. */
    @JvmStatic
    fun getInClassByJsonObject(): InClassSkin {
        val file = File(getInclassSkinPath(), CONFIG)
        if (!file.isFile) return InClassSkin()
        return try {
            Gson().fromJson(file.readText(), InClassSkin::class.java)
        } catch (e: Exception) {
            null
        } ?: InClassSkin()
    }

    /** The in-class pack's config: the hot-word panel's look. */
    class InClassSkin {
        var hotWord: HotWordSkin = HotWordSkin()
        @JvmField var currencyView: CurrencyView = CurrencyView()
        /** The yes/no card's look. */
        @JvmField var torraFen: TorraFen = TorraFen()
        /** The fill-blank card's look. */
        @JvmField var fillBlank: FillBlank = FillBlank()
    }

    class TorraFen {
        @JvmField var torraFenBgColor: String? = null
        @JvmField var torraFenYesTextColor: String? = null
        @JvmField var torraFenNoTextColor: String? = null
        @JvmField var torraFenYesImg: String? = null
        @JvmField var torraFenNoImg: String? = null
    }

    class FillBlank {
        @JvmField var fillBlankBgColor: String? = null
        @JvmField var fillBlankKeyBoardBgColor: String? = null
        @JvmField var fillBlankSubmitNormalBgColor: String? = null
        @JvmField var fillBlankSubmitLightBgColor: String? = null
        @JvmField var fillBlankSubmitDisableBgColor: String? = null
        @JvmField var fillBlankSubmitFontColor: String? = null
        @JvmField var fillBlankNumBgColor: String? = null
        @JvmField var fillBlankNumBgLightColor: String? = null
    }

    /** The credits' coin pictures (file names without ".png"). */
    class CurrencyView {
        @JvmField var commonCurrencyView: CommonCurrencyView = CommonCurrencyView()
    }

    class CommonCurrencyView {
        @JvmField var normalCurrencyImg40: String? = null
        @JvmField var normalCurrencyImg: String? = null
        @JvmField var normalCurrencyImg80: String? = null
    }

    /**
     * Puts the pack's coin picture [img] on [view]: from the in-class pack when [inClass], else
     * the pre-class pack. With no such picture the view keeps its built-in one.
     */
    @JvmStatic
    fun changeCurrencySkinByViewAndImg(inClass: Boolean, view: ImageView?, img: String?): Boolean {
        if (view == null || img.isNullOrEmpty()) return false
        val dir = if (inClass) getInclassSkinPath() else getPreSkinPath()
        val pic = loadPic(dir + File.separator + img + ".png") ?: return false
        view.setImageBitmap(pic)
        return true
    }

    /** The hot-word panel: its background colour and the picture (file name without ".png") of its arrow. */
    class HotWordSkin {
        var hotWordBgColor: String? = null
        var hotWordImg: String? = null

        fun isEmpty(): Boolean = hotWordBgColor.isNullOrEmpty() && hotWordImg.isNullOrEmpty()
    }

    /** A picture of the pack, or null when the file is missing or not a picture. */
    @JvmStatic
    fun loadPic(path: String?): Bitmap? {
        if (path.isNullOrEmpty() || !File(path).isFile) return null
        return try {
            BitmapFactory.decodeFile(path)
        } catch (e: Exception) {
            null
        }
    }

    /** The text of a Lottie JSON file of the pack ("name" or "name.json"), or null. */
    @JvmStatic
    fun loadLottie(dir: String?, name: String?): String? {
        if (dir.isNullOrEmpty() || name.isNullOrEmpty()) return null
        val file = File(dir, if (name.endsWith(".json")) name else "$name.json")
        return if (file.isFile) file.readText() else null
    }

    /**
     * Sets the picture of an ImageView with a pressed, a selected and a disabled state; null
     * states fall back to the normal picture.
     */
    @JvmStatic
    fun setIvDrawable(view: ImageView?, pressed: Drawable?, selected: Drawable?, disabled: Drawable?, normal: Drawable?) {
        if (view == null || normal == null) return
        if (pressed == null && selected == null && disabled == null) {
            view.setImageDrawable(normal)
            return
        }
        view.setImageDrawable(stateList(pressed, selected, disabled, normal))
    }

    private fun stateList(pressed: Drawable?, selected: Drawable?, disabled: Drawable?, normal: Drawable): StateListDrawable {
        val states = StateListDrawable()
        pressed?.let { states.addState(intArrayOf(android.R.attr.state_pressed), it) }
        selected?.let { states.addState(intArrayOf(android.R.attr.state_selected), it) }
        disabled?.let { states.addState(intArrayOf(-android.R.attr.state_enabled), it) }
        states.addState(intArrayOf(), normal)
        return states
    }

    /** The same as a view's background (a skin's button picture). */
    @JvmStatic
    fun setBgDrawable(view: View?, pressed: Drawable?, selected: Drawable?, disabled: Drawable?, normal: Drawable?) {
        if (view == null || normal == null) return
        view.background = stateList(pressed, selected, disabled, normal)
    }

    /**
     * Gives a view a rounded background of the skin's colours ("#RRGGBB"): normal, selected,
     * pressed and disabled; an empty colour leaves that state out.
     */
    @JvmStatic
    fun setBgColor(view: View?, normal: String?, selected: String?, pressed: String?, disabled: String?, stroke: String?, radius: Float) {
        if (view == null || TextUtils.isEmpty(normal)) return
        fun shape(color: String): GradientDrawable = GradientDrawable().apply {
            setColor(Color.parseColor(color))
            cornerRadius = radius
            if (!stroke.isNullOrEmpty()) setStroke(2, Color.parseColor(stroke))
        }
        val states = StateListDrawable()
        if (!pressed.isNullOrEmpty()) states.addState(intArrayOf(android.R.attr.state_pressed), shape(pressed))
        if (!selected.isNullOrEmpty()) states.addState(intArrayOf(android.R.attr.state_selected), shape(selected))
        if (!disabled.isNullOrEmpty()) states.addState(intArrayOf(-android.R.attr.state_enabled), shape(disabled))
        states.addState(intArrayOf(), shape(normal!!))
        view.background = states
    }

    /** The same with the corner radius in whole pixels. */
    @JvmStatic
    fun setBgColor(view: View?, normal: String?, selected: String?, pressed: String?, disabled: String?, stroke: String?, radius: Int) =
        setBgColor(view, normal, selected, pressed, disabled, stroke, radius.toFloat())

    /** Colour parsing of skin values: "#RGB", "#RRGGBB" or "#AARRGGBB"; a bad value is transparent. */
    object Color {
        @JvmStatic
        fun parseColor(value: String?): Int {
            if (value.isNullOrEmpty()) return android.graphics.Color.TRANSPARENT
            var v = value.trim()
            if (!v.startsWith("#")) v = "#$v"
            if (v.length == 4) v = "#" + v.substring(1).map { "$it$it" }.joinToString("")
            return try {
                android.graphics.Color.parseColor(v)
            } catch (e: IllegalArgumentException) {
                android.graphics.Color.TRANSPARENT
            }
        }
    }
}
