/*
 * Asks for camera and storage permissions; the sure button dismisses the dialog, then calls the
 * listener's sure().
 */
package com.cytaria.camera.dawdler.dialogutils

import android.content.Context

class PermissionsTipDialog(context: Context) :
    BaseLrDialog(context, "权限申请", "特效相机需要相机和存储权限，才能拍摄和保存照片", "去授权") {

    interface OnSelectQuitListener {
        fun sure()
    }

    fun setOnSelectButtonListener(listener: OnSelectQuitListener) {
        onSure = { listener.sure() }
    }
}
