/*
 * Shows chat messages pinned to a wall as cards inside a size-tracking frame layout, driven by
 * signals from the container lifecycle. LOAD builds the root layout once, UPDATE pulls an LcsModel
 * from the JSON under "chat_on_wall", and updateView dispatches on the recover flag or the action
 * string. Each card is tagged with an integer index, and later signals find it again by that tag.
 * Placement uses the shared column margins, card width, scale factors and the drag target kept in
 * fields. LOAD must run before any UPDATE, because while the root is null every add or lookup does
 * nothing.
 */
package com.dradenor.yike.mvp.plugin.onwall.chat

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.android.volley.toolbox.CircleTransformer
import com.baidu.homework.common.net.RecyclingImageView
import com.baidu.homework.common.utils.ViewUtils
import com.baidu.homework.livecommon.util.DensityUtils
import com.baidu.homework.belvozo.widget.RoundRecyclingImageView
import com.baidu.homework.belvozo.widget.SizeChangeFrameLayout
import com.dradenor.lib_teaching_mvp_ui.R
import com.dradenor.yike.mvp.container.base.AbsLifeCycleContainerView
import com.dradenor.yike.mvp.container.base.ContainerStatus
import com.dradenor.yike.mvp.container.base.LifeOperate
import com.dradenor.yike.mvp.container.base.data.ContainerInfo
import com.dradenor.yike.mvp.container.util.SignalTraceCollectorAssistant
import app.context.BelvoZoManager
import lcs.message.LcsModel
import org.json.JSONObject
import prefs.DebugPrefs

