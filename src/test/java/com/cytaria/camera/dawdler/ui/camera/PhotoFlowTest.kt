/*
 * Walks the photo-effect path: the home effect dialogs with their free try, permission tip and
 * unlock, the camera and gallery screens that hand a saved picture to PictureHcActivityLR, the
 * effect round trip through the stub image service, and the result pages. photo() writes a fresh
 * 64×48 picture of one colour, and effect() opens the effect screen on it with a given type. The
 * effect tests depend on state set beforehand: the stub server, an access token from AuthService
 * or MmkvUtil, and LrApplication.context for the image base URL. Permissions come from the
 * RxPermissions stub, which answers from the granted state instead of drawing a system prompt.
 */
package com.cytaria.camera.dawdler.ui.camera

import android.Manifest
import android.app.Activity
import android.content.ContextWrapper
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cytaria.camera.dawdler.LrApplication
import com.cytaria.camera.dawdler.R
import com.cytaria.camera.dawdler.idleUntil
import com.cytaria.camera.dawdler.stubServer
import com.cytaria.camera.dawdler.ui.home.MainActivityLR
import com.cytaria.camera.dawdler.util.AuthService
import com.cytaria.camera.dawdler.util.FileUtils
import com.cytaria.camera.dawdler.util.MmkvUtil
import com.cytaria.camera.dawdler.util.SharedPreUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PhotoFlowTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * The flat colour rgb(90, 140, 200) lets a later check see whether an effect changed the
     * pixels, and the known 64×48 size shows that the picture handed on is the same one.
     */
    private fun photo(): String = FileUtils.saveBitmap(Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(90, 140, 200)) }, app)

    /**
     * Fails with a NullPointerException if the newest dialog has no view with that id.
     */
    private fun dialogClick(id: Int) = ShadowDialog.getLatestDialog().findViewById<View>(id)!!.performClick()

    @Test
    fun homeEffectsTryUnlockAndPermissions() {
        val activity = Robolectric.buildActivity(MainActivityLR::class.java).setup().get()
        activity.findViewById<View>(R.id.iv_fgzh)!!.performClick()
        assertEquals("风格转换", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_title)!!.text)
        // Taking the free try counts it in tryCount, from 0 to 1.
        dialogClick(R.id.tv_try)
        assertEquals(1, SharedPreUtils.getInstance().getParam("tryCount", 0))
        // refused, and the system won't ask again: the tip opens the app's settings page
        assertEquals("权限申请", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_title)!!.text)
        dialogClick(R.id.tv_sure)
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).nextStartedActivity.action)

        // With all three granted, the combined request comes back granted, so the flow gets past
        // the permission tip.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        activity.findViewById<View>(R.id.iv_rwmh)!!.performClick()
        // At this point tryCount is 1, and this dialog hides its try button, leaving only confirm.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_try)!!.visibility)
        dialogClick(R.id.tv_sure)
        var next = shadowOf(activity).nextStartedActivity
        assertEquals(TakeCamActivityLR::class.java.name, next.component!!.className)
        // This button starts the camera screen with type 2 and isTake true.
        assertEquals(2, next.getIntExtra("type", 0))
        assertTrue(next.getBooleanExtra("isTake", false))
        // Exactly one screen was started by the confirm.
        assertNull(shadowOf(activity).nextStartedActivity)
        // unlocked for today: the next effect goes straight on
        val shown = ShadowDialog.getLatestDialog()
        activity.findViewById<View>(R.id.iv_txzq)!!.performClick()
        // No new dialog appears: the newest dialog is still the earlier one, and the camera screen
        // starts at once with type 5.
        assertTrue(shown === ShadowDialog.getLatestDialog())
        next = shadowOf(activity).nextStartedActivity
        assertEquals(5, next.getIntExtra("type", 0))
    }

    @Test
    fun cameraAndPickerPhotosGoToTheEffectPage() {
        val camera = Robolectric.buildActivity(TakeCamActivityLR::class.java,
            Intent(app, TakeCamActivityLR::class.java).putExtra("type", 3).putExtra("isTake", true)).setup().get()
        // With isTake true the screen asks for a camera shot as soon as it is created.
        val request = shadowOf(camera).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.action)
        // Camera apps return the shot as a Bitmap in the data extra; the decoded 64-pixel-wide
        // picture stands in for it here.
        shadowOf(camera).receiveResult(request.intent, Activity.RESULT_OK, Intent().putExtra("data", BitmapFactory.decodeFile(photo())))
        val next = shadowOf(camera).nextStartedActivity
        assertEquals(PictureHcActivityLR::class.java.name, next.component!!.className)
        assertEquals(3, next.getIntExtra("type", 0))
        // The screen saved the returned bitmap to a file and passed its path on as imageUri,
        // keeping the 64-pixel width.
        assertEquals(64, BitmapFactory.decodeFile(next.getStringExtra("imageUri")).width)
        assertTrue(camera.isFinishing)

        val picker = Robolectric.buildActivity(SelectPictureActivityLR::class.java,
            Intent(app, SelectPictureActivityLR::class.java).putExtra("type", 6)).setup().get()
        val pick = shadowOf(picker).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        // A gallery pick returns a Uri in the intent's data; a file Uri is used here, and the
        // 48-pixel height below shows the same picture reached the effect page.
        shadowOf(picker).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(File(photo()))))
        assertEquals(48, BitmapFactory.decodeFile(shadowOf(picker).nextStartedActivity.getStringExtra("imageUri")).height)
    }

    /**
     * Each call saves a new picture file, so every effect screen gets its own input.
     */
    private fun effect(type: Int): PictureHcActivityLR = Robolectric.buildActivity(PictureHcActivityLR::class.java,
        Intent(app, PictureHcActivityLR::class.java).putExtra("type", type).putExtra("imageUri", photo())).setup().get()

    @Test
    fun eachEffectIsSavedAndOpensItsResultPage() {
        stubServer
        // Gets an image-service token first; the stub accepts images only with a token it issued
        // itself.
        AuthService.getAuth()
        for (type in 1..5) {
            val activity = effect(type)
            // The result comes back in the background and savePath is set once it is stored;
            // idleUntil waits up to 10 s for that.
            assertTrue(idleUntil { activity.savePath != null })
            assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ly_title_top)!!.visibility)
            assertEquals(View.GONE, activity.findViewById<View>(R.id.iv_composition)!!.visibility)
            // Each of the stub's five effects moves this colour: posterizing, for one, turns (90,
            // 140, 200) into (85, 170, 255), since each channel becomes channel / 64 × 85.
            assertNotEquals(Color.rgb(90, 140, 200), BitmapFactory.decodeFile(activity.savePath).getPixel(5, 5))
            activity.findViewById<View>(R.id.ly_view_unlock_video)!!.performClick()
            val next = shadowOf(activity).nextStartedActivity
            // Type 5 goes to ImgEnhanceActivityLR, the other four to ResultCameraActivityLR.
            assertEquals(if (type == 5) ImgEnhanceActivityLR::class.java.name else ResultCameraActivityLR::class.java.name, next.component!!.className)
            assertEquals(activity.savePath, next.getStringExtra("savePath"))
            // Only type 5 passes the input picture on as firstImage, which the enhance screen
            // shows beside the result.
            assertEquals(type == 5, next.getStringExtra("firstImage") == activity.iamgeUris)
            assertTrue(activity.isFinishing)
        }
    }

    @Test
    fun badTokenClosesThePageWithNothingSaved() {
        stubServer
        // The stub never issued this token, so it answers error_code 110 and the screen must close
        // without saving.
        MmkvUtil.set("access_token", "not-a-token")
        val activity = effect(2)
        assertTrue(idleUntil { activity.isFinishing })
        assertNull(activity.savePath)
    }

    @Test
    fun noNetworkToastsAndCloses() {
        // no host resolves in tests (surefire's jdk.net.hosts.file), as with no network
        LrApplication.context = object : ContextWrapper(app) {
            override fun getResources() = object : Resources(app.assets, app.resources.displayMetrics, app.resources.configuration) {
                override fun getString(id: Int) = if (id == R.string.image_base_url) "http://image.service.invalid/" else super.getString(id)
            }
        }
        val activity = effect(4)
        assertTrue(idleUntil { activity.isFinishing })
        // The toast asks the user to check the network.
        assertEquals("请检查网络", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun resultPagesShowThePictureAndAddItToMyWorks() {
        val path = photo()
        val result = Robolectric.buildActivity(ImgEnhanceActivityLR::class.java,
            Intent(app, ImgEnhanceActivityLR::class.java).putExtra("savePath", path).putExtra("firstImage", photo())).setup().get()
        // Opening the result screen adds savePath once to the "templates" list that My Works
        // reads.
        assertEquals(listOf(path), SharedPreUtils.getInstance().getDataList("templates"))
        // Both pictures load in the background, so the test waits until both ImageViews have a
        // drawable.
        assertTrue(idleUntil { result.findViewById<ImageView>(R.id.iv_before)!!.drawable != null && result.findViewById<ImageView>(R.id.iv_result)!!.drawable != null })
    }
}
