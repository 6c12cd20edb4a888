/*
 * A string callback that forwards each result URL unchanged to the supplied block.
 */
package com.garvinex.main.mvvm.mall.viewmodel

class UploadPicResultHandler(private val block: (String) -> Unit) : (String) -> Unit {

    override fun invoke(resultUrl: String) {
        block(resultUrl)
    }

}
