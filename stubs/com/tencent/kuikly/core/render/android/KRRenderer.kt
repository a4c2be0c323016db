// Stand-in for Kuikly's Android renderer (com.tencent.kuikly-open:core-render-android): not served
// by Maven Central. Shows a page's view tree with Android views and keeps them in step.
package com.tencent.kuikly.core.render.android

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import com.tencent.kuikly.core.base.AnimationCompletionParams
import com.tencent.kuikly.core.base.DeclarativeBaseView
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.base.event.ClickParams
import com.tencent.kuikly.core.timer.setTimeout
import java.util.WeakHashMap
import kotlin.math.roundToInt

object KRRenderer {
    private val animationKeys = WeakHashMap<DeclarativeBaseView<*, *>, Any?>()

    /** Creates or updates the Android view of [node] and of everything under it. */
    fun render(node: DeclarativeBaseView<*, *>, context: Context): View {
        val view = node.renderView ?: node.createRenderView(context).also {
            node.renderView = it
            it.tag = node
        }
        applyCommon(node, view)
        node.updateRenderView(view)
        if (node is ViewContainer<*, *>) {
            val group = node.contentGroup(view)
            val kids = node.renderChildren().map { render(it, context) }
            var same = group.childCount == kids.size
            if (same) {
                for (i in kids.indices) {
                    if (group.getChildAt(i) !== kids[i]) {
                        same = false
                        break
                    }
                }
            }
            if (!same) {
                group.removeAllViews()
                for (kid in kids) {
                    (kid.parent as? ViewGroup)?.removeView(kid)
                    group.addView(kid)
                }
            }
            group.requestLayout()
        }
        return view
    }

    private fun applyCommon(node: DeclarativeBaseView<*, *>, view: View) {
        val style = node.attr.style
        val density = view.resources.displayMetrics.density
        fun px(dp: Float) = (dp * density).roundToInt()
        view.setPadding(px(style.padding[0]), px(style.padding[1]), px(style.padding[2]), px(style.padding[3]))
        val color = style.backgroundColor
        if (color != null || style.borderRadius > 0f) {
            val background = GradientDrawable()
            background.setColor(color?.toInt() ?: 0)
            background.cornerRadius = style.borderRadius * density
            view.background = background
        } else if (view.background is GradientDrawable) {
            view.background = null
        }
        view.alpha = style.opacity
        view.visibility = if (style.visible) View.VISIBLE else View.GONE
        val click = node.event.clickHandler
        if (click != null) {
            // The reported click position is always the view's centre, whereas Kuikly passes the
            // point that was touched.
            view.setOnClickListener { v -> click(ClickParams(v.width / 2f / density, v.height / 2f / density)) }
        } else if (view.hasOnClickListeners()) {
            view.setOnClickListener(null)
            view.isClickable = false
        }
        val animation = style.animation
        if (animation != null) {
            val key = style.animationKey
            if (!animationKeys.containsKey(node)) {
                animationKeys[node] = key
            } else if (animationKeys[node] != key) {
                animationKeys[node] = key
                val done = node.event.animationCompletionHandler
                if (done != null) {
                    // The view is never animated in this stub; only the completion handler is
                    // called once the duration has passed, whereas Kuikly animates the change and
                    // reports completion when it ends.
                    setTimeout((animation.durationS * 1000).toInt()) {
                        if (!node.unloaded) done(AnimationCompletionParams(1))
                    }
                }
            }
        }
    }
}
