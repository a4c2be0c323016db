/*
 * Gives the hot-word view fixed resources: its layout, item layout and item background. The arrow
 * is enabled and skin changes are ignored.
 */
package com.dradenor.yike.mvp.plugin.chat2

import android.content.Context
import android.view.View
import androidx.annotation.LayoutRes
import com.dradenor.lib_teaching_mix.R
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.InteractHotChatView

class MixHotViewDiffConfigure : InteractHotChatView.HotViewDiffConfigure {
    override fun configHotViewLayout(): Int {
        return R.layout.mix_interact_hot_chat
    }

    /**
     * Builds the adapter from this class's own item layout and background, so those two overrides
     * decide how each hot word renders; the result is cast to the caller's type parameter.
     */
    override fun <HotAdapter : InteractHotChatView.HotchatAdapter?> configHotWordsBindAdapter(context: Context): HotAdapter {
        return InteractHotChatView.HotchatAdapter(
            context,
            configItemLayout(),
            configItemBg()
        ) as HotAdapter
    }

    override fun configArrowParam(): Boolean {
        return true
    }

    override fun configItemBg(): Int {
        return R.drawable.mix_chat_hotwords_item_bg
    }

    @LayoutRes
    override fun configItemLayout(): Int {
        return R.layout.mix_plugin_interact_hot_chat_item
    }

    /**
     * Left empty, so the hot view keeps its layout's look whatever skin is applied.
     */
    override fun changeSkin(view: View?, context: Context?) {}
}
