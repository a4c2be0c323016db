/*
 * Checks whether free storage covers a required amount and, if it does not, shows a
 * space-insufficient dialog. One dialog variant offers cleaning: on confirm, a background worker
 * deletes entries under the PPT download and unzip directories whose names do not contain the
 * current lessonId. After that, the caller's SpaceCallback gets onStart, onMidway and onComplete
 * two seconds apart. The other variant only lets the user dismiss, which reports onCancel. The
 * single dialog field is replaced on each show, so at most one dialog is held.
 */
package com.baidu.homework.download.base.space

import android.text.TextUtils
import androidx.lifecycle.lifecycleScope
import com.baidu.homework.base.Callback2
import com.baidu.homework.common.work.TaskUtils
import com.baidu.homework.livecommon.base.LiveBaseActivity
import com.syronix.down.control.util.DownloadFileUtils
import com.dradenor.yike.mvp.plugin.plugin.dialog.OnDialogBtnClickListener
import com.dradenor.yike.mvp.resourcedown.core.download.path.LecturePathManager
import com.dradenor.yike.mvp.resourcedown.core.slicedown.livedownload.SpaceInsufficientDialog
import com.dradenor.yike.mvp.resourcedown.core.slicedown.livedownload.StorageSpaceChecker
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import livelog.LiveLogDownload
import java.io.File

class LiveSpaceChecker(private val activity: LiveBaseActivity, private var courseId: Long, private var lessonId: Long) {
	
	/**
	 * Holds the most recently shown dialog; showInsufficientDialog dismisses it if still showing
	 * before creating a new one.
	 */
	private var dialog: SpaceInsufficientDialog? = null
	
	
	private class CallbackDialogListener(private val callback: SpaceCallback?) : OnDialogBtnClickListener {
		override fun onConfirmClick() {
		}
		
		override fun onCancelClick() {
			notifyCancel(callback)
		}
		
	}
	
	/**
	 * Listener for the cleanable dialog: confirm runs cleanAsync with the default recursive mode,
	 * which keeps only the current lesson's files; cancel forwards onCancel.
	 */
	private class CleanDialogListener(private val callback: SpaceCallback?, private val checker: LiveSpaceChecker) :
		OnDialogBtnClickListener {
		override fun onCancelClick() {
			notifyCancel(callback)
		}
		
		override fun onConfirmClick() {
			checker.cleanAsync({
				// Runs in the activity's lifecycleScope, so the staged callbacks stop if that
				// scope is cancelled; the delays only space out the notifications and do not wait
				// on any further work.
				checker.activity.lifecycleScope.launch {
					callback?.onStart()
					delay(2000L)
					callback?.onMidway()
					delay(2000L)
					callback?.onComplete()
					cancel()
				}
			}, checker.lessonId)
		}
		
		
	}
	
	/**
	 * recursive true keeps entries matching lessonId and deletes the rest; false deletes only the
	 * matching entries. Both directories are processed in the same mode.
	 */
	private class CleanWorker(private val recursive: Boolean, private val checker: LiveSpaceChecker, private val lessonId: Long, private val callback: Callback2<Any?>?) :
		TaskUtils.AsyncWorker<Any?>() {
		override fun work(): Any? {
			val parentPPTDownPath = LecturePathManager.getParentPPTDownPath()
			val parentPPTUnzipPath = LecturePathManager.getParentPPTUnzipPath()
			if (recursive) {
				checker.clearOtherFiles(parentPPTDownPath, lessonId)
				checker.clearOtherFiles(parentPPTUnzipPath, lessonId)
			} else {
				checker.clearCourseFiles(parentPPTDownPath, lessonId)
				checker.clearCourseFiles(parentPPTUnzipPath, lessonId)
			}
			// No result is produced, so post always passes null to the callback.
			return null
		}
		
		override fun post(t: Any?) {
			callback?.callback(t)
		}
	}
	
	/**
	 * Wraps a possibly null listener so the dialog always gets a non-null listener; clicks are
	 * dropped when listener is null.
	 */
	private class DelegatingDialogListener(private val listener: OnDialogBtnClickListener?) : OnDialogBtnClickListener {
		override fun onCancelClick() {
			listener?.onCancelClick()
		}
		
		override fun onConfirmClick() {
			listener?.onConfirmClick()
		}
		
	}
	
	companion object {
		private fun notifyCancel(callback: SpaceCallback?) {
			callback?.onCancel()
		}
	}
	
	interface SpaceCallback {
		
		// 清理空间完成
		fun onComplete()
		
		// 取消清理空间
		fun onCancel()
		
		// 清理空间中
		fun onMidway()
		
		// 开始清理空间
		fun onStart()
		
	}
	
