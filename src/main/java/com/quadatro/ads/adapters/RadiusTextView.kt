package com.quadatro.ads.adapters

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.quadatro.ads.R

/**
 * The splash skip button with its countdown, in a rounded box; frameLayout holds it at the top end
 * of the splash.
 */
class RadiusTextView(context: Context) : TextView(context) {
    val frameLayout: FrameLayout = FrameLayout(context)

    init {
        val padding = ViewUtil.dip2px(context, 8)
        setPadding(padding * 2, padding, padding * 2, padding)
        setTextColor(Color.WHITE)
        background = GradientDrawable().apply {
            cornerRadius = ViewUtil.dip2px(context, 16).toFloat()
            setColor(Color.argb(153, 0, 0, 0))
        }
        isClickable = true
        text = context.getString(R.string.inme_skip)
        frameLayout.addView(
            this,
            FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.TOP or Gravity.END
            ).apply { setMargins(padding * 2, padding * 2, padding * 2, padding * 2) }
        )
    }

    /** Shows the whole seconds left, rounded up. */
    fun updateText(millisLeft: Long) {
        text = context.getString(R.string.inme_skip_countdown, (millisLeft + 999) / 1000)
    }
}
