/*
 * Home screen with five effect buttons; each logs an analytics event, stores its index (1 to 5) in
 * pos and passes it to showPopup(). If the stored unlock time falls on today, showPopup() goes
 * straight to the permission request; otherwise it shows UseSpecialEffectDialog, whose confirm and
 * try actions both lead to that request. checkAndRequestPermission() asks for the storage and
 * camera permissions as one group. When all are granted it opens TakeCamActivityLR with the index
 * as "type"; otherwise PermissionsTipDialog either asks again or sends the user to the system
 * settings.
 */
package com.cytaria.camera.dawdler.ui.home

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.widget.ImageView
import android.widget.RelativeLayout
import com.cytaria.camera.dawdler.R
import com.cytaria.camera.dawdler.dialogutils.PermissionsTipDialog
import com.cytaria.camera.dawdler.dialogutils.UseSpecialEffectDialog
import com.cytaria.camera.dawdler.ui.base.BaseLrFragment
import com.cytaria.camera.dawdler.ui.camera.TakeCamActivityLR
import com.cytaria.camera.dawdler.ui.mine.SettingActivityLR
import com.cytaria.camera.dawdler.util.DateUtil
import com.cytaria.camera.dawdler.util.MmkvUtil
import com.cytaria.camera.dawdler.util.PermissionUtil
import com.cytaria.camera.dawdler.util.RxUtils
import com.cytaria.camera.dawdler.util.SharedPreUtils
import com.cytaria.camera.dawdler.util.StatusBarUtil
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.analytics.MobclickAgent
import java.util.Date

class HomeLrFragment : BaseLrFragment() {

    override fun setLayoutResId(): Int {
        return R.layout.fragmentl_home
    }

    var isOnclick = false
    var permissionsDialog: PermissionsTipDialog? = null
    private var useSpecialEffectDialog: UseSpecialEffectDialog? = null
    private var pos: Int = 1
    private var fragemntHidden = true

    /**
     * All three are requested together, so the camera screen opens only when storage and camera
     * are both granted.
     */
    val permissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA
    )

    @SuppressLint("CheckResult")
    private fun checkAndRequestPermission(type: Int, isShowVideo: Boolean) {
        isOnclick = true
        // requestEachCombined emits one result for all the permissions, so this block runs once.
        RxPermissions(this).requestEachCombined(*permissions)
            .subscribe { permission ->
                pos = type
                // The combined result is granted only when every permission is granted; if any is
                // denied, the rationale flag tells whether the system will still prompt again.
                if (permission.granted) {
                    val intent = Intent(activity, TakeCamActivityLR::class.java)
                    // "type" carries the button index 1 to 5; "isTake" is always true from this
                    // screen.
                    intent.putExtra("type", type)
                    intent.putExtra("isTake", true)
                    startActivity(intent)
                } else if (permission.shouldShowRequestPermissionRationale) {
                    showPermissionDialog(1, type, isShowVideo)
                } else {
                    showPermissionDialog(2, type, isShowVideo)
                }
            }
    }

    private fun showPermissionDialog(
        step: Int,
        type: Int,
        isShowVideo: Boolean
    ) {
        // The dialog is created once and then reused, and its listener is replaced on each call,
        // so the step and type of the latest call apply.
        if (permissionsDialog == null) {
            permissionsDialog = PermissionsTipDialog(requireContext())
        }
        permissionsDialog?.apply {
            setOnSelectButtonListener(object : PermissionsTipDialog.OnSelectQuitListener {
                override fun sure() {
                    // Step 1 (rationale can be shown) requests again; step 2 (the system will no
                    // longer prompt) can only be resolved in the app settings.
                    if (step == 1) {
                        checkAndRequestPermission(type, isShowVideo)
                    } else {
                        PermissionUtil.GoToSetting(activity)
                    }
                }
            })
            show()
        }
    }

    override fun initFData() {
        RxUtils.doubleClick(requireView().findViewById<ImageView>(R.id.iv_home_more), object : RxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(activity, "setting")
                startActivity(Intent(context, SettingActivityLR::class.java))
            }
        })
        // Buttons map in order to indices 1 to 5, which become the "type" extra when the camera
        // screen opens.
        requireView().findViewById<ImageView>(R.id.iv_fgzh).setOnClickListener {
            MobclickAgent.onEvent(activity, "fgzh")
            pos = 1
            showPopup(pos)
        }
        requireView().findViewById<ImageView>(R.id.iv_rwmh).setOnClickListener {
            MobclickAgent.onEvent(activity, "rwmh")
            pos = 2
            showPopup(pos)
        }
        requireView().findViewById<ImageView>(R.id.iv_hbss).setOnClickListener {
            MobclickAgent.onEvent(activity, "hbss")
            pos = 3
            showPopup(pos)
        }
        requireView().findViewById<ImageView>(R.id.iv_txqw).setOnClickListener {
            MobclickAgent.onEvent(activity, "txqw")
            pos = 4
            showPopup(pos)
        }
        requireView().findViewById<ImageView>(R.id.iv_txzq).setOnClickListener {
            MobclickAgent.onEvent(activity, "txzq")
            pos = 5
            showPopup(pos)
        }
    }

    override fun initFView() {
        StatusBarUtil.setPaddingSmart(requireActivity(), requireView().findViewById<RelativeLayout>(R.id.rl))
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        fragemntHidden = hidden
    }

    fun showPopup(position: Int) {
        // The time is written by the dialog's sure() below, so confirming once skips the dialog
        // for the rest of that day.
        val timeMills = MmkvUtil.getLong("home_func_unlock_time")
        if (DateUtil.isToday(Date(timeMills))) {
            checkAndRequestPermission(position, false)
            return
        }
        // tryCount is true only while the stored count is below 1: with count 0 the dialog offers
        // a try, and after one tryIt() the count is 1, so the next popup passes false.
        var count = SharedPreUtils.getInstance().getParam("tryCount", 0) as Int
        val tryCount = count < 1
        // If the fragment is detached and activity is null, nothing is shown.
        activity?.let {
            useSpecialEffectDialog =
                UseSpecialEffectDialog(it, position, false, tryCount)
            useSpecialEffectDialog?.setOnSelectButtonListener(object :
                UseSpecialEffectDialog.OnSelectQuitListener {
                override fun sure() {
                    MmkvUtil.set("home_func_unlock_time", System.currentTimeMillis())
                    // isShowVideo true marks the request that came through the unlock path; other
                    // requests from this screen pass false.
                    checkAndRequestPermission(position, true)
                }

                override fun tryIt() {
                    // count is the value read above, captured by the listener; incrementing and
                    // saving it means later popups see the try as used.
                    count++
                    SharedPreUtils.getInstance().setParam("tryCount", count)
                    checkAndRequestPermission(position, false)
                }
            })
            useSpecialEffectDialog?.show()
        }

    }

}
