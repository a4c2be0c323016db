/*
 * Keeps an in-memory registry of callbacks keyed by uid and, optionally, page id, so other code
 * can trigger them later by uid. addAction and handleMiddleDialogAction wrap each callback in a
 * ModuleAction and append it to one shared list. invokeAction runs every entry whose uid matches
 * exactly and reports whether any matched. clearActionByUid, replaceByPageId and
 * findRealUidByPageId read or edit that same list, and destroy empties it.
 */
package com.dradenor.imp.module.action

import android.app.Dialog
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.dradenor.imp.ext.impLog
import com.dradenor.imp.models.ComponentItem
import com.dradenor.imp.models.KeyInfo
import com.dradenor.imp.util.ImpStaticsUtils

/**
 * 组件动作管理类
 * 按 uid 注册、调用和清理动作
 */
class ImpModuleActionManager {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Kept in insertion order and allows duplicate uids; every lookup scans the whole list, so all
     * actions sharing a uid run together.
     */
    private var showActionList = ArrayList<ModuleAction>()

    private fun addAction(action: ModuleAction) {
        // Robust hook: when a patch claims this call, the patched code runs instead and the body
        // below is skipped; the same guard opens every method here.
        if (PatchProxy.proxy(
                arrayOf<Any>(
                    action
                ), this, changeQuickRedirect, false, 32958,
                arrayOf<Class<*>?>(ModuleAction::class.java), Void.TYPE
            ).isSupported
        ) {
            return
        }
        showActionList.add(action)
    }

