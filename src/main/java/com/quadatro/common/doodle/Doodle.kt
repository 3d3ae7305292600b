/*
 * Fetches an image on a shared cached thread pool, decodes it there and posts the bitmap to the
 * main looper to set on the view. A null URL does nothing, and any exception is logged with the
 * URL as JSON extra.
 */
package com.quadatro.common.doodle

import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import com.quadatro.common.core.crash.CrashManager
import org.json.JSONObject
import java.net.URL
import java.util.concurrent.Executors

/** Loads an image from a URL off the main thread and sets it on a view on the main thread. */
object Doodle {
    private const val TAG = "Doodle"
    private val executor = Executors.newCachedThreadPool()
    private val mainHandler = Handler(Looper.getMainLooper())

    fun load(url: String?): Request = Request(url)

    class Request(private val url: String?) {
        fun into(imageView: ImageView) {
            val source = url ?: return
            executor.execute {
                try {
                    val bitmap = URL(source).openStream().use { BitmapFactory.decodeStream(it) }
                    // decodeStream gives null for data it cannot decode, so in that case the view
                    // is left unchanged.
                    if (bitmap != null) mainHandler.post { imageView.setImageBitmap(bitmap) }
                } catch (e: Exception) {
                    CrashManager.fireCatchEvent(TAG, "into", e, JSONObject().put("url", source).toString())
                }
            }
        }
    }
}
