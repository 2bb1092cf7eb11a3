/*
 * Offers one of five effects, titled from names. An extra try button is shown only when tryCount
 * is true. Both buttons dismiss the dialog first, then call sure or tryIt on the listener passed
 * to setOnSelectButtonListener.
 */
package com.cytaria.camera.dawdler.dialogutils

import android.app.Activity
import android.view.View
import com.cytaria.camera.dawdler.R

/**
 * Offers the effect at position (1-5): unlock it for today, or, while tryCount, one free try.
 */
class UseSpecialEffectDialog(activity: Activity, position: Int, isShowVideo: Boolean, tryCount: Boolean) :
    BaseLrDialog(activity, names[position - 1], "解锁后今天可无限次使用全部特效", "解锁") {

    companion object {
        /**
         * Indexed by position - 1, so position 1 gives the first name, and any value outside 1..5
         * throws ArrayIndexOutOfBoundsException.
         */
        val names = arrayOf("风格转换", "人像动漫化", "黑白图像上色", "图像去雾", "图像对比度增强")
    }

    interface OnSelectQuitListener {
        fun sure()
        fun tryIt()
    }

    private var listener: OnSelectQuitListener? = null

    init {
        val tryView = findViewById<View>(R.id.tv_try)!!
        tryView.visibility = if (tryCount) View.VISIBLE else View.GONE
        tryView.setOnClickListener {
            dismiss()
            listener?.tryIt()
        }
    }

    fun setOnSelectButtonListener(listener: OnSelectQuitListener) {
        this.listener = listener
        onSure = { listener.sure() }
    }
}
