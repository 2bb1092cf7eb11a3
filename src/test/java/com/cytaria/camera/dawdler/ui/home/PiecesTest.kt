/*
 * Covers small screens and helpers one at a time: the manage-space screen, the system-browser
 * launcher, the loading dialog fragment, the agreement flag and the clickView extension. None of
 * these tests starts the stub server.
 */
package com.cytaria.camera.dawdler.ui.home

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.widget.TextView
import app.config.AgreementStore
import app.ui.ext.clickView
import com.cytaria.camera.dawdler.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PiecesTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun manageSpaceAndSystemBrowserPages() {
        val manage = Robolectric.buildActivity(ManageSpaceActivityLR::class.java).setup().get()
        // The manage-space screen reuses the settings layout and stays open.
        assertEquals(R.layout.activity_setting, manage.setLayoutId())
        assertFalse(manage.isFinishing)

        val none = Robolectric.buildActivity(SystemBrowserActivity::class.java).setup().get()
        // With no matching app installed the screen closes without starting anything.
        assertTrue(none.isFinishing)
        assertNull(shadowOf(none).nextStartedActivity)
        val browser = ComponentName("com.heytap.browser", "com.heytap.browser.Main")
        // Registers a launcher activity under that package in the shadow package manager, so the
        // second screen finds an app to open and then closes.
        shadowOf(app.packageManager).addActivityIfNotPresent(browser)
        shadowOf(app.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        val opened = Robolectric.buildActivity(SystemBrowserActivity::class.java).setup().get()
        assertEquals("com.heytap.browser", shadowOf(opened).nextStartedActivity.component!!.packageName)
        assertTrue(opened.isFinishing)
    }

    @Test
    fun progressDialogShowsItsMessageAndDismisses() {
        val activity = Robolectric.buildActivity(ManageSpaceActivityLR::class.java).setup().get()
        val dialog = DiaFragment.newInstance()
        // This show overload takes the message as a string resource id.
        dialog.show(activity.supportFragmentManager, R.string.loading)
        // Idling commits the fragment transaction so the view exists before it is read; the second
        // idle does the same for dismiss.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("加载中…", dialog.requireView().findViewById<TextView>(R.id.tvMessage).text)
        dialog.dismiss()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isAdded)
    }

    @Test
    fun agreementStoreAndClickView() {
        // A fresh test application starts with the agreement not accepted.
        assertFalse(AgreementStore.getAgreementStatus())
        AgreementStore.setAgreementStatus(true)
        assertTrue(AgreementStore.getAgreementStatus())
        val view = TextView(app)
        // The block runs with the view as receiver, so text sets the view's own text.
        view.clickView { text = "clicked" }
        view.performClick()
        assertEquals("clicked", view.text)
    }
}
