/*
 * Template for the app's activities. onCreate sets the layout, registers the activity with
 * YIActivityUtil, then calls initV and initD in that order; onDestroy unregisters it. It also
 * holds one lazily created DiaFragment that serves as the progress dialog.
 */
package com.cytaria.camera.dawdler.ui.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.cytaria.camera.dawdler.R
import com.cytaria.camera.dawdler.ui.home.DiaFragment
import com.cytaria.camera.dawdler.util.YIActivityUtil

abstract class LRBaseActivity : AppCompatActivity() {

    private var progressDialog: DiaFragment? = null

    abstract fun setLayoutId(): Int

    /** Reads the extras and sets up the views; runs before initD. */
    abstract fun initV(savedInstanceState: Bundle?)

    abstract fun initD()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(setLayoutId())
        YIActivityUtil.getInstance().addActivity(this)
        initV(savedInstanceState)
        initD()
    }

    /**
     * Later calls reuse the same DiaFragment; resId is passed to its show along with the fragment
     * manager.
     */
    fun showProgressDialog(resId: Int = R.string.loading) {
        if (progressDialog == null) {
            progressDialog = DiaFragment.newInstance()
        }
        progressDialog!!.show(supportFragmentManager, resId)
    }

    fun dismissProgressDialog() {
        progressDialog?.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        YIActivityUtil.getInstance().removeActivity(this)
    }
}
