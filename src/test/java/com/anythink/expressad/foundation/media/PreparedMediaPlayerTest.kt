/*
 * Checks PreparedMediaPlayer against Robolectric's shadow MediaPlayer. A player with registered
 * media becomes prepared only after the main looper runs, reports itself once to the prepared
 * listener and is kept as player. A player without a data source never becomes prepared and adds
 * nothing to the listener's list.
 */
package com.anythink.expressad.foundation.media

import android.media.MediaPlayer
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class PreparedMediaPlayerTest {
    private fun player(url: String): MediaPlayer {
        // MediaInfo gives a 1000 ms duration and no preparation delay, so preparing finishes on
        // the next looper idle.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(1000, 0))
        return MediaPlayer().apply { setDataSource(url) }
    }

    @Test
    fun preparedFlagAndListenerFollowTheAsyncPrepare() {
        val prepared = mutableListOf<MediaPlayer>()
        val wrapper = PreparedMediaPlayer()
        wrapper.setPreparedListener { prepared.add(it) }
        val mp = player("https://cdn.test/a.mp4")
        wrapper.preparePlayer(mp, "https://cdn.test/a.mp4")
        // Preparing is asynchronous, so the flag stays false until the looper runs.
        assertFalse(wrapper.isPrepared)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(wrapper.isPrepared)
        assertEquals(listOf(mp), prepared)
        assertEquals(mp, wrapper.player)

        // A player that cannot prepare (no data source) stays unprepared and calls no listener.
        val failing = PreparedMediaPlayer()
        failing.setPreparedListener { prepared.add(it) }
        failing.preparePlayer(MediaPlayer(), "https://cdn.test/b.mp4")
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(failing.isPrepared)
        assertEquals(1, prepared.size)
    }
}
