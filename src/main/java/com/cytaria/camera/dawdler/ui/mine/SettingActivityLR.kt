/*
 * Builds a settings screen where rows open other screens, web pages or dialogs, and a switch
 * stores the "person_p" flag in MMKV. The update row sends an UpdateInfoRequest through the view
 * model. The reply comes back through updateLiveData, which startObserve parses from its
 * configValue JSON into either a VersionUpdateDialog or a toast. Two confirmation paths, a
 * two-step account dialog chain and a single delete dialog, both end by posting the same mExitTask
 * to a main-looper Handler 3000 ms later. Dialogs are created on first use and kept in fields, so
 * later taps reuse the same instance.
 */
package com.cytaria.camera.dawdler.ui.mine

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Toast

import androidx.lifecycle.Observer

import com.google.gson.Gson
import com.cytaria.camera.dawdler.R
import com.cytaria.camera.dawdler.bean.LrUpdateBean
import com.cytaria.camera.dawdler.bean.UpdateInfoBean
import com.cytaria.camera.dawdler.bean.UpdateInfoRequest
import com.cytaria.camera.dawdler.dialogutils.VersionUpdateDialog
import com.cytaria.camera.dawdler.model.MainLrViewModel
import com.cytaria.camera.dawdler.ui.base.LRBaseVMActivity
import com.cytaria.camera.dawdler.ui.webview.WebConfig
import com.cytaria.camera.dawdler.util.AppSizeUtils
import com.cytaria.camera.dawdler.util.AppUtils
import com.cytaria.camera.dawdler.util.ChannelUtil
import com.cytaria.camera.dawdler.util.MmkvUtil
import com.cytaria.camera.dawdler.util.RxUtils
import com.cytaria.camera.dawdler.util.SharedPreUtils
import com.cytaria.camera.dawdler.util.StatusBarUtil
import com.cytaria.camera.dawdler.util.ToastUtils
import com.cytaria.camera.dawdler.util.YIActivityUtil

import app.config.AgreementStore

import app.dialog.core.common.shared.DeleteUserDialog
import app.dialog.core.common.shared.UnRegistAccountDialog

import kotlinx.android.synthetic.main.activity_setting_lr.*

import org.jetbrains.anko.startActivity
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * mViewModel, used by the update row and startObserve, is not declared here; it is inherited from
 * LRBaseVMActivity, typed by the MainLrViewModel argument.
 */
class SettingActivityLR : LRBaseVMActivity<MainLrViewModel>() {

    /**
     * Stays null until rl_delete_user is first tapped.
     */
    private var deleteUserDialog: DeleteUserDialog? = null

    /**
     * First step of the unregister chain, built with mode 0; agreeing here opens the second step.
     */
    private var unRegistAccountDialog: UnRegistAccountDialog? = null
    /**
     * Second step, built with mode 1; it is only created from showUnRegistAccoutTwo.
     */
    private var unRegistAccountDialogTwo: UnRegistAccountDialog? = null
    /**
     * A new instance is assigned each time a newer version is reported; the previous one is not
     * dismissed here.
     */
    private var versionDialogWmUpdate: VersionUpdateDialog? = null

    override fun initV(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, rl_pro_top)
        StatusBarUtil.darkMode(this)

        // The name is shown with a "V " prefix, so a name of 1.2.0 reads "V 1.2.0".
        tv_version.text = "V ${AppUtils.getAppVersionName()}"

        RxUtils.doubleClick(rl_about, object : RxUtils.OnEvent {
            override fun onEventClick() {
                startActivity<AboutUsActivityLR>()
            }
        })

        // The stored value is applied before the listener is attached, so this initial setting
        // does not write back to MMKV.
        cb_switch.isChecked = MmkvUtil.getBoolean("person_p")

        cb_switch.setOnCheckedChangeListener { _, isChecked ->
            MmkvUtil.set("person_p", isChecked)
        }

        RxUtils.doubleClick(rl_ys, object : RxUtils.OnEvent {
            override fun onEventClick() {
                WebConfig.showWeb(
                    this@SettingActivityLR,
                    "privacy_agreement",
                    "隐私政策",
                    0
                )
            }
        })

        RxUtils.doubleClick(rl_xy, object : RxUtils.OnEvent {
            override fun onEventClick() {
                WebConfig.showWeb(this@SettingActivityLR, "user_agreement", "用户协议", 0)
            }
        })

        RxUtils.doubleClick(rl_fb, object : RxUtils.OnEvent {
            override fun onEventClick() {
                startActivity<FeedbackActivityLR>()
            }
        })

        RxUtils.doubleClick(iv_back, object : RxUtils.OnEvent {
            override fun onEventClick() {
                finish()
            }
        })

        RxUtils.doubleClick(rl_update, object : RxUtils.OnEvent {
            override fun onEventClick() {
                // The reply arrives through updateLiveData, which startObserve handles.
                val config = UpdateInfoRequest()
                // The request fields are fixed strings, apart from the channel, which is read at
                // tap time.
                config.appSource = "lrxj"
                config.channelName = ChannelUtil.getChannel(this@SettingActivityLR)
                config.configKey = "version_message_info"
                mViewModel.getMainUpdate(config)
            }
        })

