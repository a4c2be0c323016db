package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.directives.LoopDirectivesView
import com.tencent.kuikly.core.directives.vbind
import com.tencent.kuikly.core.directives.vforIndex
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.reactive.collection.ObservableList
import com.tencent.kuikly.core.views.DivView
import com.tencent.kuikly.core.views.List
import com.tencent.kuikly.core.views.ListAttr
import com.tencent.kuikly.core.views.ListView
import com.tencent.kuikly.core.views.View
import com.syronix.zbkkmp.base.BridgeRouter
import com.syronix.zbkkmp.offline.util.OfflineUtils
import com.syronix.zbkkmp.offline.view.OfflineSpace
import com.syronix.zbkkmp.offline.view.OfflineSpaceView
import com.syronix.zbkkmp.offline.view.TextAttr2
import com.syronix.zbkkmp.offline.view.offline.ActionEvent
import com.syronix.zbkkmp.offline.view.offline.ItemModelAttr
import com.syronix.zbkkmp.offline.view.offline.OfflineListView
import com.syronix.zbkkmp.offline.view.offline.OfflineAdapterLoadedItem
import model.LessonGroup

class OfflinePage : BasePage() {

    override fun body(): ViewBuilder {
        val ctx = this
        return {
            View(DivViewAttrBlock)
            List(ListBlock(ctx))
            // vbind rebuilds OfflineSpace whenever listData() returns a new value, so the
            // available-space text is read again then.
            vbind(ListDataSupplier(ctx)) {
                OfflineSpace(OfflineSpaceBlock)
            }
        }
    }

    private object DivViewAttrBlock : Function1<DivView, Unit> {
        override fun invoke(p1: DivView) {
            p1.attr(DividerAttr)
        }
    }

    private class ForEachItemBlock(private val ctx: OfflinePage) :
        Function4<LoopDirectivesView<*>, Any?, Int, Int, Unit> {
        override fun invoke(p1: LoopDirectivesView<*>, p2: Any?, p3: Int, p4: Int) {
            // This cast holds because ItemsProvider only supplies LessonGroup elements. Another
            // element type would throw here.
            val item: LessonGroup = p2 as LessonGroup
            p1.OfflineAdapterLoadedItem(LoadedItemBlock(item, ctx))
        }
    }
    private class LoadedItemBlock(private val item: LessonGroup, private val ctx: OfflinePage) :
        Function1<OfflineListView, Unit> {
        override fun invoke(p1: OfflineListView) {
            p1.attr(ItemAttrBlock(item))
            p1.event(ItemEventBlock(ctx))
        }
    }

    private class ItemAttrBlock(private val item: LessonGroup) : Function1<ItemModelAttr, Unit> {
        override fun invoke(p1: ItemModelAttr) {
            p1.setItemModel(item)
        }
    }

    private class ItemEventBlock(private val ctx: OfflinePage) : Function1<ActionEvent, Unit> {
        override fun invoke(p1: ActionEvent) {
            p1.setHandler(SelectionNotifier(ctx))
        }

        // Counts the selected items and tells the bottom bar how many are selected and whether all are.
        private class SelectionNotifier(private val ctx: OfflinePage) : Function0<Unit> {
            /**
             * The count is recomputed over the whole list on every item action, so it stays
             * correct after removals as well as selection changes.
             */
            override fun invoke() {
                var hasSelected = 0
                for (item in ctx.lessonGroups()) {
                    if (item.isSelected) {
                        hasSelected += 1
                        BridgeRouter.LogUtil.logToCurrentPage("tag5 loaded hasSelected = ${item.selectInfo()}")
                    }
                }
                // The module is looked up by its registered name, so this string must match the
                // name the module was registered under.
                val inner = ctx.acquireModule<NotifyModule>("KRNotifyModule")
                val data = JSONObject()
                data.put("selectCount", hasSelected)
                // An empty list gives 0 == 0, so hasSelectAll is reported true when there are no
                // items.
                data.put("hasSelectAll", hasSelected==ctx.lessonGroups().size)
                // Listeners subscribe by this event name and read the selectCount and hasSelectAll
                // keys, so neither can be renamed on one side only.
                inner.postNotify("notifyBottomOfflineLoaded", data)
            }
        }
    }

    private class ItemsProvider(private val ctx: OfflinePage) : Function0<ObservableList<LessonGroup>> {
        override fun invoke(): ObservableList<LessonGroup> {
            return ctx.lessonGroups()
        }
    }

    private class ListBlock(private val ctx: OfflinePage) : Function1<ListView<*, *>, Unit> {
        override fun invoke(p1: ListView<*, *>) {
            p1.attr(ListAttrBlock)
            // Rows follow the observable list, so adding or removing groups updates the list
            // without rebuilding the page.
            p1.vforIndex(ItemsProvider(ctx), ForEachItemBlock(ctx))
        }
    }

    private object ListAttrBlock : Function1<ListAttr, Unit> {
        override fun invoke(p1: ListAttr) {
            // flex 1 lets the list take the height left over by the divider and the space bar.
            p1.flex(1f)
            p1.backgroundColor(0xFFEDEFF0)
        }
    }

    object OfflineSpaceBlock : Function1<OfflineSpaceView, Unit> {
        override fun invoke(w: OfflineSpaceView) {
            w.attr(SpaceIconAttrBlock)
        }
    }

    object SpaceIconAttrBlock : Function1<TextAttr2, Unit> {
        override fun invoke(p1: TextAttr2) {
            p1.setText(OfflineUtils.getInstance().getAvailableSpace())
        }
    }

    private class ListDataSupplier(private val ctx: OfflinePage) : Function0<Any?> {
        override fun invoke(): Any? {
            return ctx.listData()
        }
    }
}
