/*
 * Builds a FrameLayout that inflates one layout holding three layers: module content, clickable
 * hot areas and a grade button area. Each handle method creates a view and sizes it from the
 * component's style via ImpViewUtils. It wraps the view's click in SingleClickFilter so the click
 * reaches the action manager, then adds the view to the matching container.
 */
package com.dradenor.imp.module

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.dradenor.imp.R
import com.dradenor.imp.models.ComponentItem
import com.dradenor.imp.module.action.ExtraActionParam
import com.dradenor.imp.module.action.ImpModuleActionManager
import com.dradenor.imp.util.ImpViewUtils
import com.dradenor.imp.util.SingleClickFilter
import com.dradenor.imp.widget.view.GradeBtnView

open class AbsHotAreaModule : FrameLayout, IHotArea, IGradeDialogArea {

  constructor(context: Context) : this(context, null)
  /**
   * Both constructors end here, so the layout is inflated once per instance before the containers
   * are looked up.
   */
  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    View.inflate(context, R.layout.layout_hot_area_container, this)
    moduleContainerView = findViewById(R.id.module_content)
    hotAreaContainerView = findViewById(R.id.hot_area_content)
    gradeAreaContainerView = findViewById(R.id.grade_dialog_area)
  }

  /**
   * These null initializers run before the secondary constructor body, so the lookups made there
   * are kept.
   */
  var moduleContainerView: FrameLayout? = null
  private var hotAreaContainerView: RelativeLayout? = null
  private var gradeAreaContainerView: RelativeLayout? = null

  override fun handleHotAreaData(component: ComponentItem, manager: ImpModuleActionManager) {
    // A plain View with nothing drawn. It only catches clicks over the area its style sets.
    val hotAreaView = View(context)
    ImpViewUtils.updateLayoutParams(hotAreaView, 1, style = component.propsData?.style)
    hotAreaView.setOnClickListener(SingleClickFilter {
      manager.invokeAction(component.uid)
    })
    hotAreaContainerView?.addView(hotAreaView)
  }

  override fun handleGradeDialogArea(component: ComponentItem, manager: ImpModuleActionManager, moduleManager: ModuleManager) {
    val gradeView = GradeBtnView(context)
    // An empty grade string leaves the button's text unchanged.
    if (moduleManager.mCurGradeStr.isNotEmpty()) {
      gradeView.setText(moduleManager.mCurGradeStr)
    }
    ImpViewUtils.updateLayoutParams(gradeView, 1, style = component.propsData?.style, description = component.propsData?.desc)
    gradeView.setOnClickListener(SingleClickFilter {
      // Clicks open the module manager's grade dialog uid, not this component's uid, and pass
      // dialogType 1.
      manager.invokeAction(moduleManager.getGradeDialogUid(), actionParam = ExtraActionParam(dialogType = 1))
    })
    gradeAreaContainerView?.addView(gradeView)
    moduleManager.addGradeBtn(gradeView)
  }

}