	/**
	 * Deletes only the direct children of sPath whose names contain lessonId; a missing directory
	 * or a null listFiles result ends the method silently.
	 */
	private fun clearCourseFiles(sPath: String?, lessonId: Long) {
		if (sPath == null || TextUtils.isEmpty(sPath)) {
			return
		}
		LiveLogDownload.logger.info("cleanFile path [ $sPath ] ")
		val file = File(sPath)
		if (file.exists()) {
			val subFiles = file.listFiles() ?: return
			for (subFile in subFiles) {
				val targetFileName = subFile.name
				val subPath = subFile.absolutePath
				// The match is a plain substring test on the decimal text, so lessonId 12 also
				// matches a file named "123_ppt".
				if (targetFileName.contains("" + lessonId)) {
					LiveLogDownload.logger.info("当前课程，清除 path [ $subPath ] ")
					if (DownloadFileUtils.deleteFile(subFile)) {
						LiveLogDownload.logger.info("清除成功 path [ $subPath ] ")
					}
				} else {
					LiveLogDownload.logger.info("其他课程，不清除 path [ $subPath ] ")
				}
			}
		}
	}
	
	/**
	 * Inverse of clearCourseFiles: keeps children whose names contain lessonId and deletes every
	 * other direct child, using the same substring match.
	 */
	private fun clearOtherFiles(sPath: String?, lessonId: Long) {
		if (sPath == null || TextUtils.isEmpty(sPath)) {
			return
		}
		LiveLogDownload.logger.info("cleanFile path [ $sPath ] ")
		val file = File(sPath)
		if (file.exists()) {
			val subFiles = file.listFiles() ?: return
			for (subFile in subFiles) {
				val targetFileName = subFile.name
				val subPath = subFile.absolutePath
				if (targetFileName.contains("" + lessonId)) {
					LiveLogDownload.logger.warn("当前课程，不清除 path [ $subPath ] ")
				} else {
					LiveLogDownload.logger.warn("不是当前课程，清除 path [ $subPath ] ")
					if (DownloadFileUtils.deleteFile(subFile)) {
						LiveLogDownload.logger.info("清除成功 path [ $subPath ] ")
					}
				}
			}
		}
	}
	
	private fun showInsufficientDialog(
		title: String?, msg: String?, left: String?, right: String?, availableStr: String?,
		needSpaceStr: String?, listener: OnDialogBtnClickListener?
	) {
		if (dialog != null && dialog?.isShowing()==true) {
			dialog?.dismiss()
		}
		dialog = SpaceInsufficientDialog()
		dialog?.init(activity)
		dialog?.updateAttrs(title, msg, left, right, availableStr, needSpaceStr)
		dialog?.setListener(DelegatingDialogListener(listener))
		dialog?.show()
	}
	
	// 清理空间，回调清理状态
	fun checkAndClean(spaceByte: Float = 300f, callback: SpaceCallback?) {
		// When space is enough, onComplete is called at once and no dialog is shown.
		if (!StorageSpaceChecker.spaceIsEnoughByte(spaceByte)) {
			val availableStr = StorageSpaceChecker.getAvailableStr()
			val needSpaceStr = StorageSpaceChecker.getNeedSpaceStr(spaceByte)
			// 可用空间是否被下载挤占
			if (StorageSpaceChecker.spaceSubDownLoadIsEnough(spaceByte)) {
				// 挤占展示弹窗一
				LiveLogDownload.logger.warn("可用空间不足 清理弹窗展示 type=1")
				// Chosen when spaceSubDownLoadIsEnough returns true; confirming starts the
				// cleaning path.
				showInsufficientDialog(
					"可用空间不足", "小朋友，手机装不下这么多东西啦，\n 快来清理一下吧~",
					"退出直播间", "清理缓存", availableStr, needSpaceStr, CleanDialogListener(callback, this)
				)
			} else {
				// 挤占展示弹窗二
				LiveLogDownload.logger.warn("可用空间不足 清理弹窗展示 type=2")
				// Chosen when spaceSubDownLoadIsEnough returns false; its confirm handler does
				// nothing, so only cancel reaches the callback.
				showInsufficientDialog(
					"手机空间不足", "小朋友，手机装不下这么多东西啦，" + "\n" + "快去找爸爸妈妈帮忙清理一下吧～",
					"", "我知道了", availableStr, needSpaceStr, CallbackDialogListener(callback)
				)
				return
			}
		} else {
			callback?.onComplete()
		}
	}
	
	/**
	 * Passes lessonIds as the single lesson to keep or delete; recursive defaults to keeping it
	 * and deleting all others.
	 */
	fun cleanAsync(callback: Callback2<Any?>?, lessonIds: Long, recursive: Boolean = true) {
		TaskUtils.doRapidWork(CleanWorker(recursive, this, lessonIds, callback))
	}
}
