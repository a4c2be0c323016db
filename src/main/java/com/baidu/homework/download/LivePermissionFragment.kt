/*
 * Hosts the permission check shown before a live lesson and forwards its grant or denial to a
 * listener set by the caller. newInstance stores the force flag and the course and lesson ids in
 * the arguments. onCreate uses the ids to decide speech mode, which selects both the layout and
 * the checker type built in initView. The checker runs again on every onResume, and its results
 * pass through an inner listener to the caller's listener.
 */
package com.baidu.homework.download

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.baidu.homework.belvozo.base.LiveBaseFragment
import com.baidu.homework.livecommon.baseroom.util.AiRoomSwitchHelper
import com.example.lib_teach_base_plugin.R
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.dradenor.yike.mvp.plugin.permission.check.AISpeechPermissionCheckView
import com.dradenor.yike.mvp.plugin.permission.check.PermissionCheckView
import app.permission.check.AISpeechPermissionChecker
import app.permission.check.CameraMicPermissionChecker
import app.permission.check.PermissionAction
import app.permission.listener.PermissionListener

class LivePermissionFragment : LiveBaseFragment() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * The bundle keys written here must match those read in initView and onCreate.
         * isForceCheck is passed to the patch proxy as byte 1 or 0.
         */
        fun newInstance(isForceCheck: Boolean, courseId: Long, lessonId: Long): LivePermissionFragment {
            val result: PatchProxyResult = PatchProxy.proxy(
                arrayOf<Any>(if (isForceCheck) 1.toByte() else 0.toByte(), courseId, lessonId), this,
                changeQuickRedirect, false, 10215,
                arrayOf<Class<*>>(java.lang.Boolean.TYPE, java.lang.Long.TYPE, java.lang.Long.TYPE),
                LivePermissionFragment::class.java
            )
            if (result.isSupported) {
                return result.result as LivePermissionFragment
            }
            val fragment = LivePermissionFragment()
            val bundle = Bundle()
            bundle.putBoolean("isForceCheck", isForceCheck)
            bundle.putLong("courseId", courseId)
            bundle.putLong("lessonId", lessonId)
            fragment.arguments = bundle
            return fragment
        }
    }

    fun setListener(listener: PermissionListener) {
        if (PatchProxy.proxy(arrayOf<Any?>(listener), this,
                changeQuickRedirect, false, 10214,
                arrayOf<Class<*>>(PermissionListener::class.java),
                Void.TYPE).isSupported
        ) {
            return
        }
        this.listener = listener
    }
    private var permissionChecker: PermissionAction? = null
    private var listener: PermissionListener? = null
    /**
     * Decided in onCreate and read by getFragmentLayoutId and initView, so it must be set before
     * the view is built. The default false selects the camera and microphone layout.
     */
    private var speechMode = false
    override fun getFragmentLayoutId(): Int =
        if (speechMode) R.layout.fragment_speech_permission_layout else R.layout.fragment_permission_layout

    override fun initView(inflater: LayoutInflater?, container: ViewGroup?, bundle: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(inflater, container, bundle), this,
                changeQuickRedirect, false, 10212,
                arrayOf<Class<*>>(LayoutInflater::class.java, ViewGroup::class.java, Bundle::class.java),
                Void.TYPE).isSupported
        ) {
            return
        }
        // Without arguments, force stays false.
        var force = false
        val arguments = this.arguments
        if (arguments != null) {
            force = arguments.getBoolean("isForceCheck", false)
        }
        // The caller's listener field is read only when a result arrives, so a listener set after
        // initView still receives results. With none set, results are dropped.
        val permissionListener = object : PermissionListener {
            override fun onGranted() {
                if (PatchProxy.proxy(arrayOf<Any>(), this,
                        changeQuickRedirect, false, 10216,
                        arrayOf<Class<*>>(),
                        Void.TYPE).isSupported
                ) {
                    return
                }
                listener?.onGranted()
            }

            override fun onDenied() {
                if (PatchProxy.proxy(arrayOf<Any>(), this,
                        changeQuickRedirect, false, 10217,
                        arrayOf<Class<*>>(),
                        Void.TYPE).isSupported
                ) {
                    return
                }
                listener?.onDenied()
            }
        }

        // Both branches look up the same view id, but as different view types that match the
        // layout chosen by speechMode. Only the camera and microphone path uses the force flag and
        // calls changeSkin.
        if (!speechMode) {
            val permissionCheckView: PermissionCheckView? = findViewById(R.id.fragment_permission_view)
            permissionChecker = CameraMicPermissionChecker(activity, permissionCheckView, force, permissionListener)
            permissionCheckView?.changeSkin()
        } else {
            val permissionCheckView: AISpeechPermissionCheckView? = findViewById(R.id.fragment_permission_view)
            permissionChecker = AISpeechPermissionChecker(activity, permissionCheckView, permissionListener)
        }
    }

    override fun onCreate(bundle: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(bundle), this,
                changeQuickRedirect, false, 10211, arrayOf<Class<*>>(Bundle::class.java), Void.TYPE).isSupported
        ) {
            return
        }
        super.onCreate(bundle)
        // When the arguments or a key are missing, the id is -1, and that value is still passed to
        // isAiSpeechLesson.
        val courseId = this.arguments?.getLong("courseId", -1) ?: -1L
        val lessonId = this.arguments?.getLong("lessonId", -1) ?: -1L
        speechMode = AiRoomSwitchHelper.LessonRoomUtil.isAiSpeechLesson(courseId, lessonId)
    }

    override fun onResume() {
        if (PatchProxy.proxy(
                arrayOf<Any>(), this, changeQuickRedirect, false, 10213, arrayOf<Class<*>>(), Void.TYPE
            ).isSupported
        ) {
            return
        }
        super.onResume()
        // Runs on every resume, not only the first, so permissions are re-checked each time the
        // fragment returns to the foreground. Nothing runs if initView did not create a checker.
        permissionChecker?.execute()
    }
}
