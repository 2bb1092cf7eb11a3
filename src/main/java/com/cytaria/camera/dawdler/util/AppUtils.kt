/*
 * Returns the installed versionName through LrApplication.context, or an empty string when it is
 * unset.
 */
package com.cytaria.camera.dawdler.util

import com.cytaria.camera.dawdler.LrApplication

object AppUtils {

    fun getAppVersionName(): String {
        val context = LrApplication.context
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }
}
