/*
 * A downloading-list card whose state lives on the bound section in attr.videoInfo. On creation it
 * copies the section's paused and selected flags into observables and registers two notifications:
 * one switches manage mode on or off, the other ticks or unticks every card at once. Any change to
 * the selection first writes the section's isSelected through CheckedHolder and then updates
 * isChecked. After a check-box tap, the list's event handler also runs so it can recount. The
 * listeners registered in created are removed in viewWillUnload using the refs stored then.
 */
package com.syronix.zbkkmp.offline.view.offline

import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ComposeView
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.base.toInt
import com.tencent.kuikly.core.directives.ConditionView
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.views.View
import com.tencent.kuikly.core.views.CheckBox
import com.tencent.kuikly.core.views.DivAttr
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.TextAttr
import com.tencent.kuikly.core.views.TextView
import com.syronix.zbkkmp.base.BridgeRouter
import com.syronix.zbkkmp.offline.util.PageTypes
import model.LessonGroup

/**
 * A card of the downloading list: title, progress bar and state label of one downloading
 * section, with a check box in manage mode. Taps pause or resume it, or report it to the native
 * side when it is not running.
 */
class OfflinePage : ComposeView<VideoInfoAttr, OfflineEvent>() {

    /** Whether the card's check box is ticked. */
    var isChecked by observable(false)

    /** True while the list is in manage mode, when the check box shows. */
    var isManaging by observable(false)
        private set

    /**
     * Seeded from the section in created and changed afterwards only through updatePaused.
     */
    private var paused by observable(false)

    /**
     * The check box uses these two image URIs for its unticked and ticked states.
     */
    val defaultImageSrc = ImageUri.commonAssets("off_check_n.png").toString()
    val checkedImageSrc = ImageUri.commonAssets("off_check_s.png").toString()

    val pageData = CardPageData(this)

    val callbacks = Callbacks(this)

    /**
     * Builds a new Model on every read, so it always reflects the current videoInfo.
     */
    val model: Model
        get() = Model(CardData(attr.videoInfo))

    /**
     * Ids returned by addNotify, kept so that exactly these listeners can be removed on unload;
     * they stay empty until created runs.
     */
    private var manageRef = ""
    private var allClickRef = ""

    override fun createAttr(): VideoInfoAttr = VideoInfoAttr()

    override fun createEvent(): OfflineEvent = OfflineEvent()

    override fun created() {
        super.created()
        // Seeding from the section lets a card that is rebuilt for the same section show its saved
        // paused and selected state.
        paused = attr.videoInfo.isPaused
        isChecked = attr.videoInfo.isSelected
        val notify = acquireModule<NotifyModule>(NotifyModule.MODULE_NAME)
        // An isShowButton of 1 turns manage mode on; any other value, or null data, turns it off.
        manageRef = notify.addNotify("managerLoadingClick") { data ->
            isManaging = data?.optInt("isShowButton") == 1
        }
        // An offlineAllClickParams of 1 ticks the card; any other value or missing data unticks
        // it. The section is written before the observable.
        allClickRef = notify.addNotify("offlineLoadingAllClick") { data ->
            val all = data?.optInt("offlineAllClickParams") == 1
            pageData.checkedHolder.setChecked(all)
            refreshAllChecked(all)
        }
    }

    /**
     * Without this removal, both listeners would keep firing into a view that has been unloaded.
     */
    override fun viewWillUnload() {
        super.viewWillUnload()
        val notify = acquireModule<NotifyModule>(NotifyModule.MODULE_NAME)
        notify.removeNotify("managerLoadingClick", manageRef)
        notify.removeNotify("offlineLoadingAllClick", allClickRef)
    }

    override fun body(): ViewBuilder {
        val ctx = this
        return {
            View(OfflineViewBuilder(ctx))
        }
    }

    /**
     * Updates only the observable; callers write the section through CheckedHolder themselves, as
     * both the select-all handler and the check box do.
     */
    fun refreshAllChecked(checked: Boolean) {
        isChecked = checked
    }

    /** What the card shows, read from the bound section. */
    class CardData(private val group: LessonGroup) {
        val title: String
            get() = group.title

        fun subtitle(): String = group.subtitle

        /**
         * The stored percentage becomes a fraction; for example, 45 becomes 0.45.
         */
        fun progress(): Float = group.downloadProgress / 100f

        /**
         * A failed status maps to PAGETYPEA, a downloading status to PAGETYPEB, and every other
         * status to PAGETYPEC.
         */
        fun pageType(): Int = when (group.status) {
            PageTypes.failedState() -> PageTypes.instance.PAGETYPEA
            PageTypes.downloadingState() -> PageTypes.instance.PAGETYPEB
            else -> PageTypes.instance.PAGETYPEC
        }
    }

    class Model(val data: CardData)

