package com.poly.base

import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SmokeTest {
    @Test
    fun smoke() {
        AppContextHolder.setContext(RuntimeEnvironment.getApplication())
        AdConfigStore.createTables()
        AdConfigStore.saveInitInfo("CSJ", "1", null)
        assertEquals(1, AdConfigStore.getInitList().size)
        val v = android.view.LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(com.quadatro.ads.R.layout.inme_splash_native, null)
        println(v)
    }
}
