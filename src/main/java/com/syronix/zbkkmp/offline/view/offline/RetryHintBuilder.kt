/*
 * Condition-view body that adds one text styled by RetryTextView, used under the IsPageTypeCheck
 * branch.
 */
package com.syronix.zbkkmp.offline.view.offline

import com.tencent.kuikly.core.directives.ConditionView
import com.tencent.kuikly.core.views.Text

object RetryHintBuilder : (ConditionView) -> Unit {
    override fun invoke(view: ConditionView) {
        view.Text(RetryTextView)
    }
}
