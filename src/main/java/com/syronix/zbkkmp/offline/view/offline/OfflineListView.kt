/*
 * Renders one list row: an optional selection checkbox beside a white card showing the item's
 * title, subtitle, a play icon and a watch-progress label. Two observable flags drive it.
 * isShowLeftButton, set by the "managerLoadedClick" notification, switches between browse mode and
 * selection mode. isAllSelect, set by "offlineLoadedAllClick" or by toggling this row, drives the
 * checkbox. In browse mode a tap stores the item's resourceId in OfflineUtils.DownloadConfigHolder
 * and posts "downLoadedItemClick"; in selection mode it flips itemModel.selected and calls the
 * event handler.
 */
package com.syronix.zbkkmp.offline.view.offline

import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ComposeView
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.base.toInt
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.views.CheckBox
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View
import com.syronix.zbkkmp.base.BridgeRouter
import com.syronix.zbkkmp.offline.util.OfflineUtils

class OfflineListView : ComposeView<ItemModelAttr, ActionEvent>() {

    /**
     * Reactive, so changing it rebuilds the vif branch and shows or hides the checkbox. It starts
     * false, so rows begin in browse mode.
     */
    private var isShowLeftButton by observable(false)
    /**
     * Bound to the checkbox's checked state. It is written both by the select-all notification and
     * by this row's own toggles, so it ends up holding whichever happened last.
     */
    private var isAllSelect by observable(false)
    /**
     * Both refs are assigned in created() and read in viewWillUnload(). Being lateinit, reading
     * them before created() has run throws UninitializedPropertyAccessException.
     */
    lateinit var eventCallbackRef: String
    lateinit var selectAllEventCallbackRef: String
    /**
     * Inline PNG data URI passed to the checkbox as its unchecked image. checkedImageSrc below is
     * the checked counterpart.
     */
    val defaultImageSrc =
        "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADYAAAA2CAMAAAC7m5rvAAAABGdBTUEAALGPC/xhBQAAACBjSFJNAAB6JgAAgIQAAPoAAACA6AAAdTAAAOpgAAA6mAAAF3CculE8AAAAn1BMVEUAAADMzMyeoaaeoaSdoKOdoKOdoKOdoKOdoKOeoaSeoaSdoKOhoaqeoaSdoaP///+eoKSdoKOgoqSdoaOdoKOdoKOdoKSdoaOdoKOfoaSdoKOdoKSdoaOeoqWiorm/v7+doaOdoKOdoaSeoqOfr6+doKOeoaOfoaWdoKOeoqWqqqqdoaSfoaOdoaOhoaijo6OlpaWeoqWdoKOdoKP////0oSVVAAAAM3RSTlMAAS5tmL/e7Pk/neoHZtwBXOQkv/PMppOGV/HOdzUDAYn7ny0EoK8h604BxxyzCgoEP9/pQNGOAAAAAWJLR0QPGLoA2QAAAblJREFUSMedlmu7gUAQgCe6KCKXCBXKrYNc5v//t/PMruM5pbRmvsjOvFlzB3gXrdXWDdPqdCzT0NstDRREs50uFqTr2E1kz+1jhfTd3gdo4A2xRobeoI4ajV9WE386C4LZ1J+8joxRNTVfPA2WYRT/HcZRuHweL+YV0GotlZskLavSZCN161VZtd1Jzf5QdZHDXmp329JvSeqY1f3v7Ci5n8KpvOHpXO/l80nes+ANcXTJP4X0ehFG//wyEj683OCj3AS3eMVhIOJ1yqFBruKe47+4e8Ib5yYK4Cz84skvPZFRWTMFkIk8k/npinipUAAifi49aZTzm4MadqB86VMd3ekFiRoFkJC1DQAOPaSqWErWDoBGtbxUpQCoHroatAgP1bGQ7FvQpo9IHYvIvg061XKsjsVU7zoYiOirUwA+NQh4IOL0G2yKiA+wEHH2DTZDRAs6iBh8gwWI2OFizEuaHJeY3AAww81MLmYqMwuHWaZg85oCswUxGx63vTKbufLoyIujgzmo1MZi/jYWuUNYfeSXVgzegsFdZ7jLU+OqNq5Z1biLIXcNJdHu70vvXW1dphX78XHF/gWXJ4h4XCN/mAAAAERlWElmTU0AKgAAAAgAAYdpAAQAAAABAAAAGgAAAAAAA6ABAAMAAAABAAEAAKACAAQAAAABAAAAbKADAAQAAAABAAAAbAAAAAD529oeAAAAEXRFWHRleGlmOkNvbG9yU3BhY2UAMQ+bAkkAAAAYdEVYdGV4aWY6RXhpZkltYWdlTGVuZ3RoADEwOBS2/DMAAAAXdEVYdGV4aWY6RXhpZkltYWdlV2lkdGgAMTA4iSl5IQAAABJ0RVh0ZXhpZjpFeGlmT2Zmc2V0ADI2UxuiZQAAAABJRU5ErkJggg=="

