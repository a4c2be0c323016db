/*
 * Kuikly page "OfflineLessonSelectList" that lists a chapter's lessons for offline download and
 * relays the user's choices to the native side as notifications. created() seeds the space figures
 * and the observable lesson list from page data. It then subscribes to "offlineUpdateSpace" so
 * later figures replace those values, and viewWillUnload() removes that subscription with the
 * reference addNotify returned. body() renders the list with vforIndex, so it follows selectItems.
 * Row taps and the download-all button both post "downSelectItemClick" with the same
 * state/lessonId/index payload. The private Function1 objects and inner classes are style and
 * event blocks handed to attr, event and view builders.
 */
package com.syronix.zbkkmp.offline

import com.syronix.zbkkmp.offline.util.PageTypes
import com.syronix.zbkkmp.offline.view.addPressView
import com.syronix.zbkkmp.offline.view.offline.OfflineAdapterSelectDownItem
import com.tencent.kuikly.core.annotations.Page
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ContainerAttr
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.base.event.ClickParams
import com.tencent.kuikly.core.directives.vforIndex
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.module.RouterModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.reactive.ObservableThreadSafetyMode
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.reactive.handler.observableList
import com.tencent.kuikly.core.views.DivAttr
import com.tencent.kuikly.core.views.DivEvent
import com.tencent.kuikly.core.views.DivView
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.ImageAttr
import com.tencent.kuikly.core.views.ImageView
import com.tencent.kuikly.core.views.List
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.TextAttr
import com.tencent.kuikly.core.views.TextView
import com.tencent.kuikly.core.views.View
import model.LessonItem

@Page("OfflineLessonSelectList")
class OfflinePage3 : BasePager() {


    /**
     * Filled once in created(); the list below reads it through vforIndex, so any later change
     * re-renders the rows.
     */
    private var selectItems by observableList<LessonItem>()

    // 可用空间 / 已用 figures of the space row, as the native side last reported them
    private var availableSpace by observable(ObservableThreadSafetyMode.NONE, "")
    private var alreadyUseSpace by observable(ObservableThreadSafetyMode.NONE, "")

    /**
     * Handle returned by addNotify; it stays empty until created() runs and is the only way
     * viewWillUnload() can remove this page's callback.
     */
    private var spaceCallbackRef: String = ""

    override fun created() {
        super.created()
        // Page-data values are shown until the first "offlineUpdateSpace" notification replaces
        // them.
        availableSpace = pageData.availableSpace()
        alreadyUseSpace = pageData.alreadyUseSpace()
        selectItems.addAll(lessonItemsOf(pageData.offlinePageData()))
        spaceCallbackRef = acquireModule<NotifyModule>("KRNotifyModule").addNotify("offlineUpdateSpace") {
            // A notification that carries no data leaves both figures unchanged.
            if (it != null) {
                availableSpace = it.optString("availableSpace")
                alreadyUseSpace = it.optString("alreadyUseSpace")
            }
        }
    }

    override fun viewWillUnload() {
        super.viewWillUnload()
        // Event name and reference must match the addNotify call in created(), or the callback
        // stays registered after the page unloads.
        acquireModule<NotifyModule>("KRNotifyModule").removeNotify("offlineUpdateSpace", spaceCallbackRef)
    }

    /** The 可用空间 value of the space row. */
    fun contextText(): String = availableSpace

    /** The 已用 value of the space row. */
    fun secondContextText(): String = alreadyUseSpace

