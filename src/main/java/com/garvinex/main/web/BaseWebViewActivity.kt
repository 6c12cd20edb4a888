package com.garvinex.main.web

import android.webkit.WebView
import android.webkit.WebViewClient
import com.garvinex.main.R
import com.garvinex.main.mvvm.main.vm.H5WebVM
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.smallbuer.jsbridge.core.BridgeWebView

/**
 * Screen around one BridgeWebView, so its pages can call the handlers registered with Bridge.
 * Links open inside the view, back goes back in the page history first, and onPageFinish is told
 * of every page that finishes loading. Subclasses load their page with loadUrl.
 */
abstract class BaseWebViewActivity : BaseViewModelActivity<H5WebVM>() {

    lateinit var webView: BridgeWebView

    override fun getLayout(): Int = R.layout.activity_base_web_view

    override fun initEventAndData() {
        webView = findViewById(R.id.web_view)
        webView.settings.apply {
            domStorageEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
            defaultTextEncodingName = "utf-8"
        }
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String?) {
                super.onPageFinished(view, url)
                onPageFinish(view)
            }
        }
    }

    abstract fun onPageFinish(view: WebView)

    fun loadUrl(url: String) {
        webView.loadUrl(url)
    }

    override fun onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        webView.destroy()
        super.onDestroy()
    }
}
