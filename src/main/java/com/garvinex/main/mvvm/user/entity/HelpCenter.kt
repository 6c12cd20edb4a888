package com.garvinex.main.mvvm.user.entity

/**
 * Title and Content keep capitalised names; all three fields are mutable vars.
 */
data class HelpCenter(var id: Int, var Title: String, var Content: String)
