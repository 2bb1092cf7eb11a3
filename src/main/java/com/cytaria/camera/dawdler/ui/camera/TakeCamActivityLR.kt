/*
 * Opens the system camera or the picker as soon as the screen is set up, because initD runs right
 * after initV reads the type and isTake extras. onActivityResult turns the reply into a bitmap and
 * saves it with FileUtils.saveBitmap. It then starts PictureHcActivityLR with the type and the
 * saved path as imageUri. The screen finishes in every case.
 */
package com.cytaria.camera.dawdler.ui.camera

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.provider.MediaStore
import com.cytaria.camera.dawdler.R
import com.cytaria.camera.dawdler.ui.base.LRBaseActivity
import com.cytaria.camera.dawdler.util.FileUtils

/**
 * Gets a photo from the system camera (isTake) or the system picker, saves it and hands it to
 * PictureHcActivityLR with the effect type.
 */
open class TakeCamActivityLR : LRBaseActivity() {

    /**
     * The effect type is passed on unchanged; it is 1 when the extra is missing.
     */
    var type = 1
    var isTake = false

    override fun setLayoutId() = R.layout.activity_take_cam

    override fun initV(savedInstanceState: Bundle?) {
        type = intent.getIntExtra("type", 1)
        isTake = intent.getBooleanExtra("isTake", false)
    }

    override fun initD() {
        val request = if (isTake) {
            Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        } else {
            Intent(Intent.ACTION_PICK).setType("image/*")
        }
        startActivityForResult(request, 1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled request or an empty reply gives no bitmap, so nothing starts and the screen
        // just finishes.
        val bitmap: Bitmap? = if (resultCode != RESULT_OK || data == null) {
            null
        } else if (isTake) {
            // ACTION_IMAGE_CAPTURE without an output URI returns only a small thumbnail, in the
            // "data" extra.
            data.extras?.get("data") as Bitmap?
        } else {
            data.data?.let { uri -> contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) } }
        }
        if (bitmap != null) {
            startActivity(
                Intent(this, PictureHcActivityLR::class.java)
                    .putExtra("type", type)
                    .putExtra("imageUri", FileUtils.saveBitmap(bitmap, this))
            )
        }
        finish()
    }
}
