@file:JvmName("FragmentUtils")

package com.baidu.homework.belvozo.util

import androidx.fragment.app.Fragment

/**
 * Walks up to the top-level parent fragment and reports whether it is not visible.
 */
fun isFragmentHidden(fragment: Fragment): Boolean {
    // Only the outermost fragment decides, so a hidden child under a visible parent counts as
    // shown.
    val parentFragment = fragment.parentFragment
    if (parentFragment != null) {
        return isFragmentHidden(parentFragment)
    }
    return !fragment.isVisible
}
