/*
 * Shows a two-button yes/no question inside the common interaction panel and submits the chosen
 * answer. initChildView finds the panel and both buttons and applies the downloaded skin, and
 * initListener sends clicks from both buttons to onClick. A click stores the choice in isYes,
 * reports an answer event, swaps the chosen button's label for a spinning loading image and
 * submits "A" for yes or "B" for no. The success callback, the failure callback and close each
 * call resetLoading on the button that isYes points to, which restores its label. isYes is the
 * state shared by the click, the callbacks and close.
 */
package com.dradenor.yike.mvp.commoninteract.view

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.baidu.homework.common.net.NetError
import com.baidu.homework.livecommon.util.DensityUtils
import com.dradenor.lib_teaching_mvp_ui.R
import com.dradenor.yike.mvp.commoninteract.CommonInteractSubmit
import com.dradenor.yike.mvp.commoninteract.type.CloseFrom
import com.dradenor.yike.mvp.util.ChangeSkinUtil
import com.dradenor.yike.mvp.util.ChangeSkinUtil.InClassSkin

import java.io.File

import app.context.BelvoZoManager

import stat.EventReporter
import stat.PlaybackEvent

/**
 * 是非题交互
 */
class YesNoView : AbsCommonInteractView() {
    var mLayout: FrameLayout? = null
    var mTvYes: TextView? = null
    var mTvNo: TextView? = null
    var mIvYesLoading: ImageView? = null
    var mIvNoLoading: ImageView? = null
    /**
     * Starts as true, so a close before any click resets the yes button.
     */
    var isYes = true
    override fun configLayoutId(): Int {
        return R.layout.common_interact_yes_layout
    }

    override fun initChildView() {
        mLayout = mRootInteractView?.findViewById(R.id.common_interact_yes_layout)
        mTvYes = mRootInteractView?.findViewById(R.id.txt_yes)
        mTvNo = mRootInteractView?.findViewById(R.id.txt_no)
        mIvYesLoading = mRootInteractView?.findViewById(R.id.iv_submit_loading_yes)
        mIvNoLoading = mRootInteractView?.findViewById(R.id.iv_submit_loading_no)
        changeSkin()
    }

    override fun initListener() {
        mTvYes?.setOnClickListener(this)
        mTvNo?.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Clicks are ignored while mSubmiting is set, so a second tap cannot start another
        // submission or change isYes mid-request.
        if (mSubmiting) {
            return
        }

        // Any view other than mTvYes counts as "no"; only the two buttons register this listener.
        isYes = v == mTvYes
        val selectIndex = if (isYes) 0 else 1
        // Reports the same letter that is submitted, and the time since mStartTime in
        // milliseconds; a click 4500 ms after mStartTime sends "4500".
        EventReporter.report(
            PlaybackEvent.INTERACT_ANSWER,
            "interact_id",
            interactId.toString(),
            "interact_type",
            pid.toString(),
            "answer_type",
            "3",
            "content",
            if (selectIndex == 0) "A" else "B",
            "duration",
            (System.currentTimeMillis() - mStartTime).toString(),
            "action_type",
            "0"
        )

        // The spinner and label belong to the tapped button: tapping no picks mIvNoLoading and
        // mTvNo.
        val loadingView = if (isYes) mIvYesLoading else mIvNoLoading
        val tvView = if (isYes) mTvYes else mTvNo
        startLoading(loadingView, tvView)
        // The callbacks read isYes again when they run instead of capturing loadingView, so they
        // depend on isYes keeping the value from this click until the response arrives.
        submit(if (selectIndex == 0) "A" else "B",
            false,
            object : SubmitCallback() {
                override fun onFailed(netError: NetError) {
                    resetLoading(
                        if (isYes) mIvYesLoading else mIvNoLoading,
                        if (isYes) mTvYes else mTvNo
                    )
                }

                override fun onSuccess(response: CommonInteractSubmit) {
                    resetLoading(
                        if (isYes) mIvYesLoading else mIvNoLoading,
                        if (isYes) mTvYes else mTvNo
                    )
                }

            })
    }


