/*
 * Builds a chat panel by passing its parent a fixed flag of false and supplying a custom Request
 * that the chat plugin queries for layouts, adapters, hot-word skinning, send limits and host-room
 * state. At construction, the init block reads lesson data and the cached signal, fills in the
 * student's title image if it is missing, and packs these into MixChatInputData. It then binds the
 * request to the lesson data and creates MixChat2Plugin. An InteractChatParser built on that
 * plugin is registered as its receiver before the plugin is committed into the container.
 * Afterwards, scrolling and local echo of sent messages go straight to the plugin.
 */
package com.dradenor.yike.mvp.plugin.chat2

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.baidu.homework.common.net.model.v1.ChatMsgInfo
import com.baidu.homework.livecommon.base.LiveBaseActivity
import com.baidu.homework.livecommon.baseroom.flow.cache.SignalCache
import com.baidu.homework.livecommon.baseroom.model.AssistantInfo
import com.baidu.homework.livecommon.baseroom.util.RoomSwitchKey
import com.baidu.homework.livecommon.baseroom.util.ApiConfig
import com.baidu.homework.livecommon.util.DensityUtils
import com.dradenor.lib_teaching_mix.R
import com.dradenor.yike.mvp.data.UserStatusManager
import com.dradenor.yike.mvp.hx.chat.ChatMessageAdapter
import com.dradenor.yike.mvp.hx.chat.HxChatListManager
import com.dradenor.yike.mvp.animation.ILivingRoomComponentAnimExecutorDispatchComponentService
import com.dradenor.yike.mvp.mix.service.chat2.func.IMixChatBtnService
import com.dradenor.yike.mvp.plugin.chat2.view.MixChat2MessageAdapter
import com.dradenor.yike.mvp.plugin.plugin.interactchat.InteractChatParser
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.InteractEmojiChatView
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.InteractHotChatView
import com.dradenor.yike.mvp.record.uiconfig.RcdInClassSizeUtils
import com.dradenor.yike.mvp.util.ChangeSkinUtil
import component.ComponentHost
import service.ServiceLocator
import roomdata.LessonData
import java.io.File

