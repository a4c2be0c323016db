// Stand-in for Kuikly core (com.tencent.kuikly-open:core): not served by Maven Central.
// Each Kuikly view is shown with a plain Android view: Div as a flex box layout, Text as a
// TextView, Image as an ImageView, List as a vertical scroller, CheckBox and Slider as the
// Android widgets.
package com.tencent.kuikly.core.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.Gravity
import android.widget.ScrollView
import com.tencent.kuikly.core.base.Attr
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ContainerAttr
import com.tencent.kuikly.core.base.DeclarativeBaseView
import com.tencent.kuikly.core.base.Event
import com.tencent.kuikly.core.base.Size
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.base.event.PanGestureParams
import com.tencent.kuikly.core.render.android.KRFlexLayout

// ---------- Div ----------
open class DivAttr : ContainerAttr()
open class DivEvent : Event()

open class DivView : ViewContainer<DivAttr, DivEvent>() {
    override fun createAttr(): DivAttr = DivAttr()
    override fun createEvent(): DivEvent = DivEvent()
}

fun ViewContainer<*, *>.View(init: DivView.() -> Unit) {
    addChild(DivView(), init)
}

// ---------- Text ----------
class TextAttr : Attr() {
    var textValue: String = ""
        private set
    var fontSizeValue = 15f
        private set
    var colorValue: Long = 0xFF000000
        private set
    var bold = false
        private set
    var maxLines = 0
        private set
    var alignCenter = false
        private set
    var lineHeightValue = Float.NaN
        private set

    fun text(value: String) { textValue = value }
    fun fontSize(size: Float) { fontSizeValue = size }
    fun color(value: Long) { colorValue = value }
    fun color(value: Color) { colorValue = value.hexColor }
    fun fontWeightBold() { bold = true }
    fun lines(count: Int) { maxLines = count }
    fun textAlignCenter() { alignCenter = true }
    fun lineHeight(value: Float) { lineHeightValue = value }

    override fun resetValues() {
        super.resetValues()
        textValue = ""; fontSizeValue = 15f; colorValue = 0xFF000000; bold = false
        maxLines = 0; alignCenter = false; lineHeightValue = Float.NaN
    }
}

class TextEvent : Event()

class TextView : DeclarativeBaseView<TextAttr, TextEvent>() {
    override fun createAttr(): TextAttr = TextAttr()
    override fun createEvent(): TextEvent = TextEvent()

    override fun createRenderView(context: Context): android.view.View = object : android.widget.TextView(context) {
        // Kuikly draws the shown lines past a box shorter than them, where TextView would clip them.
        override fun onDraw(canvas: Canvas) {
            val shown = layout?.getLineBottom(minOf(lineCount, maxLines) - 1) ?: 0
            if (shown <= height - extendedPaddingTop - extendedPaddingBottom) return super.onDraw(canvas)
            paint.color = currentTextColor
            canvas.save()
            canvas.translate(compoundPaddingLeft.toFloat(), extendedPaddingTop.toFloat())
            canvas.clipRect(0, 0, width, shown)
            layout.draw(canvas)
            canvas.restore()
        }
    }

    /**
     * The line height set through lineHeight is never applied to the TextView, while Kuikly uses
     * it when laying out the text.
     */
    override fun updateRenderView(view: android.view.View) {
        val text = view as android.widget.TextView
        text.text = attr.textValue
        text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, attr.fontSizeValue)
        text.setTextColor(attr.colorValue.toInt())
        text.typeface = if (attr.bold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        text.maxLines = if (attr.maxLines > 0) attr.maxLines else Int.MAX_VALUE
        text.gravity = if (attr.alignCenter) Gravity.CENTER else Gravity.START
        text.includeFontPadding = false
    }
}

fun ViewContainer<*, *>.Text(init: TextView.() -> Unit) {
    addChild(TextView(), init)
}

// ---------- Image ----------
class ImageAttr : Attr() {
    var srcValue: String = ""
        private set

    fun src(uri: ImageUri) { srcValue = uri.toString() }
    fun src(uri: String) { srcValue = uri }

    override fun resetValues() {
        super.resetValues()
        srcValue = ""
    }
}

class ImageEvent : Event()

class ImageView : DeclarativeBaseView<ImageAttr, ImageEvent>() {
    override fun createAttr(): ImageAttr = ImageAttr()
    override fun createEvent(): ImageEvent = ImageEvent()

    override fun createRenderView(context: Context): android.view.View = android.widget.ImageView(context)

    override fun updateRenderView(view: android.view.View) {
        val image = view as android.widget.ImageView
        image.contentDescription = attr.srcValue
        image.setImageDrawable(loadDrawable(image.context, attr.srcValue))
    }

    /** Common assets come from the app's assets; other sources show a plain grey placeholder. */
    private fun loadDrawable(context: Context, src: String): Drawable? {
        if (src.isEmpty()) return null
        if (src.startsWith(ImageUri.ASSETS_PREFIX)) {
            val path = src.removePrefix(ImageUri.ASSETS_PREFIX)
            try {
                context.assets.open(path).use { return Drawable.createFromStream(it, path) }
            } catch (e: java.io.IOException) {
                // not bundled: fall through to the placeholder
            }
        }
        return ColorDrawable(0xFFC8CCD0.toInt())
    }
}