    override fun configInteractViewHeight(): Int {
        // Fixed panel height of 88dp, converted to pixels for the device density.
        return DensityUtils.dp2px(88f)
    }

    override fun configPullUp(): Boolean {
        return false
    }

    /**
     * Restores the label after the base close so a panel closed while a submission is pending does
     * not keep an empty label and a running spinner.
     */
    override fun close(from: CloseFrom?) {
        super.close(from)
        resetLoading(if (isYes) mIvYesLoading else mIvNoLoading, if (isYes) mTvYes else mTvNo)
    }

    /**
     * The text comes from isYes, not from which view is passed, so callers must pass the views
     * that match isYes; yes gets "是" and no gets "否".
     */
    private fun resetLoading(ivLoading: ImageView?, tvYour: TextView?) {
        ivLoading?.clearAnimation()
        ivLoading?.visibility = View.GONE
        tvYour?.text = if (isYes) "是" else "否"
    }

    /**
     * Clears the label so only the spinner shows; the animation is loaded with the application
     * context.
     */
    private fun startLoading(ivLoading: ImageView?, tvYour: TextView?) {
        tvYour?.text = ""
        ivLoading?.visibility = View.VISIBLE
        ivLoading?.startAnimation(
            AnimationUtils.loadAnimation(
                BelvoZoManager.getApplication(),
                R.anim.submit_loading
            )
        )
    }

    /**
     * Reskins only when the download type is 1, the skin path is non-empty and the skin object
     * loads; otherwise the layout keeps its default look.
     */
    fun changeSkin() {
        if (ChangeSkinUtil.getSkinsDownloadType() == 1) {
            val filePath: String? = ChangeSkinUtil.getInclassSkinPath()
            if (!TextUtils.isEmpty(filePath)) {
                val jsonObject:InClassSkin? = ChangeSkinUtil.getInClassByJsonObject()
                if (jsonObject == null) return
                val torraFen = jsonObject.torraFen
                val torraFenBgColor = torraFen.torraFenBgColor
                val torraFenYesTextColor = torraFen.torraFenYesTextColor
                val torraFenNoTextColor = torraFen.torraFenNoTextColor
                val torraFenYesImg = torraFen.torraFenYesImg
                val torraFenNoImg = torraFen.torraFenNoImg
                // All five torraFen values must be non-empty; if any one is missing, no skin value
                // is applied.
                if (!(TextUtils.isEmpty(torraFenBgColor)
                        || TextUtils.isEmpty(torraFenYesTextColor) || TextUtils.isEmpty(
                        torraFenNoTextColor
                    )
                            || TextUtils.isEmpty(torraFenYesImg) || TextUtils.isEmpty(
                        torraFenNoImg
                    ))
                ) {
                    // 背景
                    val gradientDrawable = mLayout?.background as GradientDrawable
                    // The background color is set only when an activity and its resources are
                    // present.
                    if (mActivity != null && mActivity?.resources != null) {
                        gradientDrawable.setColor(
                            ChangeSkinUtil.Color.parseColor(
                                torraFenBgColor
                            )
                        )
                    }
                    // 表态文字
                    mTvYes?.setTextColor(ChangeSkinUtil.Color.parseColor(torraFenYesTextColor))
                    mTvNo?.setTextColor(ChangeSkinUtil.Color.parseColor(torraFenNoTextColor))
                    // 表态按钮
                    ChangeSkinUtil.setBgDrawable(
                        mTvYes,
                        null,
                        null,
                        null,
                        BitmapDrawable(
                            mActivity?.resources,
                            ChangeSkinUtil.loadPic(filePath + File.separator + torraFenYesImg + ".png")
                        )
                    )
                    // Button images are read from "<filePath>/<name>.png"; for the no button,
                    // torraFenNoImg "x" loads filePath + separator + "x.png".
                    ChangeSkinUtil.setBgDrawable(
                        mTvNo,
                        null,
                        null,
                        null,
                        BitmapDrawable(
                            mActivity?.resources,
                            ChangeSkinUtil.loadPic(filePath + File.separator + torraFenNoImg + ".png")
                        )
                    )
                }
            }
        }
    }
}
