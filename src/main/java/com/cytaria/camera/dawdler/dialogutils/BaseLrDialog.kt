package com.cytaria.camera.dawdler.dialogutils

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.cytaria.camera.dawdler.R

/** The app's dialogs: a title, a message, a cancel button and a sure button that runs onSure. */
open class BaseLrDialog(context: Context, title: String, content: String, sure: String) : AppCompatDialog(context) {

    var onSure: (() -> Unit)? = null

    init {
        setContentView(R.layout.dialog_lr)
        findViewById<TextView>(R.id.tv_title)!!.text = title
        findViewById<TextView>(R.id.tv_content)!!.text = content
        findViewById<TextView>(R.id.tv_sure)!!.text = sure
        findViewById<View>(R.id.tv_sure)!!.setOnClickListener {
            dismiss()
            onSure?.invoke()
        }
        findViewById<View>(R.id.tv_cancel)!!.setOnClickListener { dismiss() }
    }
}