fun ViewContainer<*, *>.Image(init: ImageView.() -> Unit) {
    addChild(ImageView(), init)
}

// ---------- List ----------
open class ListAttr : ContainerAttr()
open class ListEvent : Event()

/** A vertical scrolling list; its children are laid out in a column inside a scroller. */
open class ListView<A : ListAttr, E : ListEvent> : ViewContainer<A, E>() {
    @Suppress("UNCHECKED_CAST")
    override fun createAttr(): A = ListAttr() as A

    @Suppress("UNCHECKED_CAST")
    override fun createEvent(): E = ListEvent() as E

    override fun createRenderView(context: Context): android.view.View {
        val scroller = ScrollView(context)
        val column = com.tencent.kuikly.core.base.FlexStyle()
        scroller.addView(KRFlexLayout(context) { column })
        return scroller
    }

    override fun contentGroup(view: android.view.View): android.view.ViewGroup =
        (view as ScrollView).getChildAt(0) as android.view.ViewGroup
}

fun ViewContainer<*, *>.List(init: ListView<*, *>.() -> Unit) {
    addChild(ListView<ListAttr, ListEvent>(), init)
}

// ---------- CheckBox ----------
class CheckBoxAttr : Attr() {
    var checkedValue = false
        private set
    var defaultImage: String = ""
        private set
    var checkedImage: String = ""
        private set

    fun checked(value: Boolean) { checkedValue = value }
    fun defaultImageSrc(src: String) { defaultImage = src }
    fun checkedImageSrc(src: String) { checkedImage = src }
}

class CheckBoxEvent : Event() {
    var checkedHandler: ((Boolean) -> Unit)? = null
        private set

    fun checkedDidChanged(handler: (Boolean) -> Unit) {
        checkedHandler = handler
    }
}

class CheckBoxView : DeclarativeBaseView<CheckBoxAttr, CheckBoxEvent>() {
    private var syncing = false

    override fun createAttr(): CheckBoxAttr = CheckBoxAttr()
    override fun createEvent(): CheckBoxEvent = CheckBoxEvent()

    override fun createRenderView(context: Context): android.view.View {
        // The default and checked image sources are ignored, and Android's own checkbox graphic is
        // drawn instead of the images Kuikly shows.
        val box = android.widget.CheckBox(context)
        box.setOnCheckedChangeListener { _, isChecked ->
            if (!syncing) event.checkedHandler?.invoke(isChecked)
        }
        return box
    }

    override fun updateRenderView(view: android.view.View) {
        syncing = true
        (view as android.widget.CheckBox).isChecked = attr.checkedValue
        syncing = false
    }
}

fun ViewContainer<*, *>.CheckBox(init: CheckBoxView.() -> Unit) {
    addChild(CheckBoxView(), init)
}

// ---------- Slider ----------
class SliderAttr : Attr() {
    var progress = 0f
        private set
    var trackColorValue: Long = 0xFFE1E1E1
        private set
    var progressColorValue: Long = 0xFF2ED1A0
        private set
    var thumb: Size? = null
        private set

    fun currentProgress(value: Float) { progress = value }
    fun thumbSize(size: Size) { thumb = size }
    fun trackColor(color: Color) { trackColorValue = color.hexColor }
    fun progressColor(color: Color) { progressColorValue = color.hexColor }
}

class SliderEvent : Event() {
    var progressHandler: ((Float) -> Unit)? = null
        private set
    var beginDragHandler: ((PanGestureParams) -> Unit)? = null
        private set
    var endDragHandler: ((PanGestureParams) -> Unit)? = null
        private set

    fun progressDidChanged(handler: (Float) -> Unit) { progressHandler = handler }
    fun beginDragSlider(handler: (PanGestureParams) -> Unit) { beginDragHandler = handler }
    fun endDragSlider(handler: (PanGestureParams) -> Unit) { endDragHandler = handler }
}

class SliderView : DeclarativeBaseView<SliderAttr, SliderEvent>() {
    override fun createAttr(): SliderAttr = SliderAttr()
    override fun createEvent(): SliderEvent = SliderEvent()

    override fun createRenderView(context: Context): android.view.View {
        // A ProgressBar takes no touches, so the progress, begin-drag and end-drag handlers are
        // never called and the thumb size is ignored, whereas Kuikly's slider can be dragged and
        // reports these events.
        val bar = android.widget.ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
        bar.max = 1000
        bar.minimumHeight = 1
        return bar
    }

    override fun updateRenderView(view: android.view.View) {
        val bar = view as android.widget.ProgressBar
        bar.progress = (attr.progress.coerceIn(0f, 1f) * 1000).toInt()
        bar.progressTintList = android.content.res.ColorStateList.valueOf(attr.progressColorValue.toInt())
        bar.progressBackgroundTintList = android.content.res.ColorStateList.valueOf(attr.trackColorValue.toInt())
    }
}

fun ViewContainer<*, *>.Slider(init: SliderView.() -> Unit) {
    addChild(SliderView(), init)
}
