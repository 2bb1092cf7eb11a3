/*
 * Checks the screens and the data layer that talk to the app server, all against the local stub
 * server on port 8787. Each test first reads stubServer so that server is listening before the
 * activity or data source sends anything. Replies are handled off the test's own call, so the
 * tests use idleUntil to run the main looper until the expected toast, dialog or finish shows up.
 */
package com.cytaria.camera.dawdler.net

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.data.repository.LrDataSource
import com.cytaria.camera.dawdler.R
import com.cytaria.camera.dawdler.bean.CommonResultData
import com.cytaria.camera.dawdler.bean.Feedback
import com.cytaria.camera.dawdler.bean.UpdateInfoRequest
import com.cytaria.camera.dawdler.dialogutils.VersionUpdateDialog
import com.cytaria.camera.dawdler.idleUntil
import com.cytaria.camera.dawdler.stubServer
import com.cytaria.camera.dawdler.ui.mine.FeedbackActivityLR
import com.cytaria.camera.dawdler.ui.mine.SettingActivityLR
import com.cytaria.camera.dawdler.ui.webview.WebActivityLR
import com.cytaria.camera.dawdler.util.AppSizeUtils
import com.cytaria.camera.dawdler.util.safeApiCall
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.IOException
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class ServerJobsTest {

    @Test
    fun feedbackIsSentAndConfirmed() {
        // Only reading the lazy value starts the server; if the port is already bound, the server
        // already listening there answers instead.
        stubServer
        val activity = Robolectric.buildActivity(FeedbackActivityLR::class.java).setup().get()
        activity.findViewById<View>(R.id.tv_submit)!!.performClick()
        // Asserted without idling the looper, so the "please enter feedback" toast comes from the
        // screen itself and not from a server reply.
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast())
        activity.findViewById<EditText>(R.id.et_content)!!.setText("滤镜很好用")
        // Keeps more than a second between the two taps on submit before the second one is
        // expected to send.
        Thread.sleep(1100)
        activity.findViewById<View>(R.id.tv_submit)!!.performClick()
        // The stub stores the text and answers code 200; the screen then closes, which may take up
        // to idleUntil's 10 s default.
        assertTrue(idleUntil { activity.isFinishing })
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun newerVersionShowsTheUpdateDialog() {
        stubServer
        val activity = Robolectric.buildActivity(SettingActivityLR::class.java).setup().get()
        activity.findViewById<View>(R.id.rl_update)!!.performClick()
        assertTrue(idleUntil { ShadowDialog.getLatestDialog() is VersionUpdateDialog })
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("新版本：更快的特效合成", dialog.findViewById<TextView>(R.id.tv_content)!!.text)
        dialog.findViewById<View>(R.id.tv_sure)!!.performClick()
        // Confirming the dialog opens the download address as an ACTION_VIEW intent rather than
        // downloading in the app.
        val open = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertEquals("http://127.0.0.1:8787/download/dawdler.apk", open.dataString)
        // Version parts compare as numbers, not text: for 1.2.9 against 1.2.10 the last parts give
        // 10 > 9, so the second is newer, though "10" sorts before "9" as a string.
        assertTrue(AppSizeUtils.isUpdata("1.2.9", "1.2.10"))
        assertFalse(AppSizeUtils.isUpdata("1.2.10", "1.2.9"))
        // "1.0" against "1.0.0" is not taken as an update.
        assertFalse(AppSizeUtils.isUpdata("1.0.0", "1.0"))
    }

    @Test
    fun agreementsOpenTheServersPageInTheWebScreen() {
        stubServer
        val activity = Robolectric.buildActivity(SettingActivityLR::class.java).setup().get()
        activity.findViewById<View>(R.id.rl_xy)!!.performClick()
        val web = shadowOf(activity).nextStartedActivity
        assertEquals(WebActivityLR::class.java.name, web.component!!.className)
        val page = Robolectric.buildActivity(WebActivityLR::class.java, web).setup().get()
        assertEquals("用户协议", page.findViewById<TextView>(R.id.tv_title)!!.text)
        // Reads the page straight from the stub, which wraps the stored page text in an HTML body;
        // an unknown key would give a 404 and make readText throw.
        assertTrue(URL(web.getStringExtra("url")).readText().contains("<h1>用户协议</h1>"))
    }

    @Test
    fun dataLayerTurnsCodesAndExceptionsIntoErrors() = runBlocking {
        stubServer
        val source = LrDataSource()
        assertTrue(source.feedback(Feedback("好")) is CommonResultData.Success)
        val refused = source.feedback(Feedback("")) as CommonResultData.Error
        // The stub answers empty content with HTTP 200 but code 400; the data layer turns that
        // into an Error whose message is its own prefix joined to the server message with no space
        // between.
        assertEquals("Failed to get feedbackcontent is empty", refused.exception.message)
        val request = UpdateInfoRequest().apply { configKey = "unknown_key" }
        // With no value stored for this key, the stub answers code 404 with "no config
        // unknown_key", which appears after the prefix.
        assertEquals("Failed to adno config unknown_key", (source.getUpdateStatu(request) as CommonResultData.Error).exception.message)
        val thrown = safeApiCall<String> { throw IOException("unreachable") }
        // safeApiCall catches the IOException and wraps it as an Error keeping its message.
        assertEquals("unreachable", (thrown as CommonResultData.Error).exception.message)
    }
}