        RxUtils.doubleClick(rl_delete, object : RxUtils.OnEvent {
            override fun onEventClick() {
                // Created once and reused; the agree listener below is set again on each tap.
                if (null == unRegistAccountDialog) {
                    unRegistAccountDialog = UnRegistAccountDialog(this@SettingActivityLR, 0)
                }
                unRegistAccountDialog!!.setOnClickAgreeListener(object :
                    UnRegistAccountDialog.OnClickAgreeListener {
                    override fun onClickAgree() {
                        showUnRegistAccoutTwo()
                    }
                })
                unRegistAccountDialog!!.show()
            }
        })

        RxUtils.doubleClick(rl_delete_user, object : RxUtils.OnEvent {
            override fun onEventClick() {
                if (null == deleteUserDialog) {
                    deleteUserDialog = DeleteUserDialog(this@SettingActivityLR)
                }
                deleteUserDialog!!.setOnSureListener(object : DeleteUserDialog.OnSureListener {
                    override fun onClickSure() {
                        Toast.makeText(
                            this@SettingActivityLR,
                            "已撤销协议，3s后将自动退出应用",
                            Toast.LENGTH_SHORT
                        ).show()
                        // The delay matches the "3s" in the toast. Each confirm posts another run,
                        // so repeated confirms can queue several.
                        mHandler.postDelayed(mExitTask, 3000)
                    }
                })
                deleteUserDialog!!.show()
            }
        })
    }

    /**
     * Nothing loads at start; the update check only runs when the rl_update row is tapped.
     */
    override fun initD() {

    }

    override fun startObserve() {
        mViewModel.updateLiveData.observe(this, Observer<LrUpdateBean> { lrUpdateBean ->
            val beanM = Gson().fromJson(lrUpdateBean.configValue, UpdateInfoBean::class.java)
            // Any status other than 1 gives the same "already latest" toast as a non-newer
            // version. If the status is 1 but the bean or versionId is null, nothing is shown.
            if (lrUpdateBean.status == 1) {
                if (null != beanM && null != beanM.versionId) {
                    //检测更新状态
                    val isUpdata: Boolean = AppSizeUtils.isUpdata(
                        AppUtils.getAppVersionName(),
                        beanM.versionId!!
                    )
                    // The decision comes from AppSizeUtils.isUpdata, which compares the installed
                    // version name with the server versionId.
                    if (isUpdata) {
                        versionDialogWmUpdate = VersionUpdateDialog(
                            this@SettingActivityLR,
                            beanM.versionId!!,
                            beanM.versionBody!!,
                            beanM.downloadUrl!!,
                            beanM.mustUpdate!!
                        )
                        versionDialogWmUpdate!!.show()
                    } else {
                        ToastUtils.showShort("您已是最新版本")
                    }
                }
            } else {
                ToastUtils.showShort("您已是最新版本")
            }
        })
    }

    /**
     * Resolved through Koin with no qualifier and no parameters.
     */
    override fun initVM(): MainLrViewModel =
        getViewModel(
            MainLrViewModel::class,
            null,
            null
        )

    /**
     * Called only from the first unregister dialog's agree callback.
     */
    fun showUnRegistAccoutTwo() {
        if (null == unRegistAccountDialogTwo) {
            unRegistAccountDialogTwo =
                UnRegistAccountDialog(this@SettingActivityLR, 1)
        }
        unRegistAccountDialogTwo!!.setOnClickAgreeListener(object :
            UnRegistAccountDialog.OnClickAgreeListener {
            override fun onClickAgree() {
                Toast.makeText(this@SettingActivityLR, "已注销，3s后将自动退出应用", Toast.LENGTH_SHORT)
                    .show()
                // Uses the same delayed exit as the delete-user path, so both paths reset the same
                // state.
                mHandler.postDelayed(mExitTask, 3000)
            }
        })
        unRegistAccountDialogTwo!!.show()
    }

    override fun setLayoutId(): Int = R.layout.activity_setting_lr

    /**
     * Runs posted work on the UI thread. This property and mExitTask are initialized when the
     * activity is constructed, so both exist before any click handler posts.
     */
    private var mHandler: Handler = Handler(Looper.getMainLooper())


    /**
     * Shared by both exit paths. It first drops every pending message on mHandler, so repeated
     * confirm taps that queued several runs reset state only once. It then clears the stored
     * permission, agreement and "person_p" flags, wipes shared preferences, and closes all
     * activities.
     */
    private val mExitTask = Runnable {
        mHandler.removeCallbacksAndMessages(null)
        // The permission flag is reset with a Long value, 0L.
        MmkvUtil.set("permission", 0L)
        AgreementStore.setAgreementStatus(false)
        MmkvUtil.set("person_p", false)

        SharedPreUtils.getInstance().clearAllData()

        YIActivityUtil.getInstance().popAllActivity()
    }

}
