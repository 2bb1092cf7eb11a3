package com.cytaria.camera.dawdler.ui.webview

import android.content.Context
import android.content.Intent
import com.cytaria.camera.dawdler.R

object WebConfig {

    /** Opens the app server's agreement page for key in the in-app web page, titled title. */
    fun showWeb(context: Context, key: String, title: String, type: Int) {
        context.startActivity(
            Intent(context, WebActivityLR::class.java)
                .putExtra("url", context.getString(R.string.app_base_url) + "app/agreement/" + key)
                .putExtra("title", title)
        )
    }
}
