/*
 * Builds the offline-course management screen. created() parses the lesson groups from the page
 * parameters and sorts them. It puts the same group objects into both the plain pages list and the
 * observable lessonGroups list that drives the rows. body() lays out a header with a back button,
 * a title and a 管理/取消 toggle, then either an empty view or the group list. Below the list sits a
 * bottom area that shows free space, or select-all and delete actions when the "ins" state has
 * hasEdit set. Selection flags live on the LessonGroup objects themselves, so the rows, the header
 * and the delete handler all read the same flags. The page affects other screens only by posting
 * NotifyModule notifications and opening pages through RouterModule; deleting just posts the
 * selected groups' parameters.
 */
package com.syronix.zbkkmp.offline

import com.syronix.zbkkmp.base.BridgeRouter
import com.syronix.zbkkmp.offline.util.DownloadConfigHolder
import com.syronix.zbkkmp.offline.util.OfflineUtils
import com.syronix.zbkkmp.offline.view.OfflineBottomSelect
import com.syronix.zbkkmp.offline.view.OfflineEmpty
import com.syronix.zbkkmp.offline.view.OfflineSpace
import com.syronix.zbkkmp.offline.view.OfflineSpaceView
import com.syronix.zbkkmp.offline.view.TextAttr2
import com.syronix.zbkkmp.offline.view.addListView
import com.syronix.zbkkmp.offline.view.offline.ActionEvent
import com.syronix.zbkkmp.offline.view.offline.DownloadMoreItem
import com.syronix.zbkkmp.offline.view.offline.ItemModelAttr
import com.syronix.zbkkmp.offline.view.offline.OfflineAdapterLoadedItem
import com.syronix.zbkkmp.offline.view.offline.OfflineDownloadView
import com.syronix.zbkkmp.offline.view.offline.OfflineListView
import com.tencent.kuikly.core.annotations.Page
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ContainerAttr
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.directives.ConditionView
import com.tencent.kuikly.core.directives.LoopDirectivesView
import com.tencent.kuikly.core.directives.vbind
import com.tencent.kuikly.core.directives.velse
import com.tencent.kuikly.core.directives.vforIndex
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.module.RouterModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONArray
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.reactive.collection.ObservableList
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.reactive.handler.observableList
import com.tencent.kuikly.core.views.DivAttr
import com.tencent.kuikly.core.views.DivView
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.List
import com.tencent.kuikly.core.views.ListAttr
import com.tencent.kuikly.core.views.ListView
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View
import model.LessonGroup
import model.LessonItem

@Page("kmp_offline")
@Page("Offline_Course_Page")
class OfflinePage : BasePager() {

    /**
     * Set in created() to whether any group was loaded. While true, the header's right-hand text
     * is black and reacts to clicks; otherwise it is gray and a click only logs.
     */
    var isEditing by observable(false)

    /**
     * Header label and mode in one value. With "管理" the next click enters selection mode; with
     * "取消" it leaves through enterManageMode. The click handler compares against these exact
     * strings.
     */
    var title by observable("管理")

    /**
     * Read from the courseId page parameter in created() and sent along when the download-more
     * entry opens the lesson selection page.
     */
    var courseId: Int = 0

    // Store lesson groups in state
    val lessonGroups by observableList<LessonGroup>()

    /**
     * Groups in parse order, unsorted. They are the same objects as in lessonGroups, so a
     * selection flag set through either list shows in both. The empty-view check and the delete
     * handler read this list.
     */
    private var pages: MutableList<LessonGroup> = mutableListOf()

