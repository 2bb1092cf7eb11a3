/*
 * Checks that the main screen opens on the home tab, with HomeLrFragment shown in fl_content and
 * its tab selected, and that it fetches an image-service token from the stub server and stores it.
 */
package com.cytaria.camera.dawdler.ui.home

import android.view.View
import com.cytaria.camera.dawdler.R
import com.cytaria.camera.dawdler.idleUntil
import com.cytaria.camera.dawdler.stubServer
import com.cytaria.camera.dawdler.util.MmkvUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityLRTest {

    @Test
    fun startsOnHomeTabAndStoresToken() {
        stubServer
        val activity = Robolectric.buildActivity(MainActivityLR::class.java).setup().get()
        val home = activity.supportFragmentManager.findFragmentById(R.id.fl_content)
        assertTrue(home is HomeLrFragment)
        assertTrue(home!!.isVisible)
        assertTrue(activity.findViewById<View>(R.id.ll_two)!!.isSelected)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.iv_txzq)!!.visibility)
        // The token request runs in the background, so the test idles until MmkvUtil holds a
        // non-empty access_token.
        assertTrue(idleUntil { MmkvUtil.getString("access_token").isNotEmpty() })
    }
}
