/*
 * A read-only viewer with the same layout and back button as ResultCameraActivityLR. It only loads
 * the image and writes nothing to the templates list.
 */
package com.cytaria.camera.dawdler.ui.mine

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.cytaria.camera.dawdler.R
import com.cytaria.camera.dawdler.ui.base.LRBaseActivity
import com.cytaria.camera.dawdler.util.StatusBarUtil

/** Shows one picture of My works ("url"). */
class ShowPicActivityLR : LRBaseActivity() {

    /**
     * Shares ResultCameraActivityLR's layout, so ll_bg, iv_back and iv_result come from there.
     */
    override fun setLayoutId() = R.layout.activity_result_camera

    override fun initV(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.ll_bg))
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        Glide.with(this).load(intent.getStringExtra("url")).into(findViewById<ImageView>(R.id.iv_result))
    }

    override fun initD() {
    }
}
