package com.dradenor.imp.module

import com.dradenor.imp.models.ComponentItem
import com.dradenor.imp.module.action.ImpModuleActionManager

/** A module that lays grade buttons ("GH" children) over its picture; they open the grade dialog. */
interface IGradeDialogArea {
    fun handleGradeDialogArea(component: ComponentItem, manager: ImpModuleActionManager, moduleManager: ModuleManager)
}
