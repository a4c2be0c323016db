/*
 * Builds the offline course page: created() parses the page's offline data once into an observable
 * course list and a downloading count, and body() renders a title bar, an optional 下载中 row, and
 * either an empty state or the course list. Manage mode is tracked by the text of the title bar's
 * right button. Entering it clears every selection and posts managerOfflineClick and
 * notifyBottomOffline to the native side; leaving it clears selections again and posts
 * managerOfflineClick with isShowButton 0. Whether the bottom select bar shows is read from the
 * "ins" state variable in dataCtx, not from the button text. The 下载中 row is assembled from nested
 * function-object builders that read the host's title and subtitle getters and open
 * OfflineDownloadingList on click.
 */
package com.syronix.zbkkmp.offline

import com.syronix.zbkkmp.base.BridgeRouter
import com.syronix.zbkkmp.offline.view.OfflineBottomSelect
import com.syronix.zbkkmp.offline.view.OfflineEmpty
import com.syronix.zbkkmp.offline.view.offline.OfflineCourseItem
import com.syronix.zbkkmp.offline.view.offline.bindCourse
import com.syronix.zbkkmp.offline.view.offline.onSelectChanged
import com.tencent.kuikly.core.annotations.Page
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.base.event.ClickParams
import com.tencent.kuikly.core.directives.velse
import com.tencent.kuikly.core.directives.vfor
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.module.RouterModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.reactive.collection.ObservableList
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.reactive.handler.observableList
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
import model.CourseItem

/**
 * Registered as the page "OfflineCourseHost"; every piece of UI state below is observable, so the
 * vif and attr blocks that read it re-run when it changes.
 */
@Page("OfflineCourseHost")
class OfflineCourseHost : BasePager() {

    // 标题栏右侧按钮文字（“管理” / “取消”）
    private var titleBarText: String by observable("管理")

    // 右侧按钮是否可用
    private var isManageEnabled: Boolean by observable(false)

    /**
     * Set to false both when manage mode is entered and when it is left.
     */
    private var isAllSelected: Boolean by observable(false)

    /**
     * Holds the Boolean computed in created(); the vif around the 下载中 row uses it as its
     * condition.
     */
    private var contentVisible: Any by observable(false)

    /**
     * Backs both the empty-state check and the vfor of course rows; filled only in created().
     */
    private val items by observableList<CourseItem>()

    // The 下载中 row: how many sections are still downloading
    private var downloadingCount by observable(0)

    /**
     * Read by TitleTextAttr for the 下载中 row.
     */
    val titleText: String
        get() = "下载中"

    val titleColor: Long
        get() = 0xDE000000L

    /**
     * Built from downloadingCount when the subtitle attr runs, e.g. a count of 3 gives "3个任务".
     */
    val subtitleText: String
        get() = "${downloadingCount}个任务"

    /**
     * 课程下载中心: the courses with downloaded lessons ("offlinePageData" courses) and the count of
     * downloads still running.
     */
    override fun created() {
        // Parsing runs after the base setup so pageData is available.
        super.created()
        // An empty string skips all parsing, leaving no courses and a count of 0.
        val data = pageData.offlinePageData()
        if (data.isNotEmpty()) {
            val json = JSONObject(data)
            // A missing "courses" key leaves the list empty but still reads downloadingCount.
            val courses = json.optJSONArray("courses")
            if (courses != null) {
                for (i in 0 until courses.length()) {
                    // Entries that are not JSON objects are skipped because optJSONObject yields
                    // null for them.
                    courses.optJSONObject(i)?.let { items.add(CourseItem.fromJson(it)) }
                }
            }
            // A missing key gives optInt's default instead of throwing.
            downloadingCount = json.optInt("downloadingCount")
        }
        // Computed once here, e.g. a count of 0 hides the 下载中 row for the life of the page.
        contentVisible = downloadingCount > 0
        // With no courses the right button stays disabled, so clicking it only shows a toast.
        isManageEnabled = items.isNotEmpty()
    }

    /** What the list is bound to: the courses now listed. */
    fun buildItems(): Any? = items.toList()

    fun getCourseItems(): List<CourseItem> = items

    /** The rows of the course list. */
    fun courseList(): ObservableList<CourseItem> = items

    /**
     * 退出管理状态
     */
    private fun exitManageMode() {
        // Same clearing loop as the enter branch in body(), so selections never carry over between
        // manage sessions.
        titleBarText = "管理"
        for (i in 0 until items.size) {
            val item = items[i]
            if (item.isSelected) {
                item.isSelected = false
                // Writing the item back through the index setter lets the observable list record a
                // change for that row, so the bound row re-renders.
                items[i] = item
            }
        }
        isAllSelected = false
        // isShowButton 0 here mirrors the 1 posted when entering manage mode.
        acquireModule<NotifyModule>("KRNotifyModule").postNotify(
            "managerOfflineClick",
            JSONObject().apply {
                put("isShowButton", 0)
            }
        )
    }

