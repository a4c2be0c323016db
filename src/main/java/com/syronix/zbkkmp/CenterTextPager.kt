/*
 * Kuikly page that centers its children and shows one text label reading "kuikly" at font size 14.
 */
package com.syronix.zbkkmp

import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.pager.Pager
import com.tencent.kuikly.core.views.Text

class CenterTextPager : Pager() {

    override fun body(): ViewContainer<*, *>.() -> Unit {
        return {
            // allCenter is set on the page container, not on the Text, and that is what puts the
            // label in the middle.
            attr {
                this.allCenter()
            }
            Text {
                attr {
                    this.text("kuikly")
                    this.fontSize(14f)
                }

            }
        }
    }
}