    companion object {
        /** The lessons of a chapter list, from the page's "offlinePageData" JSON. */
        fun lessonItemsOf(json: String): List<LessonItem> {
            // Empty input, unparseable JSON and a missing "lessonItems" array all end in an empty
            // list rather than an exception.
            if (json.isEmpty()) return emptyList()
            val array = try {
                JSONObject(json).optJSONArray("lessonItems")
            } catch (e: Exception) {
                null
            } ?: return emptyList()
            val items = ArrayList<LessonItem>()
            for (i in 0 until array.length()) {
                // Entries that are not objects are skipped, but index still takes the array
                // position, so [obj, 5, obj] yields items with index 0 and 2.
                val obj = array.optJSONObject(i) ?: continue
                val item = LessonItem.createInstance()
                item.id = obj.optLong("lessonId")
                item.index = i
                item.title = obj.optString("title")
                item.subtitle = obj.optString("subtitle")
                // A lesson without "status" counts as not downloaded, so the download-all button
                // will request it.
                item.status = obj.optInt("status", PageTypes.STATE_NOT_DOWNLOADED)
                items.add(item)
            }
            return items
        }
    }

    override fun body(): ViewBuilder {
        // Captured because inside the builder lambdas `this` is the view being built, not the
        // page.
        val ctx = this
        return {
            attr(ColumnContainerStyle)
            View {
                attr(HeaderBarStyle)
                View(TitleBarView(ctx))
                View(TitleRowView)
            }
            View {
                attr {
                    height(16f)
                    backgroundColor(0xFFEDEFF0)
                }
            }
            List {
                attr {
                    flex(1f)
                    backgroundColor(0xFFEDEFF0)
                }
                // The lambda form lets the directive re-read selectItems whenever it changes.
                vforIndex({ ctx.selectItems }) { item, _, _ ->
                    OfflineAdapterSelectDownItem {
                        attr {
                            itemModel = item
                        }
                        event {
                            // forwards the clicked item's state, lesson and position as a notification
                            onIndexed { state, lessonId, index ->
                                val notifyModule = ctx.acquireModule<NotifyModule>("KRNotifyModule")
                                val data = JSONObject()
                                data.put("state", state)
                                data.put("lessonId", lessonId)
                                data.put("index", index)
                                // Same event and payload keys as the download-all loop, so the
                                // native side handles both paths alike.
                                notifyModule.postNotify("downSelectItemClick", data)
                            }
                        }
                    }
                }
            }
            View(StorageSectionView(ctx))
            addPressView {
                attr(MarginBottomAttr)
                event {
                    // 全部下载: asks the native side for every lesson not yet downloaded, one
                    // downSelectItemClick each, as a tap on each row would.
                    handlerDown = {
                        val notifyModule = ctx.acquireModule<NotifyModule>("KRNotifyModule")
                        for (item in ctx.selectItems) {
                            // Only not-downloaded lessons are requested, one notification each in
                            // list order; with three lessons of which one is already downloaded,
                            // two notifications are posted.
                            if (item.status == PageTypes.STATE_NOT_DOWNLOADED) {
                                val data = JSONObject()
                                // Always STATE_NOT_DOWNLOADED here because of the check above.
                                data.put("state", item.status)
                                data.put("lessonId", item.id)
                                data.put("index", item.index)
                                notifyModule.postNotify("downSelectItemClick", data)
                            }
                        }
                    }
                    // 查看下载: the downloading list.
                    handlerCheck = {
                        ctx.acquireModule<RouterModule>("KRRouterModule").openPage("OfflineDownloadingList", JSONObject())
                    }
                }
            }
            // Absolutely positioned strip pinned to the bottom edge in the list's background
            // colour, 26 high on Android and 43 on other platforms.
            View {
                attr {
                    positionAbsolute()
                    bottom(0f)
                    left(0f)
                    right(0f)
                    height(if (pagerData.isAndroid) 26f else 43f)
                    paddingTop(4f)
                    backgroundColor(0xFFEDEFF0)
                }
            }
        }
    }

    // ---------- 根容器 ----------

    private object ColumnContainerStyle : kotlin.Function1<ContainerAttr, kotlin.Unit> {
        /**
         * Stateless object, so the same style instance is reused on every render.
         */
        override fun invoke(attr: ContainerAttr) {
            attr.flexDirectionColumn()
        }
    }

    // ---------- Header ----------

