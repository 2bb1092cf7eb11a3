/*
 * Builds MainActivityLR after touching stubServer and idles it. It then lays the window out at a
 * fixed size, prints its visible texts, and draws it into a PNG.
 */
package com.cytaria.camera.dawdler

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cytaria.camera.dawdler.ui.home.MainActivityLR
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * Starts the app in Robolectric (its host here) against the stub server: prints the texts on
 * screen and saves the window as target/screens/start.png. Run: see README.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        stubServer
        val activity = Robolectric.buildActivity(MainActivityLR::class.java).setup().get()
        idleUntil(3000) { false }
        val root = activity.window.decorView
        // Exact measure specs force the decor view to 720 by 1280 whatever the simulated display
        // is, matching the bitmap below.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 720, 1280)
        printTexts(root)
        val bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory, and the parent folders are created first.
        val file = File("target/screens/start.png").apply { parentFile!!.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen saved: ${file.absolutePath}")
    }

    private fun printTexts(view: View) {
        // Skips invisible and gone views along with their whole subtrees.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) println(view.text)
        // Walks depth-first with children in index order, so texts print in view-tree order.
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
