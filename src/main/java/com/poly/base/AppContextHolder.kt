package com.poly.base

import android.content.Context

/** Holds the application context for the SDK's own stores. */
object AppContextHolder {
    private var context: Context? = null

    fun getContext(): Context? = context

    fun setContext(context: Context) {
        this.context = context.applicationContext ?: context
    }
}
