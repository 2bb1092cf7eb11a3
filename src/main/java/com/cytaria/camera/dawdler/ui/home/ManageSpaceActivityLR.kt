/*
 * Shows the activity_setting layout through LRBaseActivity; its initD and initV do no setup.
 */
package com.cytaria.camera.dawdler.ui.home

import android.os.Bundle

import com.cytaria.camera.dawdler.R
import com.cytaria.camera.dawdler.ui.base.LRBaseActivity

class ManageSpaceActivityLR : LRBaseActivity(){
    override fun setLayoutId(): Int = R.layout.activity_setting


    override fun initD() {
    }

    override fun initV(savedInstanceState: Bundle?) {
    }
}
