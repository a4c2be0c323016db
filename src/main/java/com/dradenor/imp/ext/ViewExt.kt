package com.dradenor.imp.ext

import android.view.View

/** Hides the view (GONE); see gone(View?). */
fun View?.gone() = gone(this)

/** Shows the view (VISIBLE); see visible(View?). */
fun View?.visible() = visible(this)
