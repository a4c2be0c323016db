/*
 * Renders one course card: a check box shown only in manage mode, a title, a subtitle, the main
 * teacher and one row per assistant. Selection lives in two places, the observable isSelected and
 * the bound item's isSelected flag. created copies the item flag in, and both taps and the
 * select-all notification write to both. Two NotifyModule listeners registered in created switch
 * manage mode and apply select-all. Their refs are kept so viewWillUnload can remove exactly those
 * listeners. A tap flips the selection only in manage mode, then always calls the handler
 * registered through onTap, if any.
 */
package com.syronix.zbkkmp.offline.view.offline

import com.tencent.kuikly.core.base.ComposeView
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.directives.vfor
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.reactive.collection.ObservableList
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View
import model.CourseItem
import model.TeacherListItem

class OfflineAdapterItem : ComposeView<BaseModelAttr, TapEvent>() {

    /**
     * Observable copy of the item's selection, seeded once in created and changed through
     * updateChecked.
     */
    private var isSelected by observable(false) // 是否选中

    /** True while the download centre is in manage mode, when the check box shows. */
    private var isManaging by observable(false)

    val defaultImageSrc = ImageUri.commonAssets("off_check_n.png").toString()
    val checkedImageSrc = ImageUri.commonAssets("off_check_s.png").toString()

    /**
     * Callbacks reads event.handler on every access, so it also sees a handler registered after
     * this field is built.
     */
    val callbacks = Callbacks(this)

    /** The bound course, under the names the card's parts read. */
    val selectOfflineData: SelectOfflineData
        get() = SelectOfflineData(Content(attr.itemModel.name, attr.itemModel.description))

    /**
     * Refs returned by addNotify, empty until created runs; viewWillUnload passes them back to
     * remove these listeners.
     */
    private var manageRef = ""
    private var allClickRef = ""

    override fun createAttr(): BaseModelAttr = BaseModelAttr()

    override fun createEvent(): TapEvent = TapEvent()

    override fun created() {
        super.created()
        // Copied once, so later changes to the item's flag made elsewhere reach the view only
        // through updateChecked.
        isSelected = attr.itemModel.isSelected
        val notify = acquireModule<NotifyModule>(NotifyModule.MODULE_NAME)
        manageRef = notify.addNotify("managerOfflineClick") { data ->
            isManaging = data?.optInt("isShowButton") == 1
        }
        allClickRef = notify.addNotify("offlineCourseAllClick") { data ->
            val all = data?.optInt("offlineAllClickParams") == 1
            attr.itemModel.isSelected = all
            updateChecked(all)
        }
    }

    override fun viewWillUnload() {
        super.viewWillUnload()
        // Removing both listeners stops notifications from reaching a view that is being unloaded.
        val notify = acquireModule<NotifyModule>(NotifyModule.MODULE_NAME)
        notify.removeNotify("managerOfflineClick", manageRef)
        notify.removeNotify("offlineCourseAllClick", allClickRef)
    }

    fun getViewModel(): ViewModel = ViewModel(attr.itemModel)

    fun isChecked(): Boolean = isSelected

    fun updateChecked(checked: Boolean) {
        isSelected = checked
    }

    override fun body(): ViewBuilder {
        // The view is captured because inside the nested builder lambdas this refers to the child
        // views.
        val ctx = this
        return {
            View {
                attr {
                    flexDirectionRow()
                    alignItemsCenter()
                }
                vif({ ctx.isManaging }, ConditionalCheckBoxBlock(ctx))
                View {
                    attr(ContainerStyleBlock)
                    View(OfflineTitleBlock(ctx))
                    Text(OfflineSubtitleBlock(ctx))
                    View {
                        attr(OfflineRowAttr)
                        View(MainTeacherAvatarView(ctx.attr.itemModel.mainTeacher, ctx.attr.itemModel.teacherInfo))
                        // assists() syncs the stored list first, so vfor sees the item's current
                        // assistants.
                        vfor({ ctx.assists() }) { assist ->
                            View {
                                attr(TeacherInfoRowAttr(ctx.attr.itemModel.teacherInfo))
                                Image(AssistAvatarView(assist))
                                View {
                                    attr(AssistColumnAttr)
                                    Text(AssistNameText(assist))
                                }
                            }
                        }
                    }
                }
                event {
                    click {
                        // In manage mode a tap toggles the course; the handler then recounts.
                        if (ctx.isManaging) {
                            // The item flag is flipped first and the view copies it, so both
                            // agree: for example, false becomes true on both.
                            ctx.attr.itemModel.isSelected = !ctx.attr.itemModel.isSelected
                            ctx.updateChecked(ctx.attr.itemModel.isSelected)
                        }
                        // A tap does nothing more until onTap has registered a handler.
                        ctx.event.handler?.invoke()
                    }
                }
            }
        }
    }

    /**
     * A single long-lived list, so vfor watches one instance whose contents change.
     */
    private val assistList = ObservableList<TeacherListItem>()

    private fun assists(): ObservableList<TeacherListItem> {
        val now = attr.itemModel.teacherInfo.assistList
        // The list is rebuilt only when its contents differ. For example, [A, B] against [A, C]
        // clears the list and adds A and C, while an equal list causes no change.
        if (assistList.toList() != now) {
            assistList.clear()
            assistList.addAll(now)
        }
        return assistList
    }

    class ViewModel(private val item: CourseItem) {
        /**
         * Returns the same reference it was given, so edits to it change the bound item.
         */
        fun getItem(): CourseItem = item
    }

    class Content(val title: String, val description: String)

    class SelectOfflineData(val content: Content)

    /**
     * Holds the card, not a copy of its handler, so the value is null until onTap has run.
     */
    class Callbacks(private val item: OfflineAdapterItem) {
        /** The list's handler: recounts the selection. */
        val onCheckedChanged: (() -> Unit)?
            get() = item.event.handler
    }
}
