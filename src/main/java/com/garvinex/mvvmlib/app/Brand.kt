package com.garvinex.mvvmlib.app

/**
 * Product brands. key is the brand id as text (the server sends it as a number, callers compare
 * its toString()); value is the brand name the server sends. FJS and XM belong to the MZ
 * category, MW to the DJK category.
 */
enum class Brand(val key: String, val value: String) {
    XM("1", "XM"),
    FJS("3", "FJS"),
    MW("4", "蔓薇")
}