    /**
     * 获取本地数据
     */
    override fun created() {
        super.created()
        installOfflinePlugin(acquireModule<OfflineListModule>(KR_MODULE_NAME))

        BridgeRouter.instance.logToCurrentPage("离线：【OfflinePage】页面开始初始化")

        val language: String = "JavaScript"
        val str =
            "$language\n火星链接\nhttps://activity.alpha.example?sss=sdfs&sdfsdf=ddddd&sdfs=sddd!\nNative\nhttps://activity.beta.example?ddd=wwwww&sdfs=sddd#\nh5\nhttps://activity.weixin.com?sss=sdfs\\"

        // 正则表达式匹配URL，并排除特殊字符
        val regex = "\\b(?:https?://|www\\.)[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]".toRegex(RegexOption.IGNORE_CASE)
        // 过滤非法字符，在最终返回之前一次性处理
        val urls = regex.findAll(str).map { matchResult ->
            matchResult.value.replace("[^-a-zA-Z0-9+&@#/%?=~_|.!;,]".toRegex(), "")
        }.distinct().toList()

        // Logs the second distinct URL-like token in the sample text; distinct() keeps first
        // occurrences in order, and get(1) needs at least two of them. The pattern's last
        // character must come from a class without ? ! . , ;, so a trailing "!" is left out of a
        // match. The replace step then drops any character outside its allowed set.
        KLog.i("KMPPageLogPlugin", "Offline: " + urls.get(1))

        // The declared type allows null here; convertToLessonGroupList turns a null array into an
        // empty list.
        val jsonArray: JSONArray? = pageData.params.optJSONArray("offlineCourseGroupParams")
        val list = convertToLessonGroupList(jsonArray)
        if (list != null) {
            KLog.i("KMPPageLogPlugin", "Offline: list:" + list.size)
        }
        // pages keeps the parse order; only the copy made below is sorted.
        pages = list?.toMutableList() ?: mutableListOf()
        courseId = pageData.params.optInt("courseId")
        // sortedWith returns a new list holding the same group objects, ordered by sortKey. For
        // example, groups with keys 2, 1, 3 appear as 1, 2, 3 in ts while pages stays 2, 1, 3.
        val ts = pages.sortedWith(PageItemComparator())
        val offline = StateVariable<List<LessonGroup>>(ts)
        // Registers the sorted groups under "offline"; the block derives its value from the
        // offlineItems of calculateOfflineListState's result.
        dataCtx.addVar("offline", offline) {
            val item = calculateOfflineListState(it)
            item?.offlineItems
        }

        // The "ins" variable must already exist in dataCtx, or the !! throws. Its hasEdit flag
        // later chooses between the space bar and the bottom select bar.
        val ins = dataCtx.acquireVar<StateVariable<OfflineListState>>("ins")!!
        BridgeRouter.instance.logToCurrentPage("离线：【OfflinePage】更新数据")
        // Starting with hasEdit false makes the space bar the first bottom view shown.
        ins.update {
            it.hasEdit = false
            it.offlineItems = ts
        }
        // The rows show the sorted sections; the manage button works once there is something to
        // manage.
        lessonGroups.clear()
        lessonGroups.addAll(ts)
        isEditing = ts.isNotEmpty()
    }

    /**
     * The "取消" click of the manage header: leaves manage mode, clears the selection and tells
     * the rows and the native side.
     */
    fun enterManageMode() {
        // Clears every selected flag. The same object is written back into its slot so the change
        // goes through the observable list as a write for that row.
        for (index in lessonGroups.indices) {
            val group = lessonGroups[index]
            if (group.isSelected()) {
                group.setSelected(false)
                lessonGroups[index] = group
            }
        }
        // Restores the label that makes the next header click enter selection mode again.
        title = "管理"
        val notifyModule = acquireModule<NotifyModule>(NotifyModule.MODULE_NAME)
        val params = JSONObject()
        // isShowButton 0 is the counterpart of the 1 posted when selection mode is entered.
        params.put("isShowButton", 0)
        notifyModule.postNotify("managerLoadedClick", params)
    }

    /** What the space bar is bound to: the sections now listed. */
    fun listData(): Any? = lessonGroups.toList()

