/*
 * Receives each input action as a type code plus text content.
 */
package com.garvinex.main.mvvm.immsg.view

interface OutputChatDataListener {

    fun outputData(type: Int, content: String)

}
