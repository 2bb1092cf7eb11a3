/*
 * Exercises the bottom tabs and back-to-exit of MainActivityLR, the My Works grid built from the
 * "templates" list, and the settings screen's switch, reset and account deletion. tap() clicks and
 * then idles the main looper so fragment transactions and posted work finish before the asserts.
 * Values in SharedPreUtils, MmkvUtil and AgreementStore are read back after each action to show
 * what the screen changed. Timed steps use ShadowLooper to advance the main looper by a set time.
 */
package com.cytaria.camera.dawdler.ui.mine

import android.app.Activity
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.config.AgreementStore
import com.cytaria.camera.dawdler.R
import com.cytaria.camera.dawdler.ui.home.HomeLrFragment
import com.cytaria.camera.dawdler.ui.home.MainActivityLR
import com.cytaria.camera.dawdler.util.FileUtils
import com.cytaria.camera.dawdler.util.MmkvUtil
import com.cytaria.camera.dawdler.util.SharedPreUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MineJobsTest {

    private val app = RuntimeEnvironment.getApplication()

    private fun tap(activity: Activity, id: Int) {
        activity.findViewById<View>(id)!!.performClick()
        // Without this idle, the fragment shown by a tab click would not yet be committed.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun tabsSwitchAndBackTwiceCloses() {
        val activity = Robolectric.buildActivity(MainActivityLR::class.java).setup().get()
        tap(activity, R.id.ll_three)
        val me = activity.meFragment!!
        // Switching tabs hides the home fragment instead of removing it.
        assertTrue(me.isVisible && activity.homeFragment!!.isHidden && activity.findViewById<View>(R.id.ll_three)!!.isSelected)
        tap(activity, R.id.ll_three)
        tap(activity, R.id.ll_two)
        tap(activity, R.id.ll_three)
        // Tapping the current tab again and switching back keeps the same Me fragment instance.
        assertTrue(me === activity.meFragment && me.isVisible && activity.homeFragment is HomeLrFragment)
        activity.onBackPressed()
        assertEquals("请再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        // Two presses with no time between them close the screen; the first only shows the
        // press-again toast.
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun myWorksListsEditsDeletesAndOpensPictures() {
        // Sleeps 2 ms between saves so the two files are not written in the same millisecond.
        val saved = List(2) { FileUtils.saveBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), app).also { Thread.sleep(2) } }
        // The third entry names no file on disk; the grid counts only the two real files, yet the
        // stored list keeps it.
        SharedPreUtils.getInstance().setDataList("templates", saved + "/gone.jpg")
        val controller = Robolectric.buildActivity(MainActivityLR::class.java).setup()
        val activity = controller.get()
        tap(activity, R.id.ll_three)
        val view = activity.meFragment!!.requireView()
        val grid = view.findViewById<RecyclerView>(R.id.rv_mine_fragment)
        // Robolectric lays nothing out by itself, so the grid is measured and laid out at 720×1000
        // before each lookup; otherwise no view holder exists and the !! fails.
        val item = { position: Int -> grid.measure(0, 0); grid.layout(0, 0, 720, 1000); grid.findViewHolderForAdapterPosition(position)!!.itemView }
        assertEquals(2, grid.adapter!!.itemCount)
        item(1).performClick()
        // Items follow the stored order: position 1 opens saved[1], passed as the url extra.
        assertEquals(saved[1], shadowOf(activity).nextStartedActivity.getStringExtra("url"))

        val edit = view.findViewById<TextView>(R.id.tv_edit)
        edit.performClick()
        // Edit mode switches the button text to "cancel".
        assertEquals("取消", edit.text)
        view.findViewById<View>(R.id.tv_delete).performClick()
        // Deleting with nothing selected only shows a "select pictures first" toast.
        assertEquals("请先选择要删除的图片~", ShadowToast.getTextOfLatestToast())
        item(0).performClick()
        // The counter reads "1 photo selected" after one pick.
        assertEquals("选择1张照片", view.findViewById<TextView>(R.id.tv_delete_number).text)
        // Keeps over a second between the two taps on delete before the second one is expected to
        // open the confirm dialog.
        Thread.sleep(1100)
        view.findViewById<View>(R.id.tv_delete).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_sure)!!.performClick()
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast())
        // Only the picked file's path leaves the list; the entry with no file stays.
        assertEquals(listOf(saved[1], "/gone.jpg"), SharedPreUtils.getInstance().getDataList("templates"))
        assertEquals(1, grid.adapter!!.itemCount)

        SharedPreUtils.getInstance().clearAllData()
        // Reloading an empty list hides the edit button and shows the adapter's empty view.
        activity.meFragment!!.getData()
        assertEquals(View.GONE, edit.visibility)
        assertTrue(activity.meFragment!!.minePAdapter!!.hasEmptyView())

        // a pull to refresh still pending when the screen closes
        val refresh = view.findViewById<SwipeRefreshLayout>(R.id.refresh)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // The refresh started through the private listener is still pending when the screen is
        // destroyed; the next idle runs 2 s of queued work after destroy, and the test passes if
        // none of it throws.
        controller.pause().stop().destroy()
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS)
    }

    @Test
    fun settingsShowVersionStoreSwitchAndExitAfterConfirmations() {
        val activity = Robolectric.buildActivity(SettingActivityLR::class.java).setup().get()
        // tv_version shows the app's version name after "V ".
        assertEquals("V 1.0.0", activity.findViewById<TextView>(R.id.tv_version)!!.text)
        activity.findViewById<View>(R.id.rl_about)!!.performClick()
        assertEquals(AboutUsActivityLR::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        activity.findViewById<CheckBox>(R.id.cb_switch)!!.performClick()
        assertTrue(MmkvUtil.getBoolean("person_p"))
        // A new settings screen reads the stored person_p value back into the switch.
        assertTrue(Robolectric.buildActivity(SettingActivityLR::class.java).setup().get().findViewById<CheckBox>(R.id.cb_switch)!!.isChecked)
        AgreementStore.setAgreementStatus(true)
        // Sets both values so the reset below can be seen to clear them.
        SharedPreUtils.getInstance().setParam("tryCount", 1)

        activity.findViewById<View>(R.id.rl_delete)!!.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_sure)!!.performClick()
        // The reset needs two confirmations; after the first the screen is still open.
        assertFalse(activity.isFinishing)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_sure)!!.performClick()
        // After the second confirmation the screen closes between 2.9 s and 3.1 s later.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS)
        assertFalse(activity.isFinishing)
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
        assertTrue(activity.isFinishing)
        // The reset cleared person_p, the agreement flag and tryCount.
        assertFalse(MmkvUtil.getBoolean("person_p") || AgreementStore.getAgreementStatus())
        assertEquals(0, SharedPreUtils.getInstance().getParam("tryCount", 0))

        val again = Robolectric.buildActivity(SettingActivityLR::class.java).setup().get()
        again.findViewById<View>(R.id.rl_delete_user)!!.performClick()
        // Account deletion needs one confirmation and closes the screen within 3 s.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_sure)!!.performClick()
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS)
        assertTrue(again.isFinishing)
    }
}
