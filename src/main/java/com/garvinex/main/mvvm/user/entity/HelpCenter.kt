package com.garvinex.main.mvvm.user.entity

import com.google.gson.annotations.SerializedName

/**
 * Title and Content keep capitalised JSON names; all three fields are mutable vars.
 */
data class HelpCenter(var id: Int, @SerializedName("Title") var title: String, @SerializedName("Content") var content: String)
