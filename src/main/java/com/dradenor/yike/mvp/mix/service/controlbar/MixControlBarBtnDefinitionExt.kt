/*
 * Shows a definition picker over the given root view and reports the chosen definition type to
 * definitionCallBack. addDefinitionList hides the control bar through the service locator,
 * releases any earlier list, then builds a new DefinitionListView. That view's click listener
 * releases it again and forwards the selected type. At most one list is held at a time, in
 * definitionListView.
 */
package com.dradenor.yike.mvp.mix.service.controlbar

import android.content.Context
import android.view.ViewGroup
import com.dradenor.yike.mvp.mix.service.controlbar.view.DefinitionListView
import com.dradenor.yike.mvp.mix.service.half.entity.DefinitionInfo
import com.dradenor.yike.mvp.plugin.bar.service.IControlBarComponentService
import service.ServiceLocator
import logging.Logger

class MixControlBarBtnDefinitionExt {

    var definitionListView: DefinitionListView? = null
    /**
     * Read only when an item is clicked; if it is null, the click still closes the list but
     * nothing is reported.
     */
    var definitionCallBack: DefinitionCallBack? = null


    private fun hideControlBar() {
        val controllerBar =
            ServiceLocator.getInstance().getService(IControlBarComponentService::class.java)
        controllerBar?.forceControllerBarVisibility(false)
    }

    private fun releaseListView(){
        definitionListView?.release()
        definitionListView = null
    }

    fun addDefinitionList(
        context: Context, rootView: ViewGroup, definitionList: ArrayList<DefinitionInfo.DefinitionListItem>,
        currentShowText: String
    ) {
        hideControlBar()
        // Releasing before building keeps repeated calls from stacking lists on the root view.
        releaseListView()
        L.e(TAG, "onDefinitionItemClick  currentShowText $currentShowText")
        definitionListView = DefinitionListView(context, rootView, definitionList, currentShowText).apply {
            listener = object : DefinitionListView.OnDefinitionClickListener {
                // Only selectedDefinitionType reaches the callback; selectedDefinition is not
                // passed on.
                override fun onDefinitionItemClick(selectedDefinitionType: String, selectedDefinition: String) {
                    releaseListView()
                    definitionCallBack?.selectedDefinition(selectedDefinitionType)
                }
            }
        }
    }

    companion object {
        const val TAG = "MixControlBarBtnDefinitionExt"
        val L = Logger("Mix", true)

        interface DefinitionCallBack{
            fun selectedDefinition(definitionType:String)
        }
    }

}
