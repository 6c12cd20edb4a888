/*
 * Holds labid, id and name for one search result; every field is mutable.
 */
package com.garvinex.main.mvvm.tools.entity

data class SearchResult(
    var labid:String,
    var id:Int,
    var name:String
)
