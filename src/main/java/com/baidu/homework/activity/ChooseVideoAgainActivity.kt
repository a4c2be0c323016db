/*
 * Shows why a chosen video was rejected and lets the user pick another. start stores the web
 * callback in a companion field and opens this screen for a result with a show_type extra.
 * onCreate turns that type into a tip, and the retry text opens the video picker. A result for
 * request code 111 is then handed on with the stored callback.
 */
package com.baidu.homework.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.baidu.homework.activity.base.ZybBaseActivity
import com.baidu.homework.common.ui.widget.HybridWebView
import com.baidu.homework.lib_deer_function.R
import com.baidu.homework.utils.VideoGalleryUtil
import com.syronix.design.title.CommonTitleBar
import com.dradenor.nlog.statistics.Statistics
import stat.StatEvents

class ChooseVideoAgainActivity : ZybBaseActivity() {
    private val TAG = "ChooseVideoAgainActivity"
    private lateinit var noSupportTypeView: TextView
    private lateinit var showContentText: TextView
    private val durationTooLongTip = "请选择小于5分钟的视频"
    private val unsupportedFormatTip = "不支持该视频格式"

    companion object {
        /**
         * Kept static because an Intent cannot carry it; onDestroy resets it to null, so later
         * results get no callback.
         */
        private var returnCallback: HybridWebView.ReturnCallback? = null

        fun start(activity: Activity, showType: Int, requestCode: Int, callback: HybridWebView.ReturnCallback?) {
            returnCallback = callback
            val intent = Intent(activity, ChooseVideoAgainActivity::class.java)
            intent.putExtra("show_type", showType)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.choose_video_again_activity_layout)

        // A missing extra gives 0, which matches no branch in showTipForType, so the text stays
        // empty.
        val showType = intent.getIntExtra("show_type", 0)
        noSupportTypeView = findViewById(R.id.no_support_type_text)
        showContentText = findViewById(R.id.show_content_text)

        val commonTitleBar = findViewById<CommonTitleBar>(R.id.titleBar)
        commonTitleBar.titleTextView.text = "提交作品"
        var leftButtonOrNull = commonTitleBar.leftButton
        leftButtonOrNull?.setOnClickListener { view ->
            finish()
        }
        // Must run after both lateinit views are bound above, or the first access throws.
        showTipForType(showType)
        val chooseAgainText = findViewById<TextView>(R.id.choose_again_text)
        chooseAgainText.setOnClickListener { onChooseAgainClick(this) }
    }

    public override fun onDestroy() {
        super.onDestroy()
        returnCallback = null
    }


    /**
     * Type 1 sets the duration tip with the format view hidden; type 2 also reveals the format
     * view. Any other value clears the text. The GONE reset keeps a repeated call from leaving the
     * view visible.
     */
    fun showTipForType(type: Int) {
        // Hidden unless the format is unsupported
        noSupportTypeView.visibility = View.GONE
        var content = ""
        when (type) {
            1 -> {
                content = durationTooLongTip
            }
            2 -> {
                noSupportTypeView.visibility = View.VISIBLE
                content = unsupportedFormatTip
            }
        }
        showContentText.text = content
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // On request code 111, a non-OK result logs a ChooseVideoAgain event with state 1 and does
        // not call back.
        if (requestCode == 111) {
            if (resultCode == Activity.RESULT_OK) {
                VideoGalleryUtil.handleChooseResult(this, data, returnCallback)
            } else {
                Statistics.onNlogStatEvent(StatEvents.ChooseVideoAgain.eventId(), "state", "1")
            }
        }
    }


}

/**
 * Passes this activity to the picker as its host.
 */
private fun onChooseAgainClick(activity: ChooseVideoAgainActivity) {
    VideoGalleryUtil.launchVideoPicker(activity)
}
