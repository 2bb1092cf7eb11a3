package com.cytaria.camera.dawdler.util

import android.annotation.SuppressLint
import android.view.View
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

object RxUtils {

    interface OnEvent {
        fun onEventClick()
    }

    /** Runs onEvent for a click and ignores further clicks within a second. */
    @SuppressLint("CheckResult")
    fun doubleClick(view: View, onEvent: OnEvent) {
        RxView.clicks(view).throttleFirst(1, TimeUnit.SECONDS).subscribe { onEvent.onEventClick() }
    }
}
