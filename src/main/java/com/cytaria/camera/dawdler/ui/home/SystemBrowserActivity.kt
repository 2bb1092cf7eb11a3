package com.cytaria.camera.dawdler.ui.home

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

class SystemBrowserActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The browser may not be installed on this device
        packageManager.getLaunchIntentForPackage("com.heytap.browser")?.let { startActivity(it) }
        // Always finishes, launched or not, so this screen never stays open.
        finish()
    }

}