    val checkedImageSrc =
        "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADYAAAA2CAMAAAC7m5rvAAAABGdBTUEAALGPC/xhBQAAACBjSFJNAAB6JgAAgIQAAPoAAACA6AAAdTAAAOpgAAA6mAAAF3CculE8AAABTVBMVEUAAAAz/8wv0qEv0aEv0aAu0aAu0aAu0aAu0aAv0aEu0qEu0aAv2aEv0qEu0aGA//8v0qAu0aAw06Iu0qEu0qAv0qEu0aBA/78u0qEw368v0aBV/6ov0aIu0aAu0aA51KWJ5cmd6dJl3blN2K7m+fT///+S585O2K/r+vb7/v071KZP2K/r+/ZS2bBQ2K/s+/Yz0qJR2LDs+/dp3rvt+/f6/v1v371T2bHu+/du372m69ay7txw375U2bFt37z4/fym69cv0aBU2rLv+/j5/vxr3ry1792r7Ngv0aFV2rLv/Phq3rvG8uWu7dow0aFW2rLw/Pj4/vyx7ttX2rPx/Pho3row0qG/8eK07t1b27Tx/Plm3bm98OD8/v73/fsy0qK68OAx0qG37972/ftj3bhi3Lix7txh3Lez7tys7dn+///v+/dk3bg61KZX2rLweaptAAAAHnRSTlMAAS5tmL/e7Pk/neoHZtwBXOQkv79X8QGJBKABP9+P4cU3AAAAAWJLR0QlwwHJDwAAAhJJREFUSMedlulbEzEQh2evbtultxSo7QhIUFQERLwRENCKUm9FBaQcnuj//9Gnm0CT3WSzzXzZnXnybtNkjh9A3Czbcb2Mn836Gc91bAtSmJXLByhYkM/pyKFCESVWLAwlQKVyBRVWKZdUVLWGCXahKqeG65ho9WEJNDKKWhsdiVJjDT2F2BiL/FYqCrFxUcBS7JDtUziNtBQidy7Venqsfn4PpVp6CrF2du/lQSjEMsvDymBYheZnYTAKsRBWSnFQrNiro6Z+3aXxiUnezwFAXktdniKETHOBPIAV6KgrVwkhZOZaPxJYYOuo6zdIaLNczAZHQ92co9TcPBd0wE2mFm5RamaRj7rgJVKztym1dEcIe9BKou7eY9R9Md4CX/z/Dx4+6nvLZ9TjyOd8yPLu8gohZHWNeU/WKbWxGd1FVsSehsuetUPn+RajXmAcEzb5ki7c7iDiq9fUebMYo9CHDO+O05XkbQffvaevKx8kR5URL+DjJ8btfP7CqK+yE/Yi1z2/y7g9+tiXUuhGk+vbAeFsf1JKoRNL5e5hnzo6VqSBHS+c7s45daKgAktSpp3vjPqhoHplCrlYtPMzzCglFTYFSQtq//pN/pwqqbAFSRve339rSoo2PNP2atjMTUeH4aAyHYumQzj9yI9IDDOBYSpnTMWTVqrVFFLNVBiaytBwlDfjoreZTi73JHYrUWL/B2DsH8qUXbh9AAAARGVYSWZNTQAqAAAACAABh2kABAAAAAEAAAAaAAAAAAADoAEAAwAAAAEAAQAAoAIABAAAAAEAAABsoAMABAAAAAEAAABsAAAAAPnb2h4AAAARdEVYdGV4aWY6Q29sb3JTcGFjZQAxD5sCSQAAABh0RVh0ZXhpZjpFeGlmSW1hZ2VMZW5ndGgAMTA4FLb8MwAAABd0RVh0ZXhpZjpFeGlmSW1hZ2VXaWR0aAAxMDiJKXkhAAAAEnRFWHRleGlmOkV4aWZPZmZzZXQAMjZTG6JlAAAAAElFTkSuQmCC"

