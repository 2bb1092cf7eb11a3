package com.cytaria.camera.dawdler.dialogutils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import com.cytaria.camera.dawdler.R

/** A newer version: update opens downloadUrl; when mustUpdate there is no way to dismiss it. */
class VersionUpdateDialog(context: Context, versionId: String, versionBody: String, downloadUrl: String, mustUpdate: Boolean) :
    BaseLrDialog(context, "发现新版本 V$versionId", versionBody, "立即更新") {

    init {
        setCancelable(!mustUpdate)
        findViewById<View>(R.id.tv_cancel)!!.visibility = if (mustUpdate) View.GONE else View.VISIBLE
        onSure = {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)))
            if (mustUpdate) show()
        }
    }
}
