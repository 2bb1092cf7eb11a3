/*
 * Small file and bitmap helpers; the path that saveBitmap returns is what TakeCamActivityLR passes
 * on as imageUri.
 */
package com.cytaria.camera.dawdler.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.FileOutputStream

object FileUtils {

    fun getFileByPath(path: String?): File? = if (path.isNullOrEmpty()) null else File(path)

    /**
     * Null or empty paths, directories and missing files give null instead of throwing.
     */
    fun readFileByBytes(path: String?): ByteArray? = getFileByPath(path)?.takeIf { it.isFile }?.readBytes()

    fun bytes2Bitmap(bytes: ByteArray): Bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)

    /** Saves the bitmap as a JPEG under the app's pictures folder and returns its path. */
    fun saveBitmap(bitmap: Bitmap, context: Context): String {
        // mkdirs does nothing harmful when the folder exists; files go to app-private storage, so
        // no storage permission is needed.
        val dir = File(context.filesDir, "pictures").apply { mkdirs() }
        val file = File(dir, "IMG_${System.currentTimeMillis()}.jpg")
        // Quality 95 of 100; use closes the stream even if compress throws.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
        return file.absolutePath
    }
}
