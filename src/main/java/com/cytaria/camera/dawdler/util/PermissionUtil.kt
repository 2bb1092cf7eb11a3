package com.cytaria.camera.dawdler.util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings

object PermissionUtil {

    /** Opens the app's page in the system settings, where its permissions are granted. */
    fun GoToSetting(activity: Activity?) {
        activity ?: return
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
        activity.startActivity(intent)
    }
}
