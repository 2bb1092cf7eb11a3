/*
 * Web screen: initV sets the title text and a plain WebViewClient, then initD loads the url extra.
 */
package com.cytaria.camera.dawdler.ui.webview

import android.os.Bundle
import android.webkit.WebViewClient
import com.cytaria.camera.dawdler.R
import com.cytaria.camera.dawdler.ui.base.LRBaseActivity
import com.cytaria.camera.dawdler.util.StatusBarUtil
import kotlinx.android.synthetic.main.activity_web.*
import kotlinx.android.synthetic.main.layout_title_bar.*

/** The in-app web page: "title" above the page at "url". */
class WebActivityLR : LRBaseActivity() {

    override fun setLayoutId() = R.layout.activity_web

    override fun initV(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, ll_bg)
        iv_back.setOnClickListener { finish() }
        tv_title.text = intent.getStringExtra("title")
        // A WebViewClient keeps link navigation inside this WebView instead of handing it to an
        // external browser.
        web_view.webViewClient = WebViewClient()
    }

    override fun initD() {
        // Without a url extra, nothing loads.
        web_view.loadUrl(intent.getStringExtra("url") ?: return)
    }
}
