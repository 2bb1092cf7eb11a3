package com.cytaria.camera.dawdler.util

import android.app.Activity
import android.view.View
import com.gyf.immersionbar.ImmersionBar

object StatusBarUtil {

    /** Pads the view's top by the status bar's height, so it sits below the bar. */
    fun setPaddingSmart(activity: Activity, view: View) {
        view.setPadding(view.paddingLeft, view.paddingTop + ImmersionBar.getStatusBarHeight(activity), view.paddingRight, view.paddingBottom)
    }

    fun darkMode(activity: Activity) {
        ImmersionBar.with(activity).statusBarDarkFont(true).init()
    }
}
