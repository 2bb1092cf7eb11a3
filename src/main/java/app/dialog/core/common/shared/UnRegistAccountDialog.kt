/*
 * A BaseLrDialog whose message and button text depend on type: 0 picks the warning texts, and any
 * other value picks the confirmation texts.
 */
package app.dialog.core.common.shared

import android.content.Context
import com.cytaria.camera.dawdler.dialogutils.BaseLrDialog

/** type 0 is the first warning, type 1 the final confirmation. */
class UnRegistAccountDialog(context: Context, type: Int) : BaseLrDialog(
    context,
    "注销账号",
    if (type == 0) "注销后，您的作品和设置将被清除且无法恢复" else "请再次确认：确定注销吗？",
    if (type == 0) "继续注销" else "确定注销"
) {

    interface OnClickAgreeListener {
        fun onClickAgree()
    }

    /**
     * Replaces any earlier onSure, so only the listener set last is called.
     */
    fun setOnClickAgreeListener(listener: OnClickAgreeListener) {
        onSure = { listener.onClickAgree() }
    }
}
