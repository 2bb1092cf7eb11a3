/*
 * Short and long toasts shown on the application context, so no activity is needed, but calls must
 * come from the main thread.
 */
package com.cytaria.camera.dawdler.util

import android.widget.Toast
import com.cytaria.camera.dawdler.LrApplication

object ToastUtils {

    fun showShort(message: String) {
        Toast.makeText(LrApplication.context, message, Toast.LENGTH_SHORT).show()
    }

    fun showLong(message: String) {
        Toast.makeText(LrApplication.context, message, Toast.LENGTH_LONG).show()
    }
}
