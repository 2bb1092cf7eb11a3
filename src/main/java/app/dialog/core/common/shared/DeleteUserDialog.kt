/*
 * A confirmation dialog built on BaseLrDialog; setOnSureListener makes the sure button dismiss the
 * dialog first and then call the listener's onClickSure.
 */
package app.dialog.core.common.shared

import android.content.Context
import com.cytaria.camera.dawdler.dialogutils.BaseLrDialog

class DeleteUserDialog(context: Context) :
    BaseLrDialog(context, "撤销协议", "撤销后将清除本机数据并退出应用，确定撤销吗？", "确定撤销") {

    interface OnSureListener {
        fun onClickSure()
    }

    fun setOnSureListener(listener: OnSureListener) {
        onSure = { listener.onClickSure() }
    }
}