    override fun createAttr(): ItemModelAttr {
        return ItemModelAttr()
    }

    override fun createEvent(): ActionEvent {
        return ActionEvent()
    }

    override fun body(): ViewBuilder {

        // Captured because inside the nested builder lambdas `this` refers to each builder's
        // receiver, not to this component.
        val ctx = this
        return {
            View {
                attr {
                    flexDirectionRow()
                    alignItemsCenter()
                }
                // The checkbox exists only in selection mode. Leaving selection mode removes it
                // from the tree rather than hiding it.
                vif({ ctx.isShowLeftButton }) {
                    CheckBox {
                        attr {
                            marginLeft(16f)
                            size(18f, 18f)
                            checked(ctx.isAllSelect)
                            marginTop(12f)
                            defaultImageSrc(ctx.defaultImageSrc)
                            checkedImageSrc(ctx.checkedImageSrc)
                        }
                        event {
                            // The callback value is converted with toInt(), so 1 means checked.
                            // The new state is written to the model and mirrored into isAllSelect.
                            // The handler is then called so the owner can react to the selection
                            // change.
                            checkedDidChanged {
                                BridgeRouter.logToCurrentPage("tag5 checkedDidChanged:" + it.toInt())
                                ctx.attr.itemModel.selected = it.toInt() == 1
                                ctx.isAllSelect = ctx.attr.itemModel.selected
                                ctx.event.handler?.invoke()
                            }
                        }
                    }

                }
                View {
                    attr {
                        // Subtracting 32 matches the 16-point left and right margins below. For
                        // example, a 375-point page gives a 343-point card.
                        width(pagerData.pageViewWidth - 32f)
                        backgroundColor(Color.WHITE)
                        flexDirectionColumn()
                        marginLeft(16f)
                        marginRight(16f)
                        marginTop(12f)
                        borderRadius(6f)
                    }
                    View {

                        attr {
                            flexDirectionColumn()
                            marginTop(15f)
                            marginLeft(16f)
                            marginBottom(20f)
                            marginRight(16f)
                        }

                        Text {
                            attr {
                                fontWeightBold()
                                fontSize(16f)
                                color(0xde000000)
                                marginTop(5f)
                                lines(1)
                                text(ctx.attr.itemModel.title)
                            }
                        }

                        Text {
                            attr {
                                color(0xff9da0a3)
                                fontSize(12f)
                                // The vertical gap under the title differs per platform: 6 on
                                // Android, 8.5 on iOS, and 8 everywhere else.
                                marginTop(
                                    if (pagerData.isAndroid) 6f
                                    else if (pagerData.isIOS) 8.5f
                                    else 8f
                                )
                                lines(1)
                                // Ends the subtitle 43 points from the right edge of its
                                // container. That keeps it clear of the 26-point icon, which is
                                // absolutely placed at right 5 and so reaches 31 points in.
                                marginRight(43f)
                                text(ctx.attr.itemModel.subtitle)
                            }
                        }

                        Image {
                            attr {
                                positionAbsolute()
                                // Absolute positioning takes the icon out of the column flow, so
                                // it overlays the top-right corner without pushing the texts down.
                                top(if (pagerData.isIOS) 1.8f else 0f)
                                right(if (pagerData.isIOS) 4f else 5f)
                                size(26f, 26f)
                                src(ImageUri.commonAssets("off_down_play.png"))
                            }
                        }

                        Text {
                            attr {
                                positionAbsolute()
                                top(if (pagerData.isIOS) 1.6f else 0f)
                                // Horizontal nudge per platform: 2 on HarmonyOS (isOhOs), 0.8 on
                                // iOS, 1 otherwise. It is checked in that order.
                                right(
                                    if (pagerData.isOhOs) 2f
                                    else if (pagerData.isIOS) 0.8f else 1f
                                )
                                // Any progress above zero uses the grey colour, and zero or below
                                // uses the green one. So an unwatched item is the only case
                                // highlighted.
                                color(if (ctx.attr.itemModel.progress > 0) 0xff9da0a3 else 0xff2ecca2)
                                fontSize(10f)
                                marginTop(33f)
                                lines(1)
                                // Three cases on progress. A value of 45 falls in 1..99 and shows
                                // the percentage text with 45. A value of 100 or more shows the
                                // finished text. A value of 0 or any negative value shows the
                                // not-watched text.
                                text(
                                    if (ctx.attr.itemModel.progress in 1..99) {
                                        "已看${ctx.attr.itemModel.progress}%"
                                    } else if (ctx.attr.itemModel.progress >= 100) {
                                        "已看完"
                                    } else "未观看"
                                )
                            }
                        }
                    }
                }

                event {
                    click {
                        // The same tap means different things by mode. Outside selection mode it
                        // opens the item; inside it, the tap toggles selection instead.
                        if (!ctx.isShowLeftButton) {
                            // Stores the resourceId on the shared singleton before the
                            // notification is posted. Any listener that reads the holder while
                            // handling "downLoadedItemClick" therefore already sees this id.
                            OfflineUtils.DownloadConfigHolder.instance.setDownloadId(
                                ctx.attr.itemModel.resourceId
                            )
                            // The notification carries only resourceId. Any other detail a
                            // receiver needs must come from elsewhere, such as the holder set
                            // above.
                            val module =
                                ctx.acquireModule<NotifyModule>(NotifyModule.MODULE_NAME)
                            val data = JSONObject()
                            data.put("resourceId", ctx.attr.itemModel.resourceId)
                            module.postNotify("downLoadedItemClick", data)
                        } else {
                            // In selection mode a click toggles this item's selection
                            ctx.attr.itemModel.selected =
                                !ctx.attr.itemModel.selected
                            // Mirrors the checkbox path: the checkbox follows this row's new
                            // selection, and the owner is notified through the optional handler. A
                            // null handler simply skips the call.
                            ctx.isAllSelect = ctx.attr.itemModel.selected
                            ctx.event.handler?.invoke()
                        }
                    }
                }
            }
        }
    }

