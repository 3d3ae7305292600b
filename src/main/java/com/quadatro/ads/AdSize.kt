package com.quadatro.ads

/** Requested ad size in dp. */
data class AdSize(val width: Int, val height: Int)
