/*
 * Turns a quick-reply signal into an on-screen card and sends the picked reply as a chat message.
 * showChatQuickReplyCard parses the JSON with getQuickReplyData, hides the control bar and the hot
 * chat view, then passes the data to a QuickReplyChatCardView placed in targetView. A tap on the
 * card comes back through the send listener to sendMessage, which sends it through
 * IMixChat2Service. While the activity is alive, the card also follows the room's screen mode so
 * that it hides in full screen.
 */
package com.dradenor.yike.mvp.mix.quickreply

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.baidu.homework.livecommon.base.PluginPresenterV2
import com.baidu.homework.livecommon.baseroom.component.viewmodel.LivingRoomViewModel
import com.baidu.homework.livecommon.util.ActivityUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dradenor.yike.mvp.mix.quickreply.bean.QuickReplyData
import com.dradenor.yike.mvp.mix.quickreply.view.QuickReplyChatCardView
import com.dradenor.yike.mvp.mix.service.chat2.IMixChat2Service
import com.dradenor.yike.mvp.plugin.bar.service.IControlBarComponentService
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.model.MessageModel
import org.json.JSONObject
import service.ServiceLocator

class QuickReplyPlugin(activity: Activity, private var targetView: FrameLayout) : PluginPresenterV2<Activity>(activity), QuickReplyPresenter {
    private var quickReplyChatCardView: QuickReplyChatCardView? = null
    private var fullScreenListener: Observer<LivingRoomViewModel.ScreenMode>? = null

    init {
        quickReplyChatCardView = QuickReplyChatCardView(activity).apply {
            setSendMsgListener(object : QuickReplyChatCardView.ISendMsgListener {
                override fun sendMessage(item: QuickReplyData.QuickCardItem?) {
                    this@QuickReplyPlugin.sendMessage(item)
                }
            })
        }
        // The screen-mode observer is set up only for a FragmentActivity, because
        // LivingRoomViewModel.getVm and observe need one; otherwise fullScreenListener stays null.
        if (activity is FragmentActivity){
            fullScreenListener = Observer<LivingRoomViewModel.ScreenMode> { screenStatus ->
                quickReplyChatCardView?.setFullScreenStatus(screenStatus == LivingRoomViewModel.ScreenMode.full)
            }
            LivingRoomViewModel.getVm(activity).screenChangeEvent.observe(activity, fullScreenListener!!)
        }
    }

    /**
     * A null object or a missing showSeconds key leaves showSeconds at 0, which makes showCardView
     * return without showing anything.
     */
    private fun getQuickReplyData(jsonData: JSONObject?): QuickReplyData {
        val quickReplyData = QuickReplyData()
        jsonData?.apply {
            quickReplyData.showSeconds = optLong("showSeconds")
            val quickReplyArray = optJSONArray("quickReply")
            if (quickReplyArray != null && quickReplyArray.length() > 0){
                val gson = Gson()
                // The TypeToken keeps the generic element type, so Gson builds QuickCardItem
                // objects rather than plain maps.
                val jsonListType = object : TypeToken<List<QuickReplyData.QuickCardItem>>() {}.type
                quickReplyData.quickReply = gson.fromJson(quickReplyArray.toString(), jsonListType)
            }
        }
        return quickReplyData
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        quickReplyChatCardView?.onDestroy()
        // fullScreenListener is non-null only when activity was a FragmentActivity, so the cast
        // below holds.
        if (null != fullScreenListener && !ActivityUtils.isDead(activity)){
            LivingRoomViewModel.getVm(activity as FragmentActivity).screenChangeEvent.removeObserver(fullScreenListener!!)
        }
    }

    override fun sendMessage(quickCardItem: QuickReplyData.QuickCardItem?) {
        // If no chat service is registered, the reply is dropped with no error; a null item sends
        // a message with null text.
        ServiceLocator.get().invoke(IMixChat2Service::class.java)?.let {
            val item = MessageModel()
            item.from = 4
            item.isQuickReply = 1
            item.message = quickCardItem?.text
            it.sendMessage(item)
        }
    }

    override fun showChatQuickReplyCard(jsonData: JSONObject?) {
        ServiceLocator.get().invoke(IControlBarComponentService::class.java)?.forceControllerBarVisibility(false)
        ServiceLocator.get().invoke(IMixChat2Service::class.java)?.let{
            it.showHotChatView(false, View(activity))
        }
        quickReplyChatCardView?.showCardView(getQuickReplyData(jsonData), targetView)
    }
}
