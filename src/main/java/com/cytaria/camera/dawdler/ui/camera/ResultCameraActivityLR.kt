/*
 * A result screen that other screens subclass. initV wires the back button, then loads the image
 * at savePath with Glide. It also records the path in the templates list in SharedPreUtils.
 */
package com.cytaria.camera.dawdler.ui.camera

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.cytaria.camera.dawdler.R
import com.cytaria.camera.dawdler.ui.base.LRBaseActivity
import com.cytaria.camera.dawdler.util.SharedPreUtils
import com.cytaria.camera.dawdler.util.StatusBarUtil

/** Shows the saved result ("savePath") and adds it to My works. */
open class ResultCameraActivityLR : LRBaseActivity() {

    override fun setLayoutId() = R.layout.activity_result_camera

    override fun initV(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.ll_bg))
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        // Without a savePath extra, no image loads and nothing is stored.
        val savePath = intent.getStringExtra("savePath") ?: return
        Glide.with(this).load(savePath).into(findViewById<ImageView>(R.id.iv_result))
        val templates = SharedPreUtils.getInstance().getDataList("templates").toMutableList()
        // Duplicates are skipped so that reopening the same result adds it only once; new paths go
        // to index 0, so the newest comes first.
        if (!templates.contains(savePath)) {
            templates.add(0, savePath)
            SharedPreUtils.getInstance().setDataList("templates", templates)
        }
    }

    override fun initD() {
    }
}