class MixChat2ScreenComponentServiceImpl constructor(
    host: ComponentHost,
    container: ViewGroup,
    userStatusManager: UserStatusManager?,
    courseId: Long,
    lessonId: Long
) : MixChat2ComponentServiceImpl(host,container,userStatusManager,courseId,lessonId,false) {
    /**
     * Callbacks the plugin reads while it builds and runs the chat. Several of them read data and
     * fall back to defaults while it is null.
     */
    private val request: Request = object : Request() {
        override fun configChatMessageModuleAbout(): HxChatListManager.ChatMessageDiffConfigure {
            return object : HxChatListManager.ChatMessageDiffConfigure {
                override fun configMessageRenderLayoutId(): Int {
                    return R.layout.mix_chat2_list_view
                }

                override fun configMessageAdapter(context: Context): ChatMessageAdapter {
                    // The personal-title flag is true only when the room switch for this course
                    // and lesson returns exactly 1.
                    return MixChat2MessageAdapter(context, ApiConfig.getSwitchValue(
                        courseId,
                        lessonId,
                        RoomSwitchKey.SHOW_PERSONAL_TITLE).equals(1))
                }

                override fun configChatListView(view: RecyclerView) {
                    // Click handling is attached first, then the list background is cleared so the
                    // host layout shows through.
                    handleChatListClickEvent(view)
                    view.background = null
                }

                override fun configNoMsgText(): String {
                    return "暂时还没有消息哦~"
                }

                override fun configAnim(): Boolean {
                    return false
                }

                override fun configIsSupportShutUpView(): Boolean {
                    return false
                }

                override fun forceHideNoneMsg(): Boolean {
                    return false
                }
            }
        }

        override fun configEmojiViewAbout(): InteractEmojiChatView.EmojiViewDiffConfigure {
            return object : InteractEmojiChatView.EmojiViewDiffConfigure {}
        }

        override fun configHotViewAbout(): InteractHotChatView.HotViewDiffConfigure {
            return object : InteractHotChatView.HotViewDiffConfigure {
                override fun configHotViewLayout(): Int {
                    return R.layout.mix_screen_hot_chat
                }

                @LayoutRes
                override fun configItemLayout(): Int {
                    return R.layout.mix_plugin_screen_hot_chat_item
                }

                override fun configArrowParam(): Boolean {
                    return true
                }

                override fun changeSkin(view: View?, context: Context?) {
                    // Both views must exist in the hot view; if either is missing, the skin is
                    // left unchanged.
                    val viewChatName = view?.findViewById<View>(R.id.viewHotChatBg)
                    val imageArrow = view?.findViewById<ImageView>(R.id.ivChatHotArrow)
                    if (viewChatName == null || imageArrow == null) {
                        return
                    }
                    // Only the online skin type is restyled; any other skin type keeps the default
                    // look.
                    if (ChangeSkinUtil.isOnlineSkinType()) {
                        val skinPath = ChangeSkinUtil.getInclassSkinPath()
                        var hotWord = ChangeSkinUtil.getInClassByJsonObject().hotWord
                        // Skinning needs both a skin folder and a non-empty hot-word entry in the
                        // skin JSON.
                        if (TextUtils.isEmpty(skinPath) || hotWord.isEmpty()) {
                            return
                        }
                        ChangeSkinUtil.setBgColor(viewChatName, hotWord.hotWordBgColor,
                            "","",
                            "","",
                            DensityUtils.dp2px(8f))
                        val imgName = hotWord.hotWordImg
                        if (imgName != null) {
                            // The arrow image is looked up as a PNG inside the skin folder, e.g.
                            // imgName "arrow" gives skinPath + "/arrow.png". If loading returns
                            // null, the arrow keeps its current background.
                            val drawable = ChangeSkinUtil.loadPic(skinPath + File.separator + imgName + ".png")
                            if (drawable != null) {
                                imageArrow.background = BitmapDrawable(drawable)
                            }
                        }
                    } else {return}
                }

                override fun <HotAdapter : InteractHotChatView.HotchatAdapter?> configHotWordsBindAdapter(context: Context): HotAdapter {
                    // The unchecked cast returns ScreenAdapter as whatever adapter type the caller
                    // asks for. The layout comes from configItemLayout, and the background comes
                    // from configItemBg.
                    return ScreenAdapter(context, configItemLayout()!!, configItemBg()) as HotAdapter
                }

                override fun configItemBg(): Int {
                    // -1 tells ScreenAdapter not to set an item background.
                    return -1
                }
            }
        }

        override fun getGroupTitleHeight(): Int {
            return RcdInClassSizeUtils.getInstance().groupTitleSize.height
        }

        override fun onOpenChat() {
        }

        override fun onCloseChat() {
        }

        // The config value is in seconds and is returned in milliseconds, e.g. chatInterval 3
        // gives 3000L. Missing data or 0 gives 5000 ms. The multiplication happens in Int before
        // toLong.
        override fun getChatInterCval(): Long {
            if (data == null) {
                return 5000L
            }
            if (data!!.appConfig.chat.chatInterval == 0) {
                return 5000L
            }
            return (data!!.appConfig.chat.chatInterval * 1000).toLong()
        }

        // Maximum message length comes from the app config. Missing data or 0 falls back to 60.
        override fun getChatWordCount(): Int {
            if (data == null) {
                return 60
            }
            if (data!!.appConfig.chat.chatWordCount == 0) {
                return 60
            }
            return data!!.appConfig.chat.chatWordCount
        }

        // Returns 0 when there is no user manager or no own user info.
        override fun getOwnerLabelId(): Int {
            return if (userStatusManager != null) {
                if (userStatusManager.ownUserInfo != null) return userStatusManager.ownUserInfo.labelId
                0
            } else {
                0
            }
        }

        override fun queryLabelUrl(labelId: Long): String {
            return if (userStatusManager != null) {
                // The Long id is narrowed with toInt before lookup. Without a user manager, the
                // URL is empty.
                userStatusManager.getLabelUrl(labelId.toInt())
            } else {
                ""
            }
        }

        override fun isFullScreen(): Boolean {
            // Reports false when the animation dispatch service is not registered.
            return ServiceLocator.getInstance().getService(ILivingRoomComponentAnimExecutorDispatchComponentService::class.java)?.isInFullScreenStatus?: false
        }

        override fun getAssistantInfo(): AssistantInfo? {
            return data?.studentInfo?.assistantInfo
        }

        override fun onStartRecord() {
        }

        override fun onStopRecord() {
        }

        override fun getHtWordBtnParent(): ViewGroup? {
            // Both button parents come from IMixChatBtnService and are null if that service is not
            // registered.
            return ServiceLocator.getInstance().getService(IMixChatBtnService::class.java)?.getHtWordBtnParent()
        }

        override fun getInputBtnParent(): ViewGroup? {
            return ServiceLocator.getInstance().getService(IMixChatBtnService::class.java)?.getInputBtnParent()
        }

    }

    /**
     * Hot-word item adapter that recycles views through a HotChatViewHolder stored in the view
     * tag.
     */
    class ScreenAdapter(context: Context?, itemLayout: Int, itemBg: Int) :
        InteractHotChatView.HotchatAdapter(context, itemLayout, itemBg) {
        override fun getView(position: Int, convertView: View?, group: ViewGroup?): View {
            val viewHolder: HotChatViewHolder
            var convertView = convertView
            if (convertView == null) {
                // A new view is inflated without a parent, and its holder is cached in the tag so
                // recycled views skip findViewById.
                convertView = LayoutInflater.from(context).inflate(itemLayout, null)
                viewHolder = HotChatViewHolder()
                viewHolder.mTvHotChat = convertView?.findViewById<View>(R.id.hot_chat_tv) as TextView
                convertView.tag = viewHolder
            } else {
                viewHolder = convertView.tag as HotChatViewHolder
            }
            val model = hotChatArr.get(position)
            viewHolder.mTvHotChat.text = model.hotText
            // The background is applied only when a real resource id was given, not the -1
            // sentinel.
            if (itemBg != -1) {
                viewHolder.mTvHotChat.setBackgroundResource(itemBg)
            }
            return convertView!!
        }
    }

    /**
     * The order matters: input data is built first, then the request is bound, then the plugin is
     * created and receives the bound request, and finally the parser is registered before
     * initCommit places the plugin in the container.
     */
    init {
        val lessonData = LessonData.of(courseId, lessonId)
        val signal = SignalCache.getInstance().getValue(courseId, lessonId)
        // With no cached signal or feature status, talking is treated as allowed (1).
        val canTalk = signal?.featureStatus?.canTalk ?: 1
        // The host context must be a LiveBaseActivity; any other context type throws
        // ClassCastException here.
        val activity = host.context as LiveBaseActivity
        val hotWord = lessonData.appConfig?.hotWord
        val emotWord = lessonData.appConfig?.emotWords
        val studentInfo=lessonData.studentInfo
        var imgUrl = studentInfo?.stuExtData?.personalTitleInfo?.imgUrl
        // Without a title image, fall back to the title URL with a fixed size
        if (TextUtils.isEmpty(imgUrl)) {
            val personalTitleUrl = studentInfo?.stuExtData?.personalTitleUrl
            if (!TextUtils.isEmpty(personalTitleUrl)) {
                // Because of the safe calls, nothing is written when personalTitleInfo itself is
                // null. In that case only the URL reaches the input data.
                studentInfo?.stuExtData?.personalTitleInfo?.imgUrl =
                    studentInfo?.stuExtData?.personalTitleUrl
                studentInfo?.stuExtData?.personalTitleInfo?.width = 140F
                studentInfo?.stuExtData?.personalTitleInfo?.height = 52F
            }
        }
        // Raw hot words and emoji words from the app config become the list models the input panel
        // shows.
        val hotWordList =
            MixChatInputData.getHotChatData(hotWord)
        val emotWordList =
            MixChatInputData.getEmojiChatData(emotWord)

        // Both the raw title URL and the possibly patched title info are passed, so the plugin
        // receives the filled-in size of 140 by 52.
        val data = MixChatInputData(
            activity, lessonId,
            courseId,  canTalk, hotWordList, emotWordList,
            studentInfo?.stuExtData?.personalTitleUrl,
            studentInfo?.stuExtData?.personalTitleInfo
        )

        request.bind(lessonData)
        // The empty object body just instantiates MixChat2Plugin with this container, input data
        // and request.
        mixChat2Plugin = object : MixChat2Plugin(container, data, request) {}

        // The parser wraps the plugin, so messages it parses are delivered back to the same
        // plugin.
        parse = InteractChatParser(mixChat2Plugin)
        mixChat2Plugin?.registerReceiver(parse)
        mixChat2Plugin?.initCommit(container)
    }

    override fun scrollToBtm() {
        // Does nothing if the plugin is null.
        mixChat2Plugin?.scrollToBtm()
    }

    override fun showSendMsg(msgList: List<ChatMsgInfo>) {
        // Passes locally sent messages to the plugin for display. Does nothing while the plugin is
        // null.
        mixChat2Plugin?.showSendMsg(msgList)
    }
}
