/*
 * Binds one second-level menu row in a RecyclerView: it chooses a phone or pad layout, then paints
 * the row's title, rocket or trophy icons, type flag, background, height and margins from a
 * MultiItem.SecondDir. onBindViewHolder drives the flow. It first resets what a recycled holder
 * may still carry, then sets margins per menu kind. Next it picks the background and height, and
 * then takes either the icon path or the locked path. Story rows (dotType 4) reach renderByStory,
 * which runs last and overrides the height, background, title colour and margins set earlier, then
 * loads a cover image with Glide.
 */
package com.dradenor.course_ai.service.menu.adapter.holder

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo
import com.baidu.homework.livecommon.util.DensityUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.airbnb.lottie.LottieAnimationView
import com.dradenor.course_ai.service.menu.AIDataManager
import com.dradenor.course_ai.service.menu.adapter.MultiItem
import com.dradenor.course_ai.service.menu.helper.AIMenuListenerManager
import com.dradenor.course_ai.service.menu.widget.RoundedCornersWithOverlay
import com.dradenor.lib_teaching_course_ai.R

object SecondContentItem {
    /**
     * Looks up its child views once per holder, so binds reuse these references instead of
     * searching the view tree each time.
     */
    class AISecondContentHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val liRoot: ConstraintLayout = itemView.findViewById(R.id.ai_s_root)
        val ivFlag: ImageView = itemView.findViewById(R.id.ai_s_flag)
        val tvTitle: TextView = itemView.findViewById(R.id.ai_s_title)
        val ivFrontRocket: LottieAnimationView = itemView.findViewById(R.id.ai_s_front_rocket)
        val ivBehindRocket: LottieAnimationView = itemView.findViewById(R.id.ai_s_end_rocket)
        val ivStoryBg: ImageView = itemView.findViewById(R.id.ai_s_story_bg)
    }

    /**
     * Both layouts must contain every id the holder looks up, because findViewById results are
     * stored as non-null properties.
     */
    fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val itemView = if (AIDataManager.isPad()) {
            LayoutInflater.from(parent.context).inflate(R.layout.ai_menu_second_content_pad, parent, false)
        } else {
            LayoutInflater.from(parent.context).inflate(R.layout.ai_menu_second_content, parent, false)
        }
        return AISecondContentHolder(itemView)
    }

    /**
     * Rows that are not SecondDir are left untouched; every property below is reassigned on each
     * bind because holders are reused for other rows.
     */
    fun onBindViewHolder(holder: AISecondContentHolder, list: List<MultiItem>, position: Int) {
        val item = list[position]
        if (item is MultiItem.SecondDir) {
            holder.tvTitle.text = item.videoDir.name
            if (item.videoDir.isLight == LiveAiRoomInfo.VideoDirectoryItem.LIGHT_YES) {
                holder.tvTitle.setTextColor(Color.parseColor("#1F7DFF"))
            } else {
                holder.tvTitle.setTextColor(Color.parseColor("#333333"))
            }
            // The story cover is hidden, and any pending Glide load into it is cancelled.
            // Otherwise a cover from a previously bound story row could appear on this one;
            // renderByStory shows the view again when needed.
            holder.ivStoryBg.visibility = View.GONE
            Glide.with(holder.liRoot).clear(holder.ivStoryBg)
            val liRootParams = holder.liRoot.layoutParams as ConstraintLayout.LayoutParams
            // Only the margins and rocket and trophy views differ between the two menu kinds;
            // everything after this applies to both.
            if (item.subDirExt.onlySecondDir) {
                //从从菜单
                renderSubUI(liRootParams, holder, item)
            } else {
                //首从菜单
                renderFirstDirUI(liRootParams, position, list, item, holder)
            }
            // Margins are zeroed before any render call, so that only renderByStory can add
            // spacing; a reused holder otherwise keeps margins from an earlier story row.
            val isLocked: Boolean = (item.videoDir.isUnlock == LiveAiRoomInfo.VideoDirectoryItem.LOCK_TYPE)
            val itemParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
            itemParams.topMargin = 0
            itemParams.bottomMargin = 0
            // This must run before the story rendering below, which replaces the height and clears
            // the background it sets.
            renderItemBackground(holder, item.videoDir.backgroundType, itemParams)
            // isExecute wins over the lock flag: an executable row gets its normal icon even when
            // isUnlock equals LOCK_TYPE.
            if (item.videoDir.isExecute) { //有权限，需要在isUnLock为true之前
                renderIcon(item, holder, position, itemParams, list)
            } else if (isLocked) {
                holder.tvTitle.setTextColor(Color.parseColor("#99ffffff"))
                holder.ivFlag.setImageResource(R.drawable.ai_icon_lock)
                // A locked story row still gets the cover treatment, but the lock-specific flag
                // and overlay in renderByStory replace the plain lock icon just set.
                if (item.videoDir.dotType == 4) {
                    renderByStory(holder, item, true, position, itemParams, list.size)
                }
            } else {
                renderIcon(item, holder, position, itemParams, list)
            }
            // The listener is set again on each bind so that it captures the current item rather
            // than one from a previous position.
            clickListener(holder, item)
        }
    }

    private fun clickListener(holder: AISecondContentHolder, item: MultiItem.SecondDir) {
        // The tapped row's videoDir goes to the shared AIMenuListenerManager instance, which
        // passes it on to its listeners.
        holder.itemView.setOnClickListener {
            AIMenuListenerManager.getInstance().dispatch(item.videoDir)
        }
    }


    /**
     * 从从菜单
     */
    private fun renderSubUI(
        liRootParams: ConstraintLayout.LayoutParams,
        holder: AISecondContentHolder,
        item: MultiItem.SecondDir
    ) {
        // Submenu rows use the same margin at both ends, 16dp on pad and 10dp on phone;
        // first-level rows instead use a wider start margin.
        if (AIDataManager.isPad()) {
            liRootParams.marginStart = DensityUtils.dp2px(16f)
            liRootParams.marginEnd = DensityUtils.dp2px(16f)
        } else {
            liRootParams.marginStart = DensityUtils.dp2px(10f)
            liRootParams.marginEnd = DensityUtils.dp2px(10f)
        }
        // The title's end margin depends on whether the trailing rocket is shown: 34dp leaves room
        // for it, and 12dp is used when it is gone.
        val titleParams = holder.tvTitle.layoutParams as ConstraintLayout.LayoutParams
        //小火箭
        holder.ivFrontRocket.visibility = View.GONE
        if (item.videoDir.isLight == LiveAiRoomInfo.VideoDirectoryItem.LIGHT_YES) { //点亮
            holder.ivBehindRocket.visibility = View.VISIBLE
            titleParams.marginEnd = DensityUtils.dp2px(34f)
        } else { //未点亮
            holder.ivBehindRocket.visibility = View.GONE
            titleParams.marginEnd = DensityUtils.dp2px(12f)
        }
    }

    /**
     * 首从菜单
     */
    private fun renderFirstDirUI(
        liRootParams: ConstraintLayout.LayoutParams,
        position: Int,
        list: List<MultiItem>,
        item: MultiItem.SecondDir,
        holder: AISecondContentHolder,
    ) {
        // The larger start margin (39dp pad, 32dp phone) indents first-level rows further than
        // submenu rows.
        if (AIDataManager.isPad()) {
            liRootParams.marginStart = DensityUtils.dp2px(39f)
            liRootParams.marginEnd = DensityUtils.dp2px(16f)
        } else {
            liRootParams.marginStart = DensityUtils.dp2px(32f)
            liRootParams.marginEnd = DensityUtils.dp2px(10f)
        }
        // A trophy needs both the data flag and the real last position. For example, with 5 items
        // a row flagged isLast at position 3 still shows the rocket branch.
        val isLast = (position == list.size - 1)
        if (item.subDirExt.isLast && isLast) { //置底也必须排在最后
            holder.ivBehindRocket.visibility = View.GONE
            holder.ivFrontRocket.visibility = View.VISIBLE
            // A completeStatus of 0 selects the completed trophy; any other value selects the
            // incomplete one.
            if (item.subDirExt.completeStatus == 0) {
                //完成的奖杯
                holder.ivFrontRocket.setImageResource(R.drawable.ai_status_complete_cup)
            } else {
                //不完成的奖杯
                holder.ivFrontRocket.setImageResource(R.drawable.ai_status_no_complete_cup)
            }
        } else { //小火箭
            holder.ivBehindRocket.visibility = View.GONE
            // The leading rocket marks a lit row; the trailing rocket is never used for
            // first-level rows.
            if (item.videoDir.isLight == LiveAiRoomInfo.VideoDirectoryItem.LIGHT_YES) { //点亮
                holder.ivFrontRocket.visibility = View.VISIBLE
            } else {
                holder.ivFrontRocket.visibility = View.GONE
            }
        }
    }


    //---------------事业部的小图标（非锁）状态 item.videoDir.dotType--------------
    private fun renderIcon(item: MultiItem.SecondDir, holder: AISecondContentHolder, position: Int,
                           itemParams: RecyclerView.LayoutParams, list: List<MultiItem>) {

//        1: FPS 2: cocos3D 3: IDE 4：剧情 5：口算伴学
        when (item.videoDir.dotType) {
            // The branches cover values 1 to 5 only. Value 4 hands over to the story renderer
            // instead of setting a flag image.
            1 -> { //fps
                holder.ivFlag.setImageResource(R.drawable.ai_icon_fps)
            }
            2 -> { //cocos
                holder.ivFlag.setImageResource(R.drawable.ai_icon_cocos)
            }
            3 -> { //ide
                holder.ivFlag.setImageResource(R.drawable.ai_icon_ide)
            }
            4 -> { //剧情
                renderByStory(holder, item, false, position, itemParams, list.size)
            }
            5 -> { //口算伴学
                holder.ivFlag.setImageResource(R.drawable.ai_icon_spell)
            }
        }
    }

    //剧情
    private fun renderByStory(holder: AISecondContentHolder, item: MultiItem.SecondDir, isLock: Boolean, position: Int,
                              itemParams: RecyclerView.LayoutParams, listSize: Int) {
        // The cover image replaces the row background, so the background from renderItemBackground
        // is removed and the height is reset to 40dp on phone or 60dp on pad.
        holder.ivStoryBg.visibility = View.VISIBLE
        holder.liRoot.background = null
        if (AIDataManager.isPad()) {
            itemParams.height = DensityUtils.dp2px(60f)
        } else {
            itemParams.height = DensityUtils.dp2px(40f)
        }
        // The corner radius for the cover is 6dp on phone and 10dp on pad, converted to pixels
        // when the transformer is built.
        var radius = 6f
        if (AIDataManager.isPad()) {
            radius = 10f
        }

        // Both branches assign the transformer before the Glide call, so it is always initialized
        // when used.
        lateinit var transformer : RoundedCornersWithOverlay

        if (isLock) { //锁
            holder.tvTitle.setTextColor(Color.parseColor("#99ffffff"))
            holder.ivFlag.setImageResource(R.drawable.ai_icon_store_lock)
            // Locked story rows get a denser black overlay than unlocked ones, together with a
            // dimmed title.
            transformer = RoundedCornersWithOverlay(DensityUtils.dp2px(radius), Color.parseColor("#b3000000"))
        } else { //普通和正在学做了同样处理
            holder.tvTitle.setTextColor(Color.WHITE)
            holder.ivFlag.setImageResource(R.drawable.ai_icon_story)
            transformer = RoundedCornersWithOverlay(DensityUtils.dp2px(radius), Color.parseColor("#99000000"))
        }
        // Gaps only separate story rows from neighbours. Position 0 gets a bottom gap only, the
        // last row a top gap only, and middle rows both; on phone each gap is 3dp. With a single
        // row, position 0 matches first and gets only the bottom gap.
        var itemMargin = 3f
        if (AIDataManager.isPad()) {
            itemMargin = 5f
        }
        if (position == 0) { //首
            itemParams.bottomMargin = DensityUtils.dp2px(itemMargin)
        } else if (position == listSize - 1) { //末
            itemParams.topMargin = DensityUtils.dp2px(itemMargin)
        } else { //中间
            itemParams.bottomMargin = DensityUtils.dp2px(itemMargin)
            itemParams.topMargin = DensityUtils.dp2px(itemMargin)
        }

        // The request is tied to liRoot, the same owner used by the clear call in
        // onBindViewHolder, so a later bind can cancel it.
        Glide.with(holder.liRoot)
            .load(item.videoDir.coverUrl)
            .transform(transformer)
            .addListener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable?>?,
                    isFirstResource: Boolean
                ): Boolean {
                    // With no cover loaded, the dark title colour makes the text readable on an
                    // empty background; returning false lets Glide continue its normal failure
                    // handling.
                    holder.tvTitle.setTextColor(Color.parseColor("#333333"))
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any?,
                    target: Target<Drawable?>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false lets Glide put the loaded drawable into ivStoryBg itself.
                    return false
                }
            })
            .into(holder.ivStoryBg)

    }

    //---------------1背景状态:  普通、锁、已完成
    //item.videoDir.backgroundType //17,18,19为顶 11,12,13为底
    private fun renderItemBackground(holder: AISecondContentHolder, backgroundType: Int,
                                     itemParams: RecyclerView.LayoutParams) {
        // Types in this list make the row taller, 43dp on phone or 64dp on pad instead of 40dp or
        // 60dp. For example, backgroundType 18 on phone gives 43dp.
        val storyList = listOf(17, 18, 19, 4, 5, 6)
        if (backgroundType in storyList) {
            if (AIDataManager.isPad()) {
                itemParams.height = DensityUtils.dp2px(64f)
            } else {
                itemParams.height = DensityUtils.dp2px(43f)
            }
        } else {
            if (AIDataManager.isPad()) {
                itemParams.height = DensityUtils.dp2px(60f)
            } else {
                itemParams.height = DensityUtils.dp2px(40f)
            }
        }
        // Each group of types maps to one drawable; types with no branch keep whatever background
        // the reused row already had.
        when (backgroundType) {
            1, 7, 14 -> {
                holder.liRoot.setBackgroundResource(R.drawable.ai_menu_lock_bg_h)
            }
            2, 8, 15 -> {
                holder.liRoot.setBackgroundResource(R.drawable.ai_menu_normal_bg_h)
            }
            3, 9, 16 -> {
                holder.liRoot.setBackgroundResource(R.drawable.ai_menu_normal_bg_h)
            }
            4 -> {
                holder.liRoot.setBackgroundResource(R.drawable.ai_center_lock_bg)
            }
            5 -> {
                holder.liRoot.setBackgroundResource(R.drawable.ai_center_normal_bg)
            }
            6 -> {
                holder.liRoot.setBackgroundResource(R.drawable.ai_center_normal_bg)
            }
            11 -> { //底
                holder.liRoot.setBackgroundResource(R.drawable.ai_bottom_lock_bg)
            }
            12 -> { //底
                holder.liRoot.setBackgroundResource(R.drawable.ai_bottom_normal_bg)
            }
            13 -> { //底
                holder.liRoot.setBackgroundResource(R.drawable.ai_bottom_normal_bg)
            }
            17 -> { //顶
                holder.liRoot.setBackgroundResource(R.drawable.ai_top_lock_bg)
            }
            18 -> { //顶
                holder.liRoot.setBackgroundResource(R.drawable.ai_top_normal_bg)
            }
            19 -> { //顶
                holder.liRoot.setBackgroundResource(R.drawable.ai_top_normal_bg)
            }
        }
    }

}