    /**
     * Orders groups by sortKey with compareValues, which places a null key before any non-null
     * one. The type parameter is unchecked and each element is cast to LessonGroup, so the
     * comparator must only see group lists.
     */
    class PageItemComparator<T> : Comparator<T> {
        override fun compare(a: T, b: T): Int {
            return compareValues((a as LessonGroup).sortKey(), (b as LessonGroup).sortKey())
        }
    }

    /**
     * The page is one column: the header bar, then the download-more entry and divider from
     * doContent. After that comes the empty view when pages has no groups, otherwise the list
     * page.
     */
    override fun body(): ViewBuilder {
        val ctx = this
        return {
            attr(ContainerColumnAttr)
            // 顶部栏
            View(SelectBarContainerView(ctx))
            val content = ctx.doContent()
            content()
            vif({ ctx.pages.isEmpty() }, OfflineVifEmptyBranch)
            velse(OfflineListPageBuilder(ctx))
        }
    }

    /**
     * 列表与编辑态底部选择栏
     */
    class OfflineListPageBuilder(private val page: OfflinePage) : (ConditionView) -> Unit {
        /**
         * Builds the non-empty branch: a divider, the group list, then a bottom area switched on
         * the "ins" state's hasEdit flag.
         */
        override fun invoke(view: ConditionView) {
            with(view) {
                View(DivViewAttrBlock)

                List(ListBlock(page))

                // The condition fetches "ins" again each time it is evaluated and needs it to
                // exist. hasEdit false shows the space bar; true shows OfflineBottomSelect.
                vif({ page.dataCtx.acquireVar<StateVariable<OfflineListState>>("ins")!!.get().hasEdit.not() }) {
                    // vbind rebuilds the space bar whenever listData() returns a new value, so the
                    // available-space text is read again then.
                    vbind(ListDataSupplier(page)) {
                        addListView(OfflineSpaceBlock)
                    }
                }

                velse {
                    OfflineBottomSelect {
                        event {
                            // Select-all: the native side receives offlineAllClickParams 1 when
                            // the handler gets true and 2 when it gets false. No selection flag is
                            // changed here.
                            handlerSelect = {
                                BridgeRouter.instance.logToCurrentPage("tag5 hasSelectAll= $it")
                                val module = page.acquireModule("KRNotifyModule") as NotifyModule
                                val params = JSONObject()
                                if (it) {
                                    params.put("offlineAllClickParams", 1)
                                } else {
                                    params.put("offlineAllClickParams", 2)
                                }
                                module.postNotify("offlineLoadedAllClick", params)
                            }

                            // Collects the selected groups from pages, which hold the same objects
                            // as the rows, and posts their deleteParam values as one JSON array
                            // string. No group is removed locally, and an empty selection still
                            // posts an empty array.
                            handlerDelete = {
                                val pages = page.pages.filter { it.isSelected() }
                                val jsonArray = JSONArray()
                                for (item in pages) {
                                    jsonArray.put(item.deleteParam())
                                }
                                val module = page.acquireModule("KRNotifyModule") as NotifyModule
                                val params = JSONObject()
                                params.put("loadedPageDeleteParams", jsonArray.toString())
                                module.postNotify("loadedPageDelete", params)
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * 空视图
     */
    object OfflineVifEmptyBranch : (ConditionView) -> Unit {
        /**
         * Fills the area below the header: pinned to both sides and the bottom, with its top at
         * statusBarHeight + 44 (64 for a status bar of 20), and the content centered.
         */
        override fun invoke(view: ConditionView) {
            view.OfflineEmpty {
                attr {
                    positionAbsolute()
                    right(0f)
                    left(0f)
                    top(pagerData.statusBarHeight + 44)
                    bottom(0f)
                    justifyContentCenter()
                    alignItemsCenter()
                }
            }
        }
    }

    companion object {
        /**
         * Any exception while creating or filling the group is logged and turns into null, which
         * convertToLessonGroupList drops. Nested lessonItems go through convertToLessonItemList,
         * so a missing array gives an empty item list.
         */
        @JvmStatic
        fun convertToLessonGroup(json: JSONObject): LessonGroup? {
            try {
                // 创建 LessonGroup 实例
                val lessonGroup = LessonGroup.createInstance()
                // 设置 courseId
                lessonGroup.courseId = json.optString("courseId")
                // 设置 cellName
                lessonGroup.cellName = json.optString("cellName")
                // 设置 cellCount
                lessonGroup.cellCount = json.optInt("cellCount")
                // 设置 cellDownloadedCount
                lessonGroup.cellDownloadedCount = json.optInt("cellDownloadedCount")
                // 设置 downloadSuccessCount
                lessonGroup.downloadSuccessCount = json.optInt("downloadSuccessCount")
                // httpDomain
                lessonGroup.cellHttpDomain = json.optString("cellHttpDomain")
                // htmlDomain
                lessonGroup.cellHtmlDomain = json.optString("cellHtmlDomain")

                // 处理嵌套的 LessonItem 数组
                val lessonItemsJson = json.optJSONArray("lessonItems")
                lessonGroup.lessonItems = convertToLessonItemList(lessonItemsJson)

                return lessonGroup
            } catch (e: Exception) {
                KLog.e("KMPPageLogPlugin", "Error parsing JSONObject: ${e.message}")
                return null
            }
        }

        /**
         * Accepts a null object: each field then falls back to an empty string through ?:, so a
         * null entry yields an item with empty fields instead of null. Null comes back only when
         * an exception is thrown.
         */
        @JvmStatic
        fun convertToLessonItem(jsonObject: JSONObject?): LessonItem? {
            try {
                // 创建 LessonItem 实例
                val lessonItem = LessonItem.createInstance()
                // 处理 blockParameter
                val blockParameter = jsonObject?.optString("blockParameter") ?: ""

                KLog.i("KMPPageLogPlugin", "Offline: it.blockParameter:" + blockParameter)
                lessonItem.blockParameter = blockParameter

                // 设置 title
                val title = jsonObject?.optString("title") ?: ""
                lessonItem.title = title

                // 设置 localPath
                val localPath = jsonObject?.optString("localPath") ?: ""
                lessonItem.localPath = localPath

                // 设置 htmlParamsPath
                val htmlParamsPath = jsonObject?.optString("htmlParamsPath") ?: ""
                lessonItem.htmlParamsPath = htmlParamsPath

                KLog.i("KMPPageLogPlugin", "Offline: blockParameter:${blockParameter}, title:${title}, localPath:${localPath}, htmlParamsPath:${htmlParamsPath}")

                return lessonItem
            } catch (e: Exception) {
                KLog.e("KMPPageLogPlugin", "Error parsing JSONObject: ${e.message}")
                return null
            }
        }

        /**
         * Keeps array order. A null entry is logged together with the whole array and still
         * converted, so it becomes an item with empty fields. A null array gives an empty list.
         */
        @JvmStatic
        fun convertToLessonItemList(jsonArray: JSONArray?): List<LessonItem> {
            val list = mutableListOf<LessonItem>()
            if (jsonArray != null) {
                for (i in 0 until jsonArray.length()) {
                    val obj = jsonArray.optJSONObject(i)
                    if (obj == null) {
                        KLog.i("KMPPageLogPlugin","Offline: 处理message:" + jsonArray.toString())
                    }
                    convertToLessonItem(obj)?.let {
                        KLog.i("KMPPageLogPlugin", "Offline: it.blockParameter:" + it.blockParameter)
                        list.add(it)
                    }
                }
            }
            return list
        }

        /**
         * Null entries are skipped by the ?. chain, and failed conversions are dropped too, so the
         * result can be shorter than the array. For example, [group, null, group] gives two groups
         * in their original order.
         */
        @JvmStatic
        fun convertToLessonGroupList(jsonArray: JSONArray?): List<LessonGroup> {
            val list = mutableListOf<LessonGroup>()
            if (jsonArray != null) {
                for (i in 0 until jsonArray.length()) {
                    jsonArray.optJSONObject(i)?.let { convertToLessonGroup(it) }?.let {
                        list.add(it)
                    }
                }
            }
            return list
        }
    }

    /** The manage header's companions: the download-more entry and the divider above the list. */
    private fun doContent(): ViewBuilder {
        // The download-more entry appears only while lessonGroups is empty; the divider view is
        // always added.
        val ctx = this
        return {
            vif(IsListEmptyGetter(ctx)) {
                DownloadMoreItem(DownloadMoreItemAttr(ctx))
            }
            View {
                View {
                    attr(DividerAttr)
                }
            }
        }
    }

    /**
     * Header bar: a back button, a centered title and, on the right, the 管理/取消 text. Its click
     * does nothing but log unless isEditing is true.
     */
    class SelectBarContainerView(private val ctx: OfflinePage) : (DivView) -> Unit {
        override fun invoke(view: DivView) {
            view.attr(HeaderBarAttr)

            view.View(BackButtonView(ctx))

            // 标题
            view.View(TitleView)

            // 右上角选择
            view.View {
                // The right-hand slot is pinned 16f from the edge and stretched to the header's
                // full height, so its text is vertically centered.
                attr {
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
                        text(ctx.title)
                        // Gray while there is nothing to manage, black once created() has found
                        // groups.
                        color(if (ctx.isEditing) Color.BLACK else Color.GRAY)
                    }
                    event {
                        click { _ ->
                            if (ctx.isEditing) {
                                // The label is the mode: 管理 enters selection mode, and any other
                                // label leaves it through enterManageMode.
                                if ("管理" == ctx.title) {
                                    // 清除所有已选中的课程
                                    for (index in ctx.lessonGroups.indices) {
                                        val group = ctx.lessonGroups[index]
                                        if (group.isSelected()) {
                                            group.setSelected(false)
                                            ctx.lessonGroups[index] = group
                                        }
                                    }

                                    // After this, isEditing stays true, so the next click on
                                    // "取消" reaches enterManageMode.
                                    ctx.title = "取消"
                                    ctx.isEditing = true

                                    val notifyModule = ctx.acquireModule<NotifyModule>(NotifyModule.MODULE_NAME)
                                    val params = JSONObject()
                                    // Tells the native side to show its buttons. The following
                                    // notifyBottomOffline resets the bottom bar to zero selected
                                    // and not all selected.
                                    params.put("isShowButton", 1)
                                    notifyModule.postNotify("managerLoadedClick", params)

                                    val notifyModule2 = ctx.acquireModule<NotifyModule>(NotifyModule.MODULE_NAME)
                                    val bottomParams = JSONObject()
                                    bottomParams.put("selectCount", 0)
                                    bottomParams.put("hasSelectAll", false)
                                    notifyModule2.postNotify("notifyBottomOffline", bottomParams)
                                } else {
                                    ctx.enterManageMode()
                                }
                            } else {
                                // Reached when created() loaded no groups.
                                BridgeRouter.logToCurrentPage("当前状态不可用22")
                            }
                        }
                    }
                }
            }
        }
    }

    // 渲染链接更多下载
    class DownloadMoreItemAttr(private val ctx: OfflinePage) : (OfflineDownloadView) -> Unit {
        /**
         * Opens the lesson selection page for this course with an empty downloadUrl and the
         * isFromTabArrow flag from the shared DownloadConfigHolder instance.
         */
        override fun invoke(view: OfflineDownloadView) {
            view.event {
                onDownloadMoreClick {
                    val routerModule = ctx.acquireModule<RouterModule>(RouterModule.MODULE_NAME)
                    val params = JSONObject()
                    params.put("courseId", ctx.courseId)
                    params.put("downloadUrl", "")
                    params.put("isFromTabArrow", DownloadConfigHolder.getInstance().isFromTabArrow)
                    routerModule.openPage(
                        "OfflineLessonSelectList",
                        params
                    )
                }
            }
        }
    }

    /**
     * Condition for the download-more entry: true only while the observable lessonGroups list is
     * empty.
     */
    class IsListEmptyGetter(private val ctx: OfflinePage) : () -> Boolean {
        override operator fun invoke(): Boolean {
            return ctx.lessonGroups.isEmpty()
        }
    }

    /**
     * Stacks the header, the content and the list vertically.
     */
    private object ContainerColumnAttr: (ContainerAttr) -> Unit {
        override fun invoke(attr: ContainerAttr) {
            attr.flexDirectionColumn()
        }
    }

    /**
     * 48f tall and as wide as the page, placed below the status bar. On OhOs only 70% of the
     * status bar height is used, so a height of 40 gives a margin of 28.
     */
    private object HeaderBarAttr : (DivAttr) -> Unit {
        override fun invoke(attr: DivAttr) {
            attr.size(attr.pagerData.pageViewWidth, 48f)
            if (attr.pagerData.isOhOs) {
                attr.marginTop(attr.pagerData.statusBarHeight * 0.7f)
            }else{
                attr.marginTop(attr.pagerData.statusBarHeight)
            }
            attr.justifyContentCenter()
            attr.alignItemsCenter()
            attr.backgroundColor(Color.WHITE)
        }
    }

    /**
     * 48×48 tap area at the left edge. The 24f icon sits 12f from the top, which centers it in the
     * 48f header, and 16f from the left. A tap closes the page through the router module.
     */
    private class BackButtonView(private val ctx: OfflinePage): (DivView) -> Unit {
        override fun invoke(view: DivView) {
            view.attr {
                size(48f, 48f)
                // only the left edge is pinned
                absolutePosition(left = 0f)
            }
            view.Image {
                attr {
                    marginTop(12f)
                    size(24f, 24f)
                    marginLeft(16f)
                    src(ImageUri.commonAssets("off_title_back.png"))
                }
            }
            view.event {
                click {
                    ctx.acquireModule<RouterModule>("KRRouterModule")
                        .closePage()
                }
            }
        }
    }

    /**
     * Title on a single centered line, whose text comes from kmpOfflineCoursePageFlag applied to
     * the pager data.
     */
    private object TitleView: (DivView) -> Unit {
        override fun invoke(view: DivView) {
            view.attr {
                // Insets of 100f per side leave the text pageWidth − 200f, keeping it clear of the
                // 48f back button.
                positionAbsolute()
                left(100f)
                right(100f)
                top(0f)
                bottom(0f)
                allCenter()
            }
            view.Text {
                attr {
                    textAlignCenter()
                    alignSelfCenter()
                    fontSize(18f)
                    lines(1)
                    color(0XDE000000)
                    text(kmpOfflineCoursePageFlag(pagerData))
                }
            }
        }
    }



    /**
     * Divider above the list, using the same DividerAttr as the one doContent adds.
     */
    private object DivViewAttrBlock : Function1<DivView, Unit> {
        override fun invoke(p1: DivView) {
            p1.attr(DividerAttr)
        }
    }

    /**
     * Per-row builder for vforIndex. Items come from lessonGroups, so the cast to LessonGroup
     * holds for every row.
     */
    private class ForEachItemBlock(private val ctx: OfflinePage) :
        Function4<LoopDirectivesView<*>, Any?, Int, Int, Unit> {
        override fun invoke(p1: LoopDirectivesView<*>, p2: Any?, p3: Int, p4: Int) {
            val item: LessonGroup = p2 as LessonGroup
            p1.OfflineAdapterLoadedItem(LoadedItemBlock(item, ctx))
        }
    }
    /**
     * Binds a row view to its group and connects the row's action to the shared selection counter.
     */
    private class LoadedItemBlock(private val item: LessonGroup, private val ctx: OfflinePage) :
        Function1<OfflineListView, Unit> {
        override fun invoke(p1: OfflineListView) {
            p1.attr(ItemAttrBlock(item))
            p1.event(ItemEventBlock(ctx))
        }
    }

    /**
     * Hands the row the group object itself, the same object held in pages and lessonGroups.
     */
    private class ItemAttrBlock(private val item: LessonGroup) : Function1<ItemModelAttr, Unit> {
        override fun invoke(p1: ItemModelAttr) {
            p1.itemModel = item
        }
    }

    /**
     * Every row action, of whatever kind, triggers a recount of the selection.
     */
    private class ItemEventBlock(private val ctx: OfflinePage) : Function1<ActionEvent, Unit> {
        override fun invoke(p1: ActionEvent) {
            p1.onAction(SelectionNotifier(ctx))
        }

        // Counts the selected items and tells the bottom bar how many are selected and whether all are.
        private class SelectionNotifier(private val ctx: OfflinePage) : Function0<Unit> {
            /**
             * Walks all groups on each call. With 2 of 3 selected it posts selectCount 2 and
             * hasSelectAll false. With no groups, 0 equals the size 0, so hasSelectAll is true.
             */
            override fun invoke() {
                var hasSelected = 0
                for (item in ctx.lessonGroups) {
                    if (item.isSelected) {
                        hasSelected += 1
                        BridgeRouter.LogUtil.logToCurrentPage("tag5 loaded hasSelected = ${item.selectInfo()}")
                    }
                }
                val inner = ctx.acquireModule<NotifyModule>("KRNotifyModule")
                val data = JSONObject()
                data.put("selectCount", hasSelected)
                data.put("hasSelectAll", hasSelected==ctx.lessonGroups.size)
                inner.postNotify("notifyBottomOfflineLoaded", data)
            }
        }
    }

    /**
     * Returns the observable list itself rather than a copy, so the row loop is bound to the live
     * list.
     */
    private class ItemsProvider(private val ctx: OfflinePage) : Function0<ObservableList<LessonGroup>> {
        override fun invoke(): ObservableList<LessonGroup> {
            return ctx.lessonGroups
        }
    }

    /**
     * One row per group, with the list taking its size from ListAttrBlock.
     */
    private class ListBlock(private val ctx: OfflinePage) : Function1<ListView<*, *>, Unit> {
        override fun invoke(p1: ListView<*, *>) {
            p1.attr(ListAttrBlock)
            p1.vforIndex(ItemsProvider(ctx), ForEachItemBlock(ctx))
        }
    }

    /**
     * flex(1f) lets the list take the height left in the column between the header and the bottom
     * area.
     */
    private object ListAttrBlock : Function1<ListAttr, Unit> {
        override fun invoke(p1: ListAttr) {
            p1.flex(1f)
            p1.backgroundColor(0xFFEDEFF0)
        }
    }

    /**
     * Space bar content, with its text set by SpaceIconAttrBlock.
     */
    object OfflineSpaceBlock : Function1<OfflineSpaceView, Unit> {
        override fun invoke(w: OfflineSpaceView) {
            w.attr(SpaceIconAttrBlock)
        }
    }

    /**
     * Reads the available space from OfflineUtils each time the block runs, so every rebuild of
     * the space bar shows a fresh value.
     */
    object SpaceIconAttrBlock : Function1<TextAttr2, Unit> {
        override fun invoke(p1: TextAttr2) {
            p1.text = OfflineUtils.getInstance().getAvailableSpace()
        }
    }

    /**
     * The value vbind watches for the space bar. Each call takes a new copy of lessonGroups.
     */
    private class ListDataSupplier(private val ctx: OfflinePage) : Function0<Any?> {
        override fun invoke(): Any? {
            return ctx.listData()
        }
    }
}
