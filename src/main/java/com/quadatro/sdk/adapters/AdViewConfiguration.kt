package com.quadatro.sdk.adapters

import android.content.Context
import android.view.ViewGroup

/** Where the host wants an ad view shown. */
class AdViewConfiguration(val context: Context, val parentView: ViewGroup?)
