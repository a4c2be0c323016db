package com.dradenor.imp.module

import com.dradenor.imp.models.ComponentItem
import com.dradenor.imp.module.action.ImpModuleActionManager

/** A module that lays tappable areas ("H" children) over its picture. */
interface IHotArea {
    fun handleHotAreaData(component: ComponentItem, manager: ImpModuleActionManager)
}
