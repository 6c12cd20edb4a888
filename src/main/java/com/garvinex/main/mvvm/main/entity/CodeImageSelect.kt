/*
 * Base64 image paired with a string id and a list of strings.
 */
package com.garvinex.main.mvvm.main.entity

import java.util.ArrayList

data class CodeImageSelect (val base64: String, val id : String, val str : ArrayList<String>)