class NaChatOnWallView(containerInfo: ContainerInfo, var service: NaChatOnWallComponentService) :
    AbsLifeCycleContainerView(containerInfo) {
    private var mRootLayout: FrameLayout? = null
    /**
     * Next tag for cards created by ChatOnWall_add; a recover signal moves it to one past the
     * restored index so later adds do not reuse that tag.
     */
    private var mViewIndex = 0
    private var isAddedView = false
    /**
     * Both rates are overwritten from the service in init and multiply every coordinate that comes
     * from a signal.
     */
    private var uiWidthRate = 1.203f
    private var uiHeightRate = 1f
    /**
     * Extra horizontal factor applied only to drag positions; it is raised when the root grows
     * wider than the service's parent width and reset to 1 when it shrinks.
     */
    private var mFullScreenScale = 1f
    /**
     * Starting card width; the size listener replaces it with a third of the root width less the
     * margins.
     */
    private var defaultChildWidth = DensityUtils.dp(150f).toFloat()
    private val mDefaultBaseWidth = 1280f


    /**
     * X offset for each of the three columns, chosen by index % 3; the size listener replaces it
     * with values derived from the real width.
     */
    private var marginLeft = arrayOf(
        DensityUtils.dp(181.5f).toFloat(),
        DensityUtils.dp(352.5f).toFloat(),
        DensityUtils.dpInt(10).toFloat()
    )
    private val marginSide = DensityUtils.dpInt(10)
    private val marginCenter = DensityUtils.dpInt(20)
    /**
     * Shared by getViewY: slots 0..2 hold the next top for each column after the first row, slots
     * 3..5 after the second row.
     */
    private val posArray = arrayOfNulls<Float>(6)


    /**
     * The rates are copied once here, so later changes on the service are not seen.
     */
    init {
        updateContainerStatus(ContainerStatus.ACTIVE)
        uiWidthRate = service.uiWidthRate
        uiHeightRate = service.uiHeightRate
    }

    /**
     * Stacks cards in three columns and three rows that repeat every nine indices. Example with
     * marginSide 10 and card height 100: index 0 gets y 10 and stores 120; index 3 gets y 120 and
     * stores 230; index 6 gets y 230. A slot that has not been written yet gives 0.
     */
    private fun getViewY(view: View, index: Int): Float {
        val modIndex = index % 9
        if (modIndex < 3) {
            val posY = marginSide
            posArray[modIndex] = view.getHeight() + (2 * marginSide).toFloat()
            return posY.toFloat()
        } else if (modIndex in 3..5) {
            val posY = posArray[modIndex - 3] ?: 0f
            posArray[modIndex] = posY + view.getHeight() + marginSide.toFloat()
            return posY
        }
        return posArray[modIndex - 3] ?: 0f
    }


    /**
     * Inflates with a null parent, so the card has no layout params until addView supplies them.
     */
    private fun initView(): View {
        val newView =
            View.inflate(containerInfo.activityContext, R.layout.mvp_math_chat_onwall_layout, null)


        return newView
    }

    /**
     * Null fields in chatData are passed straight into bind and setText.
     */
    private fun setViewData(newView: View, chatOnWallData: ChatOnWallData) {

        val portraitIv =
            newView.findViewById<RoundRecyclingImageView>(R.id.portrait_iv)
        portraitIv.bind(
            chatOnWallData.chatData?.avatar,
            R.drawable.uxc_img_default_avatar,
            R.drawable.uxc_img_default_avatar,
            CircleTransformer()
        )

        val nameTv = newView.findViewById<TextView>(R.id.name_tv)
        nameTv.text = chatOnWallData.chatData?.uname
        // Posted so both widths are measured; if the name takes at least 0.46 of the card width,
        // it is capped with maxEms 6.
        nameTv.post {
            if (nameTv.width.toFloat() / newView.width >= 0.46) {
                nameTv.maxEms = 6
            }
        }
        val contentTv = newView.findViewById<TextView>(R.id.content_tv)
        contentTv.text = chatOnWallData.chatData?.text

        val title = newView.findViewById<RecyclingImageView>(R.id.title)
        title.bind(chatOnWallData.chatData?.nickPendantUrl, 0, 0)
    }

    /**
     * Acts only when the model carries a ChatOnWallData; any other ext value casts to null and
     * nothing happens. The recover branch is checked first, so a recover signal ignores its action
     * string.
     */
    private fun updateView(lcsModel: LcsModel?) {
        var findedChildView: View? = null
        val chatOnWallData =
            lcsModel?.getExt("chat_on_wall", null) as? ChatOnWallData
        log("ChatOnWallView updateView chatOnWallData = $chatOnWallData , containerInfo = $containerInfo")

        if (chatOnWallData != null && lcsModel != null && containerInfo != null && containerInfo.activityContext != null) {
            when {
                chatOnWallData.recover ->{
                    // Recovery rebuilds a card with the index from the signal instead of the local
                    // counter.
                    val newView = initView()
                    setViewData(newView, chatOnWallData)
                    newView.tag = chatOnWallData.chatParameter.index
                    mViewIndex = chatOnWallData.chatParameter.index + 1
                    log("ChatOnWallView updateView 信令恢复数据 ， mRootLayout = $mRootLayout , 添加newView = newView , 宽 defaultWidth = $defaultChildWidth")

                    mRootLayout?.apply {
                        // signalTrace records consumption only when the root exists, then returns
                        // it so the add is chained.
                        signalTrace(this, lcsModel)?.addView(
                            newView, ViewGroup.LayoutParams(
                                defaultChildWidth.toInt(),
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                        )

                        newView.bringToFront()
                        // Posted so the new card's measured height is known before y is computed.
                        newView.post {
                            val tmpMarginModIndex = chatOnWallData.chatParameter.index % 3
                            var finalX = marginLeft[tmpMarginModIndex].toFloat()
                            val containerInfoValue = containerInfo
                            if (containerInfoValue == null) {
                                log("ChatOnWallView updateView ChatOnWall_updatePosition containerInfo = null 停止往下执行")
                            } else {
                                // On a pad the card is stacked through getViewY; otherwise its
                                // bottom edge lands on the scaled bottomPosition. Example:
                                // bottomPosition 500, uiHeightRate 1.2, height 100 gives y 500.
                                var finalY: Float = if (DensityUtils.isPad(containerInfoValue.activityContext)) getViewY(newView, chatOnWallData.chatParameter.index) else chatOnWallData.chatParameter.bottomPosition.toFloat() * uiHeightRate - newView.height
                                val left = chatOnWallData.chatParameter.pos.left.toDouble()
                                val top = chatOnWallData.chatParameter.pos.top.toDouble()
                                // An explicit position replaces the column placement only when
                                // both left and top are non-zero.
                                if (left != 0.0 && top != 0.0) {
                                    finalX = left.toFloat() * uiWidthRate
                                    finalY = top.toFloat() * uiHeightRate
                                }
                                moveView(newView, finalX, finalY)
                                // A recovered entry marked deleted is placed, then removed before
                                // it is made visible.
                                if (chatOnWallData.delete) {
                                    ViewUtils.removeView(newView);
                                    return@post
                                }
                                newView.visibility = View.VISIBLE
                            }
                        }
                    }
                }
                // The new card is added without a position; a later ChatOnWall_updatePosition
                // finds it by this tag and places it, so both signals must use the same numbering.
                chatOnWallData.action == "ChatOnWall_add" -> {
                    val newView = initView()
                    // Post-increment: the first card after load or release gets tag 0.
                    newView.tag = mViewIndex++
                    setViewData(newView, chatOnWallData)

                    log("ChatOnWallView updateView ChatOnWall_add 添加子View ,  (index)newView.tag = ${newView.tag} , defaultChildWidth = $defaultChildWidth , mFullScreenScale = $mFullScreenScale ")
                    mRootLayout?.apply {
                        signalTrace(this, lcsModel)?.addView(
                            newView, ViewGroup.LayoutParams(
                                defaultChildWidth.toInt(),
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                        )
                    }
                }
                chatOnWallData.action == "ChatOnWall_updatePosition" -> {   //更新子view位置
                    // findViewWithTag compares with equals, so the boxed Int tag matches the
                    // signal's index.
                    findedChildView =
                        mRootLayout?.findViewWithTag(chatOnWallData.chatParameter.index)
                    log("ChatOnWallView updateView ChatOnWall_updatePosition 查找子View , chatParameter.index = ${chatOnWallData.chatParameter.index} , findedChildView= $findedChildView")
                    findedChildView?.run {
                        signalTrace(this, lcsModel)?.apply {
                            post {
                                val tmpMarginModIndex = chatOnWallData.chatParameter.index % 3
                                val finalX = marginLeft[tmpMarginModIndex].toFloat()
                                val containerInfoValue = containerInfo
                                if (containerInfoValue == null) {
                                    log("ChatOnWallView updateView ChatOnWall_updatePosition containerInfo = null 停止往下执行")
                                } else {
                                    val finalY: Float = if (DensityUtils.isPad(containerInfoValue.activityContext))
                                        getViewY(this, chatOnWallData.chatParameter.index) else chatOnWallData.chatParameter.bottomPosition.toFloat() * uiHeightRate - this.height
                                    val finalWidth = defaultChildWidth.toInt()
                                    // Resets the width when a resize has changed the layout params
                                    // since the card was added.
                                    if (this.width != finalWidth) {
                                        val lp = this.layoutParams
                                        lp.width = finalWidth
                                        this.layoutParams = lp
                                    }
                                    moveView(this, finalX, finalY)
                                    this.visibility = View.VISIBLE
                                    log("ChatOnWallView updateView ChatOnWall_updatePosition View visible = ${this.visibility}")
                                }
                            }
                        }
                    }
                }
                chatOnWallData.action == "ChatOnWall_delete" -> {   //删除子view
                    // Consumption is recorded only if a card with that tag exists.
                    val findChild = mRootLayout?.findViewWithTag<View>(chatOnWallData.chatParameter.index)
                    findChild?.run {
                        signalTrace(this, lcsModel)?.apply {
                            mRootLayout?.removeView(this)
                        }
                    }
                }
                // X is scaled by uiWidthRate and then by mFullScreenScale; y gets only
                // uiHeightRate.
                chatOnWallData.action == "ChatOnWall_dragMove" -> {
                    var finalX = chatOnWallData.chatParameter.pos.left.toFloat() * uiWidthRate
                    val finalY = chatOnWallData.chatParameter.pos.top.toFloat() * uiHeightRate
                    finalX *= mFullScreenScale
                    // Reuses the card cached by dragStart and falls back to a tag lookup when none
                    // is cached.
                    if (dragView == null) {
                        dragView = mRootLayout?.findViewWithTag(chatOnWallData.chatParameter.index)
                    }
                    moveView(dragView, finalX, finalY)
                    dragView?.apply {
                        signalTrace(this, lcsModel)
                    }
                }
                // Caches the dragged card for the following dragMove signals and brings it above
                // the other cards.
                chatOnWallData.action == "ChatOnWall_dragStart" -> {
                    dragView = mRootLayout?.findViewWithTag(chatOnWallData.chatParameter.index)
                    dragView?.apply {
                        signalTrace(this, lcsModel)?.apply {
                            this.bringToFront()
                        }
                    }
                }
                // Only records that the signal was consumed; the card stays where the last
                // dragMove put it.
                chatOnWallData.action == "ChatOnWall_dragEnd" -> {
                    SignalTraceCollectorAssistant.trace2RealBizConsumeContainerConsumeEndLayer(lcsModel)
                }
            }
        }
    }



    /**
     * Shared between the dragStart and dragMove branches.
     */
    private var dragView: View? = null


    /**
     * Setting View.x and View.y changes translation, not layout params, so the position is not
     * lost when layout runs again.
     */
    fun moveView(moveView: View?, finalX: Float, finalY: Float) {
        moveView?.also {
            it.x = finalX
            it.y = finalY
            it.invalidate()
        }
    }

    //视图存在时记录信令消费结束
    fun <T : View> signalTrace(view: T?, lcsModel: LcsModel): T? {
        // Returning the input lets callers chain with ?.; a missing view means nothing is
        // recorded.
        if (view != null) {
            SignalTraceCollectorAssistant.trace2RealBizConsumeContainerConsumeEndLayer(lcsModel)
        }
        return view
    }

    override fun onLifeCycleChange(operate: LifeOperate, `object`: JSONObject?) {
        when (operate) {
            LifeOperate.LOAD -> {
                // Builds the root only once; a second LOAD keeps the existing one.
                if (mRootLayout == null && containerInfo.activityContext != null) {
                    val root: SizeChangeFrameLayout = SizeChangeFrameLayout(containerInfo.activityContext)
                    root.setSizeChangedListener { w, h, oldw, oldh ->
                        log("ChatOnWallView  setSizeChangedListener = ${operate.operate} , uiWidthRate = $uiWidthRate w = $w , h = $h ，oldw = $oldw , oldh $oldh")
                        // Updates the full-screen factor only when the root is wider than the
                        // service's parent width.
                        if (service.parentViewWidth < w) {
                            mFullScreenScale = w.toFloat() / service.parentViewWidth
                        }
                        // Example: with w 960, marginSide 10 and marginCenter 20, the width is
                        // (960 - 20 - 40) / 3 = 300, and marginLeft becomes 330, 650 and 10. So
                        // indices 0, 1 and 2 land in the middle, right and left columns.
                        defaultChildWidth = (w.toFloat() - 2 * marginSide - 2 * marginCenter) / 3
                        log("ChatOnWallView setSizeChangedListener operate = ${operate.operate} , uiWidthRate = $uiWidthRate " +
                                " defaultChildWidth = $defaultChildWidth , mFullScreenScale = $mFullScreenScale")
                        marginLeft = arrayOf(
                            (marginSide + defaultChildWidth + marginCenter).toFloat(),
                            (marginSide + 2 * marginCenter + 2 * defaultChildWidth).toFloat(),
                            marginSide.toFloat()
                        )
                        // The first layout reports oldw and oldh as 0 and has no earlier size to
                        // scale from, so existing cards are only rescaled on later changes.
                        if (oldw != 0 && oldh != 0) {
                            val rootLayout = mRootLayout as FrameLayout
                            val childCount = rootLayout.childCount
                            // Example: a change from 960 to 1280 gives a scale of 1.333, so a card
                            // at x 330 moves to 440. The y values never change in either branch.
                            val scale = w.toFloat() / oldw
                            //屏幕切换 缩小过程
                            if (w < oldw) {
                                mFullScreenScale = 1f
                                for (i in 0 until childCount) {
                                    rootLayout.getChildAt(i).apply {
                                        val param: ViewGroup.LayoutParams = this.layoutParams
                                        log("ChatOnWallView setSizeChangedListener(), 缩放 scale $scale , 父width = ${root.width}" + " ，自己param.width = ${param.width} ")
                                        // Only positive widths are scaled, so WRAP_CONTENT and
                                        // MATCH_PARENT children, such as the debug label, keep
                                        // their params.
                                        if (param.width > 0) param.width = (param.width.toFloat() * scale).toInt()
                                        this.layoutParams = param
                                        moveView(this, this.x * scale, this.y)
                                    }
                                }
                            } else {
                                mFullScreenScale = scale
                                for (i in 0 until childCount) {
                                    val childAt = rootLayout.getChildAt(i)
                                    moveView(childAt, childAt.x * scale, childAt.y)
                                    val param = childAt.layoutParams
                                    val changeWidth = (param.width * scale).toInt()
                                    log("ChatOnWallView setSizeChangedListener() , 放大 scale = $scale width = $changeWidth ，param.width = ${param.width} ")
                                    if (param.width > 0) param.width = changeWidth
                                    childAt.layoutParams = param
                                }
                            }
                            //下一帧手动刷新布局
                            rootLayout.post {
                                // Posted so the layout request runs after the current size-change
                                // callback instead of inside it.
                                rootLayout.requestLayout()
                            }
                        }
                    }

                    //开关打开或测试环境时显示标识
                    if (DebugPrefs.isEnabled("native_on_wall") || BelvoZoManager.isQaOrDebug()) {
                        val dogView = TextView(containerInfo.activityContext)
                        dogView.setText("Native聊天上墙")
                        dogView.setTextColor(containerInfo.activityContext.resources.getColor(R.color.mvp_group_item_text_self_text))
                        val sort = FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT
                        )
                        sort.gravity = Gravity.BOTTOM
                        dogView.layoutParams = sort
                        root.addView(dogView)
                    }

                    // Stored before the container is told, so UPDATE signals sent right after
                    // onViewCreated can find the root.
                    mRootLayout = root
                    containerInfo.statusListener?.onViewCreated(root)
                }
            }
            LifeOperate.UPDATE -> {
                var lcsModel: LcsModel? = null
                // Any value other than an LcsModel leaves lcsModel null, and updateView then does
                // nothing.
                val modelObj = `object`?.opt("chat_on_wall")
                if (modelObj is LcsModel) {
                    lcsModel = modelObj
                }
                updateView(lcsModel)
            }
            LifeOperate.DESTROY -> {
                // The container is notified before the fields are reset.
                containerInfo.statusListener?.onDestroyed()
                release()
            }
            else -> {
                log("ChatOnWallView onLifeCycleChange operate = ${operate.operate}")
            }
        }
    }

    override fun runNormalCommand(command: String?, arg: String?) {

    }

    /**
     * Resets the counter and scale and drops the root reference. The card width, column margins,
     * stack slots and drag target keep their values.
     */
    override fun release() {
        log("ChatOnWallView release ")
        mRootLayout = null
        mViewIndex = 0
        isAddedView = false
        mFullScreenScale = 1f
    }




}