    /**
     * Registers both listeners once the component is created. Each addNotify returns a ref, which
     * is kept so the exact same listener can be removed later. If data is null or lacks the key,
     * the comparison with 1 fails and the flag becomes false.
     */
    override fun created() {
        super.created()
        // A payload with isShowButton equal to 1 enters selection mode; any other value, or no
        // payload, leaves it.
        eventCallbackRef = acquireModule<NotifyModule>(NotifyModule.MODULE_NAME)
            .addNotify("managerLoadedClick") { data ->
                isShowLeftButton = data?.optInt("isShowButton") == 1
            }
        selectAllEventCallbackRef = acquireModule<NotifyModule>(NotifyModule.MODULE_NAME)
            .addNotify("offlineLoadedAllClick") { data ->
                isAllSelect = data?.optInt("offlineAllClickParams") == 1
            }
    }

    /**
     * Removes both listeners with the refs saved in created(). Without this the closures would
     * keep updating the flags after the view is gone.
     */
    override fun viewWillUnload() {
        super.viewWillUnload()
        (acquireModule<NotifyModule>(NotifyModule.MODULE_NAME))
            .removeNotify("managerLoadedClick", this.eventCallbackRef)
        (acquireModule<NotifyModule>(NotifyModule.MODULE_NAME))
            .removeNotify("offlineLoadedAllClick", this.selectAllEventCallbackRef)
    }

}
