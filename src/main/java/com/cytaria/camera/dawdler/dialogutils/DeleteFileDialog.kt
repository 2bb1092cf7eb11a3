/*
 * Confirms deleting the chosen photos; the sure button dismisses the dialog, then calls
 * listener.sure().
 */
package com.cytaria.camera.dawdler.dialogutils

import android.app.Activity

class DeleteFileDialog(activity: Activity) : BaseLrDialog(activity, "删除照片", "确定删除选中的照片吗？", "删除") {

    interface OnSelectQuitListener {
        fun sure()
    }

    fun setOnSelectButtonListener(listener: OnSelectQuitListener) {
        onSure = { listener.sure() }
    }
}
