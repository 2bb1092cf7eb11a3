// Stand-in for the Advanced Luban image compressor (not served by a registry): decodes the file,
// scales it down by the gear and writes a JPEG to the cache dir, off the main thread.
package me.shaohui.advancedluban

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import java.io.File
import java.io.FileOutputStream

class Luban private constructor(private val context: Context, private val file: File?) {

    private var gear = 3

    companion object {
        fun compress(context: Context, file: File?) = Luban(context, file)
    }

    /** A higher gear keeps a smaller picture: its longest side is 2560 / gear pixels at most. */
    fun putGear(gear: Int): Luban {
        this.gear = gear
        return this
    }

    fun launch(listener: OnCompressListener) {
        val main = Handler(Looper.getMainLooper())
        listener.onStart()
        Thread {
            try {
                val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                BitmapFactory.decodeFile(file!!.absolutePath, bounds)
                var sample = 1
                while (maxOf(bounds.outWidth, bounds.outHeight) / sample > 2560 / gear) sample *= 2
                val bitmap = BitmapFactory.decodeFile(file.absolutePath, BitmapFactory.Options().apply { inSampleSize = sample })
                    ?: throw IllegalArgumentException("not an image: $file")
                val out = File(context.cacheDir, "luban_${System.currentTimeMillis()}.jpg")
                FileOutputStream(out).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 80, it) }
                main.post { listener.onSuccess(out) }
            } catch (e: Exception) {
                main.post { listener.onError(e) }
            }
        }.start()
    }
}
