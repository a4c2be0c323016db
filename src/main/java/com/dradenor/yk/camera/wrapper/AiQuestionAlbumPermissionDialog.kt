/*
 * Dialog fragment about album permission, with a cancel button and a go-to-settings button.
 * newInstance is where the two click callbacks are given, and they are held only in plain fields.
 * findViews wires each button to run its callback and then dismiss the dialog. Nothing here stores
 * the callbacks in the fragment's arguments, so a fragment recreated by the system has none, and
 * its buttons only dismiss.
 */
package com.dradenor.yk.camera.wrapper

import android.view.View
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.dradenor.yk.camera.lib_camera_wrapper.R
import kotlin.jvm.functions.Function0

/**
 * AI问题相册权限弹窗
 * */
class AiQuestionAlbumPermissionDialog : BaseDialogFragment() {

    /**
     * Both callbacks are optional. When one is null, its button just dismisses the dialog.
     */
    private var onCancelClick: Function0<Unit>? = null
    private var onGoSettingClick: Function0<Unit>? = null
    override fun findViews(v: View?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(v),
                this,
                changeQuickRedirect,
                false,
                57464,
                arrayOf<Class<*>>(View::class.java),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        // v may be null, or a button may be missing from the layout. In either case the ?. calls
        // leave that button without a listener.
        v?.findViewById<View>(R.id.ai_question_album_permission_cancel)?.setOnClickListener{ view ->
            if (PatchProxy.proxy(
                    arrayOf<Any?>(this, view),
                    null,
                    changeQuickRedirect,
                    true,
                    57466,
                    arrayOf<Class<*>>(AiQuestionAlbumPermissionDialog::class.java, View::class.java),
                    Void.TYPE
                ).isSupported
            ) {
                return@setOnClickListener
            }
            // The callback runs before the dismiss, so it still sees the dialog attached.
            onCancelClick?.invoke()
            // dismissAllowingStateLoss still dismisses after the host has saved its state, where a
            // plain dismiss would throw.
            dismissAllowingStateLoss()
        }
        v?.findViewById<View>(R.id.ai_question_album_permission_setting)?.setOnClickListener{ view ->
            if (PatchProxy.proxy(
                    arrayOf<Any?>(this, view),
                    null,
                    changeQuickRedirect,
                    true,
                    57467,
                    arrayOf<Class<*>>(AiQuestionAlbumPermissionDialog::class.java, View::class.java),
                    Void.TYPE
                ).isSupported
            ) {
                return@setOnClickListener
            }
            onGoSettingClick?.invoke()
            dismissAllowingStateLoss()
        }

    }

    override fun getLayoutId(): Int = R.layout.dialog_ai_question_album_permission

    override fun onResume() {
        if (PatchProxy.proxy(
                emptyArray<Any>(),
                this,
                changeQuickRedirect,
                false,
                57465,
                emptyArray<Class<*>>(),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        // super.onResume must run first, and setBackOnKey(false) is then applied again on every
        // resume.
        super.onResume()
        setBackOnKey(false)
    }

    companion object {
        const val TAG = "AiQuestionAlbumPermissionDialog"

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        fun newInstance(
            onCancelClick: Function0<Unit>? = null,
            onGoSettingClick: Function0<Unit>? = null
        ): AiQuestionAlbumPermissionDialog {
            // A patch can supply the whole instance, which is returned as is. Otherwise a new
            // dialog is built with the callbacks set directly on its fields.
            val result: PatchProxyResult = PatchProxy.proxy(
                arrayOf<Any?>(onCancelClick, onGoSettingClick),
                AiQuestionAlbumPermissionDialog.Companion,
                changeQuickRedirect,
                false,
                57468,
                arrayOf<Class<*>>(Function0::class.java, Function0::class.java),
                AiQuestionAlbumPermissionDialog::class.java
            )
            if (result.isSupported) {
                return result.result as AiQuestionAlbumPermissionDialog
            }
            return AiQuestionAlbumPermissionDialog().apply {
                this.onCancelClick = onCancelClick
                this.onGoSettingClick = onGoSettingClick
            }

        }
    }
}
