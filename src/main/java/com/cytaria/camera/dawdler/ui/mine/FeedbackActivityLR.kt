/*
 * Feedback screen. The submit button, throttled to one click a second, sends the trimmed text
 * through FeedbackLrViewModel.getFeedback. Any value that arrives on feedbackResult thanks the
 * user and closes the screen. Empty or blank-only input shows a prompt instead of sending.
 */
package com.cytaria.camera.dawdler.ui.mine

import android.os.Bundle
import androidx.lifecycle.Observer
import com.cytaria.camera.dawdler.R
import com.cytaria.camera.dawdler.bean.Feedback
import com.cytaria.camera.dawdler.model.FeedbackLrViewModel
import com.cytaria.camera.dawdler.ui.base.LRBaseVMActivity
import com.cytaria.camera.dawdler.util.RxUtils
import com.cytaria.camera.dawdler.util.StatusBarUtil
import com.cytaria.camera.dawdler.util.ToastUtils
import kotlinx.android.synthetic.main.activity_feedback.*
import kotlinx.android.synthetic.main.layout_title_bar.*
import org.koin.androidx.viewmodel.ext.android.getViewModel

class FeedbackActivityLR : LRBaseVMActivity<FeedbackLrViewModel>() {

    override fun setLayoutId() = R.layout.activity_feedback

    override fun initV(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, ll_bg)
        iv_back.setOnClickListener { finish() }
        RxUtils.doubleClick(tv_submit, object : RxUtils.OnEvent {
            override fun onEventClick() {
                val content = et_content.text.toString().trim()
                if (content.isEmpty()) {
                    ToastUtils.showShort("请输入反馈内容")
                } else {
                    mViewModel.getFeedback(Feedback(content))
                }
            }
        })
    }

    override fun initD() {
    }

    /**
     * Koin's getViewModel scopes the instance to this activity; LRBaseVMActivity calls this in
     * onCreate before initV.
     */
    override fun initVM(): FeedbackLrViewModel = getViewModel(FeedbackLrViewModel::class, null, null)

    override fun startObserve() {
        // Registered before setContentView, since LRBaseVMActivity calls startObserve first; the
        // observer ignores the emitted value.
        mViewModel.feedbackResult.observe(this, Observer {
            ToastUtils.showShort("感谢您的反馈")
            finish()
        })
    }
}