    override fun body(): ViewBuilder {
        // Captured because inside the builder lambda `this` is the view being built, not the page.
        val ctx = this
        return {
            // 标题栏
            attr(ColumnContainerAttr)
            View {
                attr(TitleBarAttr)
                View(TitleBarView(ctx))
                View(CourseContentView)
                View {
                    attr {
                        // Positioned absolutely at right 16 and stretched from top to bottom, so
                        // the button text is centered vertically within the title bar.
                        positionAbsolute()
                        right(16f)
                        top(0f)
                        bottom(0f)
                        justifyContentCenter()
                        alignItemsCenter()
                    }
                    Text {
                        attr {
                            fontSize(14f)
                            text(ctx.titleBarText)
                            // Gray signals the disabled state that falls through to the toast
                            // below.
                            color(if (ctx.isManageEnabled) Color.BLACK else Color.GRAY)
                        }
                        event {
                            click {
                                if (ctx.isManageEnabled) {
                                    // 点击“管理”进入管理状态：清空选中并通知原生侧；否则退出管理
                                    if ("管理" == ctx.titleBarText) {
                                        // Size is read once before the loop, since reassigning
                                        // items does not change the count.
                                        val size = ctx.items.size
                                        for (i in 0 until size) {
                                            val item = ctx.items[i]
                                            if (item.isSelected) {
                                                item.isSelected = false
                                                ctx.items[i] = item
                                            }
                                        }
                                        ctx.titleBarText = "取消"
                                        ctx.isAllSelected = false
                                        ctx.acquireModule<NotifyModule>("KRNotifyModule").postNotify(
                                            "managerOfflineClick",
                                            JSONObject().apply {
                                                put("isShowButton", 1)
                                            }
                                        )
                                        // Sends a zero count so the bottom bar starts each manage
                                        // session with nothing selected.
                                        ctx.acquireModule<NotifyModule>("KRNotifyModule").postNotify(
                                            "notifyBottomOffline",
                                            JSONObject().apply {
                                                put("selectCount", 0)
                                                put("hasSelectAll", false)
                                            }
                                        )
                                        // Leaves the handler so the exit branch below does not run
                                        // right after entering.
                                        return@click
                                    }
                                    // Resets the title and the selection flags, and tells the
                                    // native side to hide the manage buttons.
                                    ctx.exitManageMode()
                                    return@click
                                }
                                // Reached only when the button is disabled, which created() sets
                                // when there are no courses.
                                BridgeRouter.showToast("当前状态不可用22")
                            }
                        }
                    }
                }
            }
            vif({ ctx.contentVisible }) {
                View(ItemContainerBuilder(ctx))
            }
            View {
                attr {
                    height(0.5f)
                    backgroundColor(0xFFEDEFF0)
                }
            }
            vif({ ctx.items.isEmpty() }) {
                OfflineEmpty {
                    attr {
                        positionAbsolute()
                        right(0f)
                        left(0f)
                        // Starts 44 points below the status bar height, e.g. a status bar of 20
                        // gives top 64.
                        top(pagerData.statusBarHeight + 44)
                        bottom(0f)
                        justifyContentCenter()
                        alignItemsCenter()
                    }
                }
            }
            vif({ ctx.items.isNotEmpty() }) {
                View {
                    View {
                        attr {
                            height(4.0f)
                            backgroundColor(0xFFEDEFF0)
                        }
                    }
                    List {
                        attr {
                            flex(1.0f)
                            backgroundColor(0xFFEDEFF0)
                        }
                        // One OfflineCourseItem per course, re-rendered as the observable list
                        // changes.
                        vfor({ ctx.items }) { course ->
                            OfflineCourseItem {
                                attr {
                                    bindCourse(course)
                                }
                                event {
                                    // Tell the bottom bar how many courses are selected
                                    onSelectChanged {
                                        // Counts across the whole list, not just the row that
                                        // changed, so the total stays right after any toggle.
                                        var selectCount = 0
                                        for (item in ctx.items) {
                                            if (item.isSelected) {
                                                selectCount++
                                                BridgeRouter.logToCurrentPage("tag5 course hasSelected = ${item.name}")
                                            }
                                        }
                                        val module = ctx.acquireModule<NotifyModule>("KRNotifyModule")
                                        val param = JSONObject()
                                        param.put("selectCount", selectCount)
                                        // hasSelectAll is true only when every course is selected,
                                        // e.g. 3 of 3 gives true and 2 of 3 gives false.
                                        param.put("hasSelectAll", selectCount == ctx.items.size)
                                        module.postNotify("notifyBottomOffline", param)
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // 底部选择栏: the space between list and screen edge while browsing, the select bar
            // while managing.
            vif({ ctx.dataCtx.acquireVar<StateVariable<OfflineListState>>("ins")?.get()?.hasEdit != true }) {
                // This branch also runs when the "ins" variable or its value is null, since the !=
                // true test treats a missing state as browsing.
                View {}
            }
            velse {
                OfflineBottomSelect {
                    // The event binder gets the page so the bottom bar's actions can reach it.
                    event(OfflineEventBinder(ctx))
                }
            }
        }
    }
}

// Row with icon, title, arrow and subtitle; a click opens the downloading list page.
class ItemContainerBuilder(
    private val host: OfflineCourseHost,
) : (DivView) -> Unit {

    /**
     * Wraps the row in a column container; the row builder carries the host so its text reads
     * current page values.
     */
    override fun invoke(view: DivView) {
        view.attr(ColumnLayoutAttr)
        view.View(ItemRowBuilder(host))
    }

    /**
     * Children are added in order icon, title, arrow, subtitle; the arrow and subtitle are
     * positioned absolutely, so only the icon and title take part in the row's flow.
     */
    private class ItemRowBuilder(
        private val host: OfflineCourseHost,
    ) : (DivView) -> Unit {

        override fun invoke(view: DivView) {
            view.attr(RowBarAttr)
            view.Image(LeadingImageBuilder)
            view.Text(TitleTextBuilder(host))
            view.Image(ArrowImageBuilder)
            view.Text(SubtitleTextBuilder(host))

            // The click is bound on the whole row, so tapping any part of it opens the downloading
            // list.
            view.event(ClickEventBinder(host))
        }

        private object LeadingImageBuilder : (ImageView) -> Unit {

            override fun invoke(view: ImageView) {
                view.attr(ImageIconAttr)
            }
        }

        private class TitleTextBuilder(
            private val host: OfflineCourseHost,
        ) : (TextView) -> Unit {

            override fun invoke(view: TextView) {
                view.attr(TitleTextAttr(host))
            }

            private class TitleTextAttr(
                private val host: OfflineCourseHost,
            ) : (TextAttr) -> Unit {

                override fun invoke(attr: TextAttr) {
                    attr.marginLeft(12f)
                    attr.fontSize(14f)
                    attr.text(host.titleText)
                    attr.color(host.titleColor)
                    // Other platforms keep the default weight.
                    if (attr.pagerData.isIOS || attr.pagerData.isAndroid) {
                        attr.fontWeightBold()
                    }
                }
            }
        }

        private object ArrowImageBuilder : (ImageView) -> Unit {

            override fun invoke(view: ImageView) {
                view.attr(ArrowImageAttr)
            }

            private object ArrowImageAttr : (ImageAttr) -> Unit {

                override fun invoke(attr: ImageAttr) {
                    attr.positionAbsolute()
                    attr.right(21f)
                    attr.top(
                        if (attr.pagerData.isAndroid) {
                            20f
                        } else {
                            19f
                        }
                    )
                    attr.size(20f, 20f)
                    attr.src(ImageUri.commonAssets("mvp_off_arr_r.png"))
                }
            }
        }

        /**
         * Separate binder so the row builder only wires the click and the handler only does the
         * navigation.
         */
        private class ClickEventBinder(
            private val host: OfflineCourseHost,
        ) : (DivEvent) -> Unit {

            override fun invoke(event: DivEvent) {
                event.click(OpenDownloadListClickHandler(host))
            }

            private class OpenDownloadListClickHandler(
                private val host: OfflineCourseHost,
            ) : (ClickParams) -> Unit {

                override fun invoke(params: ClickParams) {
                    // Opens the downloading list page with an empty parameter object.
                    host.acquireModule<RouterModule>(
                        "KRRouterModule"
                    ).openPage(
                        "OfflineDownloadingList",
                        JSONObject(),
                    )
                }
            }
        }

        private class SubtitleTextBuilder(
            private val host: OfflineCourseHost,
        ) : (TextView) -> Unit {

            override fun invoke(view: TextView) {
                view.attr(SubtitleTextAttr(host))
            }

            private class SubtitleTextAttr(
                private val host: OfflineCourseHost,
            ) : (TextAttr) -> Unit {

                override fun invoke(attr: TextAttr) {
                    attr.positionAbsolute()
                    // The arrow spans 21 to 41 from the right edge, so right 44 leaves a 3-point
                    // gap between subtitle and arrow.
                    attr.right(44f)
                    // Android and iOS sit one point higher than other platforms
                    val jitter = when {
                        attr.pagerData.isAndroid -> 22f
                        attr.pagerData.isIOS -> 22f
                        else -> 23f
                    }
                    attr.top(jitter)
                    attr.fontSize(12f)
                    // Read when the attr runs, so it shows the count parsed in created().
                    val subtitle = host.subtitleText
                    attr.text(subtitle)
                    attr.color(0x61000000L)
                }
            }
        }
    }
}
