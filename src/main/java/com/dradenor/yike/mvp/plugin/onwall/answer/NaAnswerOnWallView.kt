/*
 * Shows students' answers on a wall inside a lifecycle-driven container. LOAD creates an empty
 * FrameLayout root and hands it to the status listener, and UPDATE messages carrying
 * AnswerOnWallData drive everything else. A start action inflates the grid, stores the ordered
 * answer map and shows one six-item page through AnswerOnWallAdapter, and page changes slice the
 * same map again. Selecting a student lays an enlarged view over the grid, showing text or a
 * Glide-loaded picture, which rotate actions turn relative to currentRotate. mAnswerData,
 * selectedView and currentRotate are shared by these handlers, so select, page and rotate only
 * find answers after a start has filled the map.
 */
package com.dradenor.yike.mvp.plugin.onwall.answer

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.baidu.homework.common.net.img.GlideApp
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
import com.dradenor.yike.mvp.plugin.onwall.AnswerOnWallData
import com.dradenor.yike.mvp.plugin.onwall.AnswerOnWallItem
import app.context.BelvoZoManager
import prefs.DebugPrefs
import lcs.message.LcsModel
import org.json.JSONObject
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

class NaAnswerOnWallView(containerInfo: ContainerInfo) :
    AbsLifeCycleContainerView(containerInfo) {
    var rootView: FrameLayout? = null
    var recyclerView: RecyclerView? = null
    var contentView: View? = null
    var mAdapter: AnswerOnWallAdapter? = null
    var recycler_view_root: SizeChangeFrameLayout? = null
    var selectedView: View? = null
    var big_avatar_iv: RoundRecyclingImageView? = null
    var student_name: TextView? = null
    var content_tv: TextView? = null
    var answer_img: ImageView? = null
    var image_fl: FrameLayout? = null

    /**
     * Angle in degrees already applied to the picture in answer_img; rorateBitmap turns the image
     * by the difference from this value and then stores the new angle.
     */
    var currentRotate = 0f
    var currentBitmap: Bitmap? = null
    /**
     * Pending Glide target for the enlarged picture, kept so the next selection can clear it
     * before starting its own load.
     */
    private var imageTarget: SimpleTarget<Bitmap>? = null

    /**
     * The container marks itself ACTIVE as soon as it is constructed, before any lifecycle call
     * arrives.
     */
    init {
        updateContainerStatus(ContainerStatus.ACTIVE)
    }

    override fun onLifeCycleChange(operate: LifeOperate, data: JSONObject?) {
        when (operate) {
            LifeOperate.LOAD -> {
                // The root is created once and reused, so repeated LOADs hand the same view to the
                // listener.
                if (rootView == null) {
                    rootView = FrameLayout(containerInfo.activityContext)
                }
                containerInfo.statusListener?.onViewCreated(rootView)
            }
            LifeOperate.UPDATE -> {
                // Both safe casts turn a wrong or missing payload into null, and the let below
                // then ignores the update.
                val lcsData = data?.opt("Answer_on_wall") as? LcsModel
                val answerOnWallData =
                    lcsData?.getExt("Answer_on_wall", null) as? AnswerOnWallData
                log("onLifeCycleChange UPDATE answerOnWallData = $answerOnWallData")
                answerOnWallData?.let {
                    when (it.action) {
                        "Answer_on_wall_start" -> {
                            // A start with a null or empty map does nothing, leaving whatever wall
                            // was showing before.
                            if (!it.answerMap.isNullOrEmpty()) {
                                initView()
                                onWallStart(answerOnWallData.answerMap!!, answerOnWallData.answer_current_page, lcsData)
                            }
                        }
                        "Answer_page_change" -> {
                            pageChange(answerOnWallData.answer_current_page, lcsData)
                        }
                        "Answer_selected" -> {
                            onWallSelected(answerOnWallData.studentUid, lcsData)
                        }
                        "Answer_unselected" -> {
                            unselected(lcsData)
                        }
                        "Answer_selected_rotate" -> {
                            imageRotate(answerOnWallData.studentUid, answerOnWallData.rotate, lcsData)
                        }
                    }
                }
            }
            LifeOperate.DESTROY -> {
                containerInfo.statusListener?.onDestroyed()
                release()
            }
            else -> {
                log("onLifeCycleChange operate = ${operate.operate}")
            }
        }
    }

    private fun initView() {
        contentView = View.inflate(containerInfo.activityContext, R.layout.mvp_answer_onwall_root_layout, null)
        recyclerView = contentView!!.findViewById(R.id.answer_rv)
        recycler_view_root = contentView?.findViewById(R.id.recycler_view_root)

        //开关打开时额外展示一个标识
        if (DebugPrefs.isEnabled("native_on_wall") || BelvoZoManager.isQaOrDebug()) {
            val textView = TextView(containerInfo.activityContext)
            textView.text = "Native拍照主观卡答案上墙"
            textView.setTextColor(containerInfo.activityContext.resources.getColor(R.color.mvp_group_item_text_self_text))
            val layoutParams =
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.gravity = Gravity.BOTTOM
            textView.layoutParams = layoutParams
            (recycler_view_root as ViewGroup).addView(textView)
        }
    }

    private fun onWallStart(
        answerMap: LinkedHashMap<Long, AnswerOnWallItem>,
        answer_current_page: Int,
        lcsData: LcsModel?
    ) {
        // rootView is null before LOAD or after release, so a start in that state is only logged
        // and dropped.
        if (rootView == null || contentView == null || recyclerView == null) {
            log("NaAnswerOnWallView onWallStart rootView = $rootView contentView = $contentView , recyclerView = $recyclerView")
            return
        }

        this.mAnswerData = answerMap

        mAdapter = AnswerOnWallAdapter(containerInfo.activityContext)

        // Removing all views also drops any enlarged view, so selectedView is reset and the next
        // selection inflates a fresh one.
        rootView?.removeAllViews()
        selectedView = null
        rootView?.addView(contentView)
        recyclerView?.let { rv ->
            rv.adapter = mAdapter
            val space = DensityUtils.dpToPx(10).toInt()
            // initView inflates a new RecyclerView on every start, so this decoration is added
            // once per RecyclerView instance.
            rv.addItemDecoration(AnswerOnWallAdapter.SixItemDecoration(space))
        }
        val list = answerMap.values.toList()
        // Pages are 1-based with six answers each; for 8 answers and page 2, min is 6, max is 12
        // and max2 is clamped to 8, showing items 6 and 7.
        val min = (answer_current_page - 1) * 6
        val max = answer_current_page * 6
        val max2 = if (max >= list.size) list.size else max
        mAdapter?.answerData = list.subList(min, max2)
        SignalTraceCollectorAssistant.trace2RealBizConsumeContainerConsumeEndLayer(lcsData)
    }


    /**
     * Builds the enlarged view lazily and binds it to one student's answer, resetting rotation to
     * zero because a freshly loaded picture starts unrotated.
     */
    private fun onWallSelected(
        studentUid: Long,
        lcsData: LcsModel?
    ) {
        currentRotate = 0f
        if (selectedView == null) {
            log("NaAnswerOnWallView onWallSelected 初始化 selectedView")
            selectedView = View.inflate(
                containerInfo.activityContext,
                R.layout.mvp_answer_onwall_item_big_layout,
                null
            )
            big_avatar_iv = selectedView?.findViewById(R.id.avatar_iv)
            student_name = selectedView?.findViewById(R.id.student_name)
            content_tv = selectedView?.findViewById(R.id.content_tv)
            answer_img = selectedView?.findViewById(R.id.answer_img)
            image_fl = selectedView?.findViewById(R.id.image_fl)

            //开关打开时额外展示一个标识
            if (DebugPrefs.isEnabled("native_on_wall") || BelvoZoManager.isQaOrDebug()) {
                val textView = TextView(containerInfo.activityContext)
                textView.text = "Native拍照主观卡放大上墙"
                textView.setTextColor(containerInfo.activityContext.resources.getColor(R.color.mvp_group_item_text_self_text))
                val layoutParams =
                    ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                textView.layoutParams = layoutParams
                selectedView!!.findViewById<ConstraintLayout>(R.id.big_root_layout).addView(textView)
            }
            // The enlarged view is added to the grid's root, so it sits on top of the grid until
            // unselected removes it.
            recycler_view_root?.addView(selectedView)
        }

        // An unknown uid returns here, leaving the enlarged view visible with whatever it showed
        // before.
        val answerOnWallItem = mAnswerData[studentUid] ?: return
        big_avatar_iv?.bind(
            answerOnWallItem.avatar,
            R.drawable.uxc_img_default_avatar,
            R.drawable.uxc_img_default_avatar
        )
        student_name?.text = answerOnWallItem.studentName

        // Only the value 1 marks a picture answer; any other value shows answer as plain text.
        if (answerOnWallItem.isPicture == 1) {
            answer_img?.setImageDrawable(null)
            // Clearing the previous target stops a load still running for an earlier selection
            // from later replacing this student's picture.
            imageTarget?.let { GlideApp.with(answer_img!!).clear(it) }
            imageTarget = GlideApp.with(answer_img!!)
                .asBitmap()
                .load(answerOnWallItem.answer)
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        // currentRotate is 0 at this point, so the loaded bitmap is turned by the
                        // item's full stored angle.
                        rorateBitmap(answerOnWallItem.rotate, resource)
                    }
                })

            image_fl?.visibility = View.VISIBLE
            content_tv?.visibility = View.GONE
        } else {
            content_tv?.text = answerOnWallItem.answer
            content_tv?.visibility = View.VISIBLE
            image_fl?.visibility = View.GONE
        }

        lcsData?.let {
            SignalTraceCollectorAssistant.trace2RealBizConsumeContainerConsumeEndLayer(it)
        }
    }

    /**
     * Turns the enlarged picture to a new absolute angle and records that angle on the stored item
     * and the matching adapter row.
     */
    private fun imageRotate(
        studentUid: Long,
        rotate: String,
        lcsData: LcsModel?
    ) {
        // Without an enlarged view the student is selected first, passing null so that call sends
        // no trace.
        selectedView ?: onWallSelected(studentUid, null)

        val currentFullBitmap =
            (answer_img?.drawable as? BitmapDrawable?)?.bitmap

        log("NaAnswerOnWallView onWallSelected bitmap width ${currentFullBitmap?.width} , height = ${currentFullBitmap?.height} ")
        // No trace is sent when there is no bitmap yet, for example right after a selection
        // cleared the drawable.
        if (currentFullBitmap != null) {
            rorateBitmap(rotate, currentFullBitmap)
            SignalTraceCollectorAssistant.trace2RealBizConsumeContainerConsumeEndLayer(lcsData)
        }

        mAnswerData[studentUid]?.let {
            it.rotate = rotate
        }

        // The cast assumes every adapter element is an AnswerOnWallItem; only the first row with
        // this uid is updated and redrawn, and the method returns there.
        mAdapter?.data?.forEachIndexed { index, any ->
            any as AnswerOnWallItem
            if (any.studentUid == studentUid) {
                any.rotate = rotate
                mAdapter?.notifyItemChanged(index)
                return
            }
        }
    }

    /**
     * Drops the last three characters of rotate and parses the rest as degrees, so a string
     * shorter than three characters or with a non-numeric rest throws. With currentRotate 90 and a
     * rotate string "180" plus three characters, the delta is 90, so the already-turned bitmap is
     * turned 90 more.
     */
    private fun rorateBitmap(rotate: String, currentFullBitmap: Bitmap) {
        val substring = rotate.subSequence(0, rotate.length - 3).toString()
        val toFloat = substring.toFloat()
        val rp = toFloat - currentRotate
        currentRotate = toFloat
        val reusableBitmap = Matrix()
        reusableBitmap.postRotate(rp)
        //重新生成一个旋转过的bitmap
        val tempBitmap = Bitmap.createBitmap(
            currentFullBitmap,
            0,
            0,
            currentFullBitmap!!.width,
            currentFullBitmap!!.height,
            reusableBitmap,
            true
        )
        answer_img?.setImageBitmap(tempBitmap)
    }

    /**
     * Reslices the stored map for another page. With 8 answers, page 1 gives max 5, and 5 < 7
     * makes max1 6; page 2 gives min 6 and max 11, so max1 is clamped to 8, showing items 6 and 7.
     */
    private fun pageChange(
        answer_current_page: Int,
        lcsData: LcsModel?
    ) {
        val min = (answer_current_page - 1) * 6
        val max = answer_current_page * 6 - 1
        var max1 = if (max < mAnswerData.size - 1) max + 1 else mAnswerData.size
        // A page whose first index is past the end returns here and keeps the current page on
        // screen.
        if (min >= mAnswerData.size) return
        val answerList = mAnswerData.values.toList().subList(min, max1)
        mAdapter?.answerData = answerList
        // The trace is sent only when an adapter exists, that is after a start has run.
        mAdapter?.let {
            SignalTraceCollectorAssistant.trace2RealBizConsumeContainerConsumeEndLayer(lcsData)
        }
    }

    /**
     * Removes the overlay; the next selection inflates a new enlarged view and rebinds the view
     * fields.
     */
    private fun unselected(lcsData: LcsModel?) {
        ViewUtils.removeView(selectedView)
        selectedView = null
        SignalTraceCollectorAssistant.trace2RealBizConsumeContainerConsumeEndLayer(lcsData)
    }

    /**
     * Answers keyed by studentUid; the linked map keeps insertion order, which fixes the page each
     * answer falls on.
     */
    var mAnswerData = linkedMapOf<Long, AnswerOnWallItem>()

    /**
     * No normal commands are handled by this container.
     */
    override fun runNormalCommand(command: String?, type: String?) {
    }

    /**
     * rootView is nulled here, so LOAD must run again before a later start can show anything.
     */
    override fun release() {
        rootView = null
        contentView = null
        selectedView = null
        mAnswerData.clear()
    }
}
