package com.cytaria.camera.dawdler.ui.camera

import android.os.Bundle
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.cytaria.camera.dawdler.R

/** The contrast result: the source photo ("firstImage") before the saved result. */
class ImgEnhanceActivityLR : ResultCameraActivityLR() {

    override fun setLayoutId() = R.layout.activity_img_enhance

    override fun initV(savedInstanceState: Bundle?) {
        super.initV(savedInstanceState)
        Glide.with(this).load(intent.getStringExtra("firstImage")).into(findViewById<ImageView>(R.id.iv_before))
    }
}