    /**
     * Wraps the section itself, so setting isPaused writes straight through to it.
     */
    class DownloadItem(private val group: LessonGroup) {
        val resourceId: Long
            get() = group.downloadId
        val status: Int
            get() = group.status
        var isPaused: Boolean
            get() = group.isPaused
            set(value) {
                group.isPaused = value
            }
    }

    class DownloadState(val item: DownloadItem)

    /** The card's selection, kept on the section so the list can count it. */
    class CheckedHolder(private val page: OfflinePage) {
        fun setChecked(checked: Boolean) {
            page.attr.videoInfo.isSelected = checked
        }

        fun getChecked(): Boolean = page.attr.videoInfo.isSelected
    }

    class CardPageData(page: OfflinePage) {
        val checkedHolder = CheckedHolder(page)
    }

    /**
     * onRetry is built once, but it reads resourceId, state and isPaused from the section each
     * time it runs, so it always posts the current values.
     */
    class Callbacks(private val page: OfflinePage) {
        /** The list's handler: recounts the selection. */
        val checkChangedListener: (() -> Unit)?
            get() = page.event.handler

        /** Tells the native side to pause or resume this download. */
        val onRetry: (() -> Unit)? = {
            val module = page.acquireModule<NotifyModule>(NotifyModule.MODULE_NAME)
            val data = JSONObject()
            data.put("resourceId", page.attr.videoInfo.downloadId)
            data.put("state", page.attr.videoInfo.status)
            data.put("isPaused", page.attr.videoInfo.isPaused)
            module.postNotify("downLoadingItemClick", data)
        }
    }

    companion object {
        /**
         * True only when the section's status equals the downloading state; failed and every other
         * status give false.
         */
        fun isDownloading(page: OfflinePage): Boolean =
            page.attr.videoInfo.status == PageTypes.downloadingState()

        /**
         * Returns a new wrapper on each call, but it shares the page's section object, so pause
         * changes made through it reach the list.
         */
        fun downloadState(page: OfflinePage): DownloadState = DownloadState(DownloadItem(page.attr.videoInfo))

        fun updatePaused(page: OfflinePage, paused: Boolean) {
            page.paused = paused
        }

        fun callbacks(page: OfflinePage): Callbacks = page.callbacks
    }

    object ContainerStyle: (DivAttr) -> Unit {
        override fun invoke(attr: DivAttr) {
            // Fills the page width less the two 16-pixel side margins; for example, a width of 375
            // gives 343.
            attr.width(attr.pagerData.pageViewWidth - 32f)
            attr.backgroundColor(Color.WHITE)
            attr.flexDirectionColumn()
            attr.marginLeft(16f)
            attr.marginRight(16f)
            attr.marginTop(12f)

            attr.borderRadius(6f)
        }
    }

    /**
     * Pins the label to the card's top-right corner, with a top margin of 28 on Android and 27
     * elsewhere.
     */
    object PausedTextVif : (ConditionView) -> Unit {
        override fun invoke(view: ConditionView) {
            view.Text {
                attr {
                    positionAbsolute()
                    top(0f)
                    right(0f)
                    color(0xFF9DA0A3)
                    fontSize(12f)

                    marginTop(if (pagerData.isAndroid) {28f} else {27f})
                    lines(1)
                    text("已暂停")
                }
            }
        }
    }

    class CheckBoxVif(
        private val ctx: OfflinePage
    ): (ConditionView) -> Unit {
        override fun invoke(view: ConditionView) {
            view.CheckBox {
                attr {
                    marginLeft(16f)
                    marginTop(12f)
                    size(18f, 18f)

                    checked(ctx.isChecked)
                    defaultImageSrc(ctx.defaultImageSrc)
                    checkedImageSrc(ctx.checkedImageSrc)
                }
                event {
                    // The order matters: the section is written first and read back into
                    // isChecked, then the list handler runs, so its recount already sees the new
                    // flag.
                    this.checkedDidChanged {
                        BridgeRouter.log("tag5 checkedDidChanged:" + it.toInt())
                        ctx.pageData.checkedHolder.setChecked(it.toInt() == 1)
                        ctx.refreshAllChecked(ctx.pageData.checkedHolder.getChecked())
                        ctx.callbacks.checkChangedListener?.invoke()
                    }
                }
            }
        }
    }

    /**
     * Uses the same placement as PausedTextVif, but it styles a TextView the caller provides
     * instead of creating one inside a condition.
     */
    object QueuedTextBuilder: (TextView) -> Unit {
        override fun invoke(view: TextView) {
            view.attr {
                positionAbsolute()
                top(0f)
                right(0f)
                color(0xFF9DA0A3)
                fontSize(12f)
                marginTop(if (pagerData.isAndroid) {28f} else {27f})
                lines(1)
                text("排队中")
            }
        }
    }
}