    fun addAction(
        uid: String?, gradeId: Long = 0L,
        pageId: Long = 0L,
        action: ((ExtraActionParam?) -> Unit)
    ) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(
                    uid,
                    gradeId,
                    pageId,
                    action
                ), this, changeQuickRedirect, false, 32959,
                arrayOf<Class<*>?>(
                    String::class.java,
                    Long::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType,
                    Function1::class.java
                ), Void.TYPE
            ).isSupported
        ) {
            return
        }
        var realUid = uid
        if (gradeId != 0L) {
            // The grade is appended straight onto the uid, e.g. uid "abc" with gradeId 5 is stored
            // as "abcgradeId=5"; invokeAction must then receive that full string, and getRealUid
            // strips it back to "abc".
            realUid = "${uid}gradeId=$gradeId"
        }
        addAction(
            ModuleAction(
                realUid,
                pageId,
                action
            )
        )
    }

    /**
     * Sets how a dialog reacts to later invokeAction calls: type 2 ties it to b2Uid and type 3 to
     * the activity back-press uid. Any other type, null included, registers nothing, and entries
     * are added with pageId 0.
     */
    fun handleMiddleDialogAction(
        b2Uid: String?,
        actionType: Int?,
        dialog: Dialog,
        mKeyInfo: KeyInfo?,
        component: ComponentItem
    ) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(
                    b2Uid,
                    actionType,
                    dialog,
                    mKeyInfo,
                    component
                ), this, changeQuickRedirect, false, 32966,
                arrayOf<Class<*>>(
                    String::class.java,
                    Int::class.javaObjectType,
                    Dialog::class.java,
                    KeyInfo::class.java,
                    ComponentItem::class.java
                ), Void.TYPE
            ).isSupported
        ) {
            return
        }
        when (actionType) {
            2 -> {
                addAction(ModuleAction(b2Uid) {
                    // Only dialogType 1 shows the dialog and records the show; any other value, or
                    // a null param, dismisses it.
                    if (it?.dialogType == 1L) {
                        dialog.show()
                        dialogPoint(mKeyInfo, component)
                    } else {
                        dialog.dismiss()
                    }
                })
            }
            3 -> {
                addAction(
                    ModuleAction(
                        ModuleAction.Companion.ACTION_UID_ACTIVITY_BACK_PRESS
                    ) {
                        // A back press always shows the dialog, whatever param is passed.
                        dialog.show()
                        dialogPoint(mKeyInfo, component)
                    })
            }
            else -> {}
        }
    }

    /**
     * 弹窗展示统计打点
     */
    private fun dialogPoint(keyInfo: KeyInfo?, item: ComponentItem) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(keyInfo, item),
                this,
                changeQuickRedirect,
                false,
                32967,
                arrayOf<Class<*>>(
                    KeyInfo::class.java, ComponentItem::class.java
                ),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        // Records event HTI_017 with the component name and id; a null component uid is sent as an
        // empty string.
        ImpStaticsUtils.statNlog(
            "HTI_017",
            keyInfo,
            "componentName",
            item.componentName,
            "componentId",
            item.uid ?: ""
        )
    }

    /**
     * Runs every action whose uid equals the given one, in insertion order, and passes actionParam
     * to each; returns true when at least one matched.
     */
    fun invokeAction(
        uid: String?,
        needRemoveAfterInvoke: Boolean = false,
        actionParam: ExtraActionParam? = null
    ): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(
                uid,
                (if (needRemoveAfterInvoke) 1 else 0).toByte(),
                actionParam
            ), this, changeQuickRedirect, false, 32961,
            arrayOf<Class<*>?>(
                String::class.java,
                Boolean::class.javaPrimitiveType,
                ExtraActionParam::class.java
            ), Boolean::class.javaPrimitiveType
        )
        if (result.isSupported) {
            return result.result as Boolean
        }
        var haveFound = false
        showActionList.forEach {
            if (uid == it.uid) {
                haveFound = true
                it.action(actionParam)
            }
        }
        impLog("invokeAction uid=$uid  haveFound = $haveFound")
        // A miss is recorded as HTI_018 with the grade suffix removed, e.g. "abcgradeId=5" is
        // reported as "abc".
        if (!haveFound) {
            ImpStaticsUtils.statNlog(
                "HTI_018", null, "componentId",
                getRealUid(uid)
            )
        }
        // Removal happens after the actions run, and also on a miss; it drops all entries with
        // this uid.
        if (needRemoveAfterInvoke) {
            clearActionByUid(uid)
        }
        return haveFound
    }

    fun destroy() {
        if (PatchProxy.proxy(
                arrayOfNulls<Any>(0),
                this,
                changeQuickRedirect,
                false,
                32965,
                arrayOfNulls<Class<*>>(0),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        showActionList.clear()
    }

    fun clearActionByUid(uid: String?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(uid),
                this,
                changeQuickRedirect,
                false,
                32964,
                arrayOf<Class<*>>(
                    String::class.java
                ),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        // Filters into a new list and refills the same ArrayList, which removes every entry with
        // this uid; a null uid removes entries whose uid is null.
        val newList = showActionList.filter {
            it.uid != uid
        }
        showActionList.clear()
        showActionList.addAll(newList)
    }

    /**
     * Swaps the callback of every entry with this pageId and keeps its uid; nothing changes when
     * no entry matches.
     */
    fun replaceByPageId(pageId: Long, action: ((ExtraActionParam?) -> Unit)) {
        if (PatchProxy.proxy(
                arrayOf<Any>(
                    pageId,
                    action
                ), this, changeQuickRedirect, false, 32963,
                arrayOf<Class<*>?>(
                    Long::class.javaPrimitiveType,
                    Function1::class.java
                ), Void.TYPE
            ).isSupported
        ) {
            return
        }
        showActionList.forEach {
            if (it.pageId == pageId) {
                it.action = action
            }
        }
    }

    /**
     * Returns the uid up to the first "gradeId=", the whole uid when it has no such marker, and an
     * empty string for null.
     */
    private fun getRealUid(uid: String?): String {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(uid),
            this,
            changeQuickRedirect,
            false,
            32969,
            arrayOf<Class<*>>(
                String::class.java
            ),
            String::class.java
        )
        if (result.isSupported) {
            return result.result as String
        }
        var realUid = uid
        if (uid != null) {
            // 去掉 uid 中拼接的年级部分，失败时保留原 uid
            runCatching {
                if (uid.contains("gradeId=")) {
                    realUid = uid.substring(0, uid.indexOf("gradeId="))
                }
            }
        }
        return realUid ?: ""
    }

    fun findRealUidByPageId(pageId: Long): String {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any>(
                pageId
            ), this, changeQuickRedirect, false, 32968,
            arrayOf<Class<*>?>(Long::class.javaPrimitiveType), String::class.java
        )
        if (result.isSupported) {
            return result.result as String
        }
        var uidTemp = ""
        // When several entries share the page id, the last one wins; the result has its grade
        // suffix removed and is empty when nothing matches.
        showActionList.forEach {
            if (it.pageId == pageId) {
                uidTemp = getRealUid(it.uid)
            }
        }
        impLog("realUid = $uidTemp")
        return uidTemp
    }
}
