/*
 * Shows a popup panel anchored at the top-right that lists up to four playback definition options,
 * and reports taps to a listener. Construction runs three steps in order. First it marks which
 * list items match the currently shown text. Then it binds each of the first four items to a fixed
 * text/icon row pair with click handlers and styling. Last it sizes the rows and opens the popup.
 * Every method first asks PatchProxy.proxy whether to skip its own body, using the shared
 * changeQuickRedirect field.
 */
package com.dradenor.yike.mvp.mix.service.controlbar.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.baidu.homework.common.net.img.GlideApp
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.syronix.widget.GradientAppCompatTextView
import com.dradenor.lib_teaching_mvp_ui.R
import com.dradenor.yike.mvp.mix.service.half.entity.DefinitionInfo.DefinitionListItem
import com.dradenor.yike.mvp.record.uiconfig.RcdInClassSizeUtils
import java.util.ArrayList

/**
 * The list and current text are taken only in the constructor. initDefinitionDate overwrites the
 * items' isSelected flags in place, so the caller's list sees those changes.
 */
class DefinitionListView constructor(context: Context, root: ViewGroup,
                                     definitionList: ArrayList<DefinitionListItem>,
                                     currentShowText: String) : IDefinitionListView{

    /**
     * Parent ConstraintLayout of the rows, used as the ConstraintSet target when a single item is
     * centered.
     */
    var definitionRoot: ConstraintLayout? = null
    /**
     * tv0..tv3 and iv0..iv3 are row slots by position: list index i drives tv i and iv i, and
     * items past index 3 get no row.
     */
    var tv0: GradientAppCompatTextView? = null
    var tv1: GradientAppCompatTextView? = null
    var tv2: GradientAppCompatTextView? = null
    var tv3: GradientAppCompatTextView? = null
    var iv0: ImageView? = null
    var iv1: ImageView? = null
    var iv2: ImageView? = null
    var iv3: ImageView? = null
    /**
     * Null until initPopWindow runs, and null again after release; each initPopWindow call
     * replaces it.
     */
    var popWindow: PopupWindow?= null
    /**
     * Read at tap time inside each click lambda, so a listener assigned after construction still
     * receives clicks; with none set, taps do nothing.
     */
    var listener: OnDefinitionClickListener? = null
    var root = root
        set(value) {
            field = value
        }
    val context = context
    /**
     * Inflated once with no parent, then reused as the popup content by every initPopWindow call.
     */
    val view: View = LayoutInflater.from(context).inflate(R.layout.mix_defintion_list, null)
    // 按照0：0.3：0.7：1的比例分割
    private val colors = intArrayOf(Color.parseColor("#B783FF"), Color.parseColor("#98A4FD")
            , Color.parseColor("#98E6F7"), Color.parseColor("#69C3FC"))
    /**
     * Gradient stops paired one to one with colors, used for a selected row whose item has an
     * icon.
     */
    val positions = floatArrayOf(0f, 0.3f, 0.7f, 1f)
    /**
     * Order matters: setSelectedStatusView reads the selection flags set by the first step, and
     * the popup is shown only after the rows are bound and sized.
     */
    init {
        initDefinitionDate(definitionList, currentShowText)
        initLayoutView(definitionList)
        initPopWindow()
    }

    /**
     * Shows the popup immediately. The dismiss call first keeps a repeated call from leaving an
     * older window on screen.
     */
    override fun initPopWindow() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0),
                        this, changeQuickRedirect, false, 44755,
                        arrayOfNulls<Class<*>>(0), Void.TYPE).isSupported) {
            return
        }
        dismiss()
        // The panel is 212/640 of the screen width, so 1280 gives 424 and 1000 gives 331.
        popWindow = PopupWindow(RcdInClassSizeUtils.getScreenWidth()*212/640, ViewGroup.LayoutParams.MATCH_PARENT).apply {
            contentView = view
        }
        // An empty ColorDrawable is a transparent background; together with isOutsideTouchable it
        // lets a touch outside the panel close it.
        popWindow?.setBackgroundDrawable(ColorDrawable())
        popWindow?.isOutsideTouchable = true
        popWindow?.isTouchable = true
        try {
            // Anchored at the top-right of root's parent with no offset. If the parent is null or
            // not a View, or the window cannot be shown, the exception is printed and the popup
            // stays unshown.
            popWindow?.showAtLocation(root.parent as View, Gravity.TOP or Gravity.RIGHT, 0, 0)
        }catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Any exception from PopupWindow.dismiss is swallowed, so callers can call this whether or not
     * the window is attached.
     */
    private fun dismiss() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0),
                        this, changeQuickRedirect, false, 44756,
                        arrayOfNulls<Class<*>>(0), Void.TYPE).isSupported) {
            return
        }
        try {
            popWindow?.dismiss()
        }catch (e: Exception) {
        }
    }

    /**
     * Drops the window reference after closing it; initPopWindow can later build a new window from
     * the same view.
     */
    fun release() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0),
                        this, changeQuickRedirect, false, 44757,
                        arrayOfNulls<Class<*>>(0), Void.TYPE).isSupported) {
            return
        }
        dismiss()
        popWindow = null
    }

    /**
     * An item is marked selected when currentShowText equals either its title or its resolution,
     * so more than one item can end up selected, and every other item is cleared. For empty text,
     * the flags keep whatever values they already had.
     */
    override fun initDefinitionDate(definitionList: ArrayList<DefinitionListItem>, currentShowText: String) {
        if (PatchProxy.proxy(arrayOf(definitionList, currentShowText),
                        this, changeQuickRedirect, false, 44752,
                        arrayOf(ArrayList::class.java, String::class.java), Void.TYPE).isSupported) {
            return
        }
        if(!TextUtils.isEmpty(currentShowText)) {
            (0 until definitionList.size).forEach{
                definitionList[it].isSelected = currentShowText == definitionList[it].title || currentShowText == definitionList[it].getResolution()
            }
        }
    }

    /**
     * Each row is bound through setSelectedStatusView, which needs the isSelected flags from
     * initDefinitionDate. The sizing pass runs last with the full list size, even when that
     * exceeds four.
     */
    override fun initLayoutView(definitionList: ArrayList<DefinitionListItem>) {
        if (PatchProxy.proxy(arrayOf(definitionList),
                        this, changeQuickRedirect, false, 44749,
                        arrayOf(ArrayList::class.java), Void.TYPE).isSupported) {
            return
        }
        tv0 = view.findViewById(R.id.tv0)
        tv1 = view.findViewById(R.id.tv1)
        tv2 = view.findViewById(R.id.tv2)
        tv3 = view.findViewById(R.id.tv3)

        iv0 = view.findViewById(R.id.iv0)
        iv1 = view.findViewById(R.id.iv1)
        iv2 = view.findViewById(R.id.iv2)
        iv3 = view.findViewById(R.id.iv3)
        definitionRoot = view.findViewById(R.id.definition_root)
        for (i in definitionList.indices) {
            when(i) {
                0 -> {
                    tv0?.setOnClickListener {
                        listener?.apply {
                            // Reports the item's definitionType together with the row's text as
                            // shown at tap time, which may include the resolution suffix.
                            onDefinitionItemClick(definitionList[i].definitionType, tv0?.text.toString())
                        }
                    }
                    // The icon forwards the same values as the text, so both halves of a row act
                    // as one button.
                    iv0?.setOnClickListener {
                        listener?.apply {
                            onDefinitionItemClick(definitionList[i].definitionType, tv0?.text.toString())
                        }
                    }
                    setSelectedStatusView(tv0, iv0, definitionList[i].isSelected, definitionList[i])
                }
                1 -> {
                    tv1?.setOnClickListener {
                        listener?.apply {
                            onDefinitionItemClick(definitionList[i].definitionType, tv1?.text.toString())
                        }
                    }
                    iv1?.setOnClickListener {
                        listener?.apply {
                            onDefinitionItemClick(definitionList[i].definitionType, tv1?.text.toString())
                        }
                    }
                    setSelectedStatusView(tv1, iv1, definitionList[i].isSelected, definitionList[i])
                }
                2 -> {
                    tv2?.setOnClickListener {
                        listener?.apply {
                            onDefinitionItemClick(definitionList[i].definitionType, tv2?.text.toString())
                        }
                    }
                    iv2?.setOnClickListener {
                        listener?.apply {
                            onDefinitionItemClick(definitionList[i].definitionType, tv2?.text.toString())
                        }
                    }
                    setSelectedStatusView(tv2, iv2, definitionList[i].isSelected, definitionList[i])
                }
                3 -> {
                    tv3?.setOnClickListener {
                        listener?.apply {
                            onDefinitionItemClick(definitionList[i].definitionType, tv3?.text.toString())
                        }
                    }
                    iv3?.setOnClickListener {
                        listener?.apply {
                            onDefinitionItemClick(definitionList[i].definitionType, tv3?.text.toString())
                        }
                    }
                    setSelectedStatusView(tv3, iv3, definitionList[i].isSelected, definitionList[i])
                }
            }
        }
        adjustParams(definitionList.size)
    }

    /**
     * Row height and gap scale with screen height in 1/360 steps using integer division. At 720
     * px, 720/360=2 gives an 80 px margin and 56 px rows.
     */
    private fun adjustParams(size: Int) {
        if (PatchProxy.proxy(arrayOf(size),
                        this, changeQuickRedirect, false, 44751,
                        arrayOf(Int::class.java), Void.TYPE).isSupported) {
            return
        }
        val margin = RcdInClassSizeUtils.getScreenHeight()/360*40
        val height = RcdInClassSizeUtils.getScreenHeight()/360*28
        // 重置tv1, tv2, tv3的topMargin
        (tv1?.layoutParams as ConstraintLayout.LayoutParams? ?: return).let {
            it.topMargin = margin
            it.height = height
            tv1?.layoutParams = it
        }
        (tv2?.layoutParams as ConstraintLayout.LayoutParams? ?: return).let {
            it.topMargin = margin
            it.height = height
            tv2?.layoutParams = it
        }
        (tv3?.layoutParams as ConstraintLayout.LayoutParams? ?: return).let {
            it.topMargin = margin
            it.height = height
            tv3?.layoutParams = it
        }
        // 垂直居中显示, 下面调整tv0的topMargin
        (tv0?.layoutParams as ConstraintLayout.LayoutParams? ?: return).let {
            // Centers the block vertically: with 3 items at 720 px, (720 - 56*3 - 80*2)/2 = 196 px
            // above tv0.
            it.topMargin = (RcdInClassSizeUtils.getScreenHeight() - height * size - margin * (size - 1)) / 2
            it.height = height
            tv0?.layoutParams = it
        }
        // 当清晰度个数为1的时候，强制居中显示
        if(size == 1) {
            // Ties tv0 to both parent edges so a lone row sits horizontally centered. clone copies
            // the current constraints first, so the other constraints are kept.
            ConstraintSet().apply {
                clone(definitionRoot)
                connect(R.id.tv0, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                connect(R.id.tv0, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                applyTo(definitionRoot)
            }
        }
    }

    /**
     * Maps a row's text back to a definitionType by exact title match, taking the first match;
     * empty text or no match yields "SD". A row showing title plus resolution matches no title, so
     * it yields "SD".
     */
    private fun getDefinitionType(definition: String, definitionList: ArrayList<DefinitionListItem>): String {
        val result = PatchProxy.proxy(arrayOf(definition, definitionList),
                        this, changeQuickRedirect, false, 44754,
                        arrayOf(String::class.java, ArrayList::class.java), String::class.java)
        if (result.isSupported) {
            return result.result as String
        }
        if (TextUtils.isEmpty(definition)) {
            return "SD"
        }
        definitionList.forEach {
            if(definition == it.title) {
                return it.definitionType
            }
        }
        return "SD"
    }

    /**
     * Text and icon depend on whether the item has an icon. With one, the row shows the title and
     * loads the icon into iv, falling back to title plus resolution if loading fails. Without one,
     * title plus resolution is shown directly. The selection color also depends on the icon field,
     * not on whether the icon loaded.
     */
    @SuppressLint("SetTextI18n")
    private fun setSelectedStatusView(tv: GradientAppCompatTextView?, iv: ImageView?, selected: Boolean, definitionListItem: DefinitionListItem) {
        if (PatchProxy.proxy(arrayOf(tv, iv, selected, definitionListItem),
                        this, changeQuickRedirect, false, 44750,
                        arrayOf(GradientAppCompatTextView::class.java, ImageView::class.java, Boolean::class.javaPrimitiveType, DefinitionListItem::class.java), Void.TYPE).isSupported) {
            return
        }
        // Made visible only for rows that receive an item; rows without an item keep the layout's
        // own visibility.
        tv?.visibility = View.VISIBLE
        if (!TextUtils.isEmpty(definitionListItem.icon) && iv != null) {
            tv?.text = definitionListItem.title
            GlideApp.with(context).load(definitionListItem.icon)
                    .listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(e: GlideException?, model: Any, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                            val result = PatchProxy.proxy(arrayOf(e, model, target, isFirstResource),
                                            this, changeQuickRedirect, false, 44770,
                                            arrayOf(GlideException::class.java, Any::class.java, Target::class.java, Boolean::class.javaPrimitiveType), Boolean::class.javaPrimitiveType)
                            if (result.isSupported) {
                                return result.result as Boolean
                            }
                            // Hides the failed icon and moves the resolution into the text
                            // instead, matching the no-icon layout.
                            iv.visibility = View.GONE
                            tv?.text = if (definitionListItem.resolution != null) definitionListItem.title + ' ' + definitionListItem.resolution else definitionListItem.title
                            // Returning false lets Glide go on with its normal failure handling
                            // for the target.
                            return false
                        }

                        override fun onResourceReady(resource: Drawable?, model: Any, target: Target<Drawable>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                            val result = PatchProxy.proxy(arrayOf(resource, model, target, dataSource, isFirstResource),
                                            this, changeQuickRedirect, false, 44771,
                                            arrayOf(Drawable::class.java, Any::class.java, Target::class.java, DataSource::class.java, Boolean::class.javaPrimitiveType), Boolean::class.javaPrimitiveType)
                            if (result.isSupported) {
                                return result.result as Boolean
                            }
                            // Returning false lets Glide set the loaded drawable on iv as usual.
                            return false
                        }
                    })
                    .into(iv)
        } else {
            if(definitionListItem.resolution != null) {
                tv?.text = definitionListItem.title + ' ' + definitionListItem.resolution
            } else {
                tv?.text = definitionListItem.title
            }

        }
        // A selected item with an icon gets the gradient from colors and positions, and a selected
        // item without one gets a solid color. Unselected rows always get a solid color.
        if (selected) {
            // 当前项被选中
            if (!TextUtils.isEmpty(definitionListItem.icon)) {
                tv?.setGradientColor(colors, positions)
            } else {
                tv?.setDefaultColor(Color.parseColor("#2ED1A0"))
            }
        } else {
            // 不被选中
            tv?.setDefaultColor(Color.parseColor("#FFFFFF"))
        }
    }

    /**
     * Wires the text rows only, resolving definitionType from the row text via getDefinitionType
     * instead of from the list index. Calling it replaces any click listener that initLayoutView
     * set earlier on the same text views.
     */
    private fun setViewListener(definitionList: ArrayList<DefinitionListItem>) {
        if (PatchProxy.proxy(arrayOf(definitionList),
                        this, changeQuickRedirect, false, 44753,
                        arrayOf(ArrayList::class.java), Void.TYPE).isSupported) {
            return
        }
        tv0?.setOnClickListener {
            listener?.apply {
                onDefinitionItemClick(getDefinitionType(tv0?.text.toString(), definitionList), tv0?.text.toString())
            }
        }
        tv1?.setOnClickListener {
            listener?.apply {
                onDefinitionItemClick(getDefinitionType(tv1?.text.toString(), definitionList), tv1?.text.toString())
            }
        }
        tv2?.setOnClickListener {
            listener?.apply {
                onDefinitionItemClick(getDefinitionType(tv2?.text.toString(), definitionList), tv2?.text.toString())
            }
        }
        tv3?.setOnClickListener {
            listener?.apply {
                onDefinitionItemClick(getDefinitionType(tv3?.text.toString(), definitionList), tv3?.text.toString())
            }
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * definitionType comes from the tapped item, or from getDefinitionType, and markText is the
     * row's displayed text.
     */
    interface OnDefinitionClickListener {
        fun onDefinitionItemClick(definitionType: String, markText: String)
    }

}
