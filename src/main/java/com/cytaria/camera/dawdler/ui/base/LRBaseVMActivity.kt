/*
 * Adds a view model: onCreate gets it from initVM and starts the observers before the base
 * onCreate sets the layout and runs initV and initD.
 */
package com.cytaria.camera.dawdler.ui.base

import android.os.Bundle
import com.cytaria.camera.dawdler.model.base.BaseLrViewModel

abstract class LRBaseVMActivity<VM : BaseLrViewModel> : LRBaseActivity() {

    lateinit var mViewModel: VM

    abstract fun initVM(): VM

    abstract fun startObserve()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Ready before initV runs in LRBaseActivity.onCreate.
        mViewModel = initVM()
        startObserve()
        super.onCreate(savedInstanceState)
    }
}
