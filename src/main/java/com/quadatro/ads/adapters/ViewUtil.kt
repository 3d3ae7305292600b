/*
 * Converts dp to pixels by density, rounding half up: 3 dp at density 1.5 is 4.5 plus 0.5, giving
 * 5; also reads screen size.
 */
package com.quadatro.ads.adapters

import android.content.Context

object ViewUtil {
    fun dip2px(context: Context?, dpValue: Float): Int =
        (dpValue * context!!.resources.displayMetrics.density + 0.5f).toInt()

    fun dip2px(context: Context?, dpValue: Int): Int = dip2px(context, dpValue.toFloat())

    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
}
