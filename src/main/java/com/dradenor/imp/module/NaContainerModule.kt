/*
 * A frame view that lays out a container component's children, inflated from one layout with two
 * inner containers. getComponentWidget sizes the frame from the container's style and walks the
 * children. "P" children become picture modules in a linear container, and "BC" children become
 * widgets in a relative overlay. Each handled child's data is registered with the ModuleManager
 * first, and the method returns the frame itself, or null when there are no children.
 */
package com.dradenor.imp.module

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.dradenor.imp.R
import com.dradenor.imp.models.ComponentItem
import com.dradenor.imp.models.KeyInfo
import com.dradenor.imp.module.action.ImpModuleActionManager
import com.dradenor.imp.module.util.ModuleCreateUtil
import com.dradenor.imp.util.ImpViewUtils
import com.dradenor.imp.widget.DanMuWidget

class NaContainerModule @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private var danmuContainer: RelativeLayout
    private var llContainer: LinearLayout

    init {
        // The view fields are assigned only here, after inflation, so the layout must contain both
        // ids.
        View.inflate(context, R.layout.imp_na_container_layout, this)
        danmuContainer = findViewById(R.id.imp_container_danmu)
        llContainer = findViewById(R.id.imp_container)
    }

    fun getComponentWidget(
            context: Context,
            actionManager: ImpModuleActionManager,
            moduleManager: ModuleManager,
            container: ComponentItem,
            keyInfo: KeyInfo?,
            danMuViewCreate: (DanMuWidget) -> Unit
    ): NaContainerModule? {
        val subCompList = container.componentList
        // Null or empty children return null so the caller can skip this container; in that case
        // the frame's layout is left untouched.
        if (subCompList.isNullOrEmpty()) {
            return null
        }
        //根据style设置整体布局
        ImpViewUtils.updateLayoutParams(
                this, 2,
                style = container.propsData?.style,
                description = container.propsData?.desc
        )
        //组件方案开始
        container.componentList?.forEach { subCom ->
            when (subCom.componentName) {

                "P" -> {   //图片部分
                    // Data is registered before the view is built, so uid lookups such as
                    // findModuleNameByUid already see it; the value 2 here matches the one passed
                    // for the frame itself.
                    moduleManager.addModuleData(subCom)
                    ModuleCreateUtil.createPictureModule(
                            context, actionManager, moduleManager,
                            llContainer, keyInfo,
                            subCom, 2
                    )
                }

                "BC" -> {  //弹幕部分
                    moduleManager.addModuleData(subCom)
                    val danmuWidget = ModuleCreateUtil.getDanMuWidget(context, subCom)
                    // The callback receives the widget before it is attached to danmuContainer.
                    danMuViewCreate(danmuWidget)
                    danmuContainer.addView(danmuWidget)
                }
            }
        }
        // Each call appends views again, so calling it twice on one instance adds duplicates;
        // children with any other component name are skipped.
        return this
    }
}
