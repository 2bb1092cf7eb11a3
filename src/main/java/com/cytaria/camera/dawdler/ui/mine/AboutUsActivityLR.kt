/*
 * About screen: pads the title area below the status bar, makes back finish the screen, and shows
 * the installed version name after a "V " prefix.
 */
package com.cytaria.camera.dawdler.ui.mine

import android.os.Bundle
import com.cytaria.camera.dawdler.R
import com.cytaria.camera.dawdler.ui.base.LRBaseActivity
import com.cytaria.camera.dawdler.util.AppUtils
import com.cytaria.camera.dawdler.util.StatusBarUtil
import kotlinx.android.synthetic.main.activity_about_us.*
import kotlinx.android.synthetic.main.layout_title_bar.*

class AboutUsActivityLR : LRBaseActivity() {

    override fun setLayoutId() = R.layout.activity_about_us

    override fun initV(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, ll_bg)
        iv_back.setOnClickListener { finish() }
        // An empty version name leaves just "V ".
        tv_version.text = "V ${AppUtils.getAppVersionName()}"
    }

    override fun initD() {
    }
}
