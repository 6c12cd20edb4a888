/*
 * Test screen built on the base web view activity with H5WebVM. It sets a title and loads a fixed
 * page right after onCreate.
 */
package com.garvinex.main.mvvm.main.activity

import android.os.Bundle
import android.webkit.WebView

import com.garvinex.main.mvvm.main.vm.H5WebVM
import com.garvinex.main.web.BaseWebViewActivity
import com.garvinex.mvvmlib.widget.MultipleTitleBar

class WebTestActivity : BaseWebViewActivity() {
    override fun getModelClass() = H5WebVM::class.java
    /**
     * Left empty, so nothing happens when a page finishes loading.
     */
    override fun onPageFinish(view: WebView) {
    }

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("测试WebView")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadUrl("https://www.baidu.com")
    }
}