    private object HeaderBarStyle : kotlin.Function1<DivAttr, kotlin.Unit> {
        override fun invoke(attr: DivAttr) {
            attr.size(width = attr.pagerData.pageViewWidth, height = 48f)
            if (attr.pagerData.isOhOs) {
                // On OpenHarmony only 70% of the status bar height is used, e.g. a 40 status bar
                // gives a 28 top margin.
                attr.marginTop(attr.pagerData.statusBarHeight * 0.7f)
            } else {
                attr.marginTop(attr.pagerData.statusBarHeight)
            }
            attr.justifyContentCenter()
            attr.alignItemsCenter()
            attr.backgroundColor(Color.WHITE)
        }
    }

    /**
     * Pinned to the header's left edge, so the back button overlays the header while the title row
     * still centres across the full width.
     */
    private object AbsoluteOverlayStyle : kotlin.Function1<DivAttr, kotlin.Unit> {
        override fun invoke(attr: DivAttr) {
            attr.size(48f, 48f)
            attr.absolutePosition(left = 0f)
        }
    }

    private object BackIconStyle : kotlin.Function1<ImageAttr, kotlin.Unit> {
        override fun invoke(attr: ImageAttr) {
            // A 12 top margin plus the 24 icon plus 12 below fills the 48-high bar, centring the
            // icon vertically.
            attr.marginTop(12f)
            attr.size(24f, 24f)
            attr.marginLeft(16f)
            attr.src(ImageUri.commonAssets("off_title_back.png"))
        }
    }

    private object BackIconView : kotlin.Function1<ImageView, kotlin.Unit> {
        override fun invoke(view: ImageView) {
            view.attr(BackIconStyle)
        }
    }

    /**
     * The page is passed in explicitly and used to close it through the router module.
     */
    private inner class CloseClickHandler(private val ctx: OfflinePage3) : kotlin.Function1<ClickParams, kotlin.Unit> {
        override fun invoke(params: ClickParams) {
            ctx.acquireModule<RouterModule>("KRRouterModule").closePage()
        }
    }

    /**
     * Binds the close handler to clicks on the whole 48×48 overlay, not just the icon.
     */
    private inner class CloseEventBinder(private val ctx: OfflinePage3) : kotlin.Function1<DivEvent, kotlin.Unit> {
        override fun invoke(event: DivEvent) {
            event.click(CloseClickHandler(ctx))
        }
    }

    /**
     * Combines the overlay style, the back icon and the click binding; the header places it before
     * the title row.
     */
    private inner class TitleBarView(private val ctx: OfflinePage3) : kotlin.Function1<DivView, kotlin.Unit> {
        override fun invoke(view: DivView) {
            view.attr(AbsoluteOverlayStyle)
            view.Image(BackIconView)
            view.event(CloseEventBinder(ctx))
        }
    }

    // ---------- 标题 ----------
    private object BodyFillStyle : kotlin.Function1<DivAttr, kotlin.Unit> {
        override fun invoke(attr: DivAttr) {
            // flex 1 lets the title row take the header's full width, so the text is centred on
            // the page.
            attr.flex(1f)
            attr.justifyContentCenter()
            attr.alignItemsCenter()
        }
    }

    private object TitleTextStyle : kotlin.Function1<TextAttr, kotlin.Unit> {
        override fun invoke(attr: TextAttr) {
            attr.fontSize(18f)
            attr.text("选择下载章节")
            // ARGB black with alpha 0xDE, i.e. about 87% opacity.
            attr.color(0xDE000000L)
        }
    }

    private object TitleTextView : kotlin.Function1<TextView, kotlin.Unit> {
        override fun invoke(view: TextView) {
            view.attr(TitleTextStyle)
        }
    }

    private object TitleRowView : kotlin.Function1<DivView, kotlin.Unit> {
        override fun invoke(view: DivView) {
            view.attr(BodyFillStyle)
            // Title text and its style come from the two stateless objects above.
            view.Text(TitleTextView)
        }
    }
}
