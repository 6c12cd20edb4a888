package com.garvinex.mvvmlib.app

/**
 * Shopkeeper identity levels. key is the level code the server sends (homelevel, leveCode,
 * realleveCode), ascending with rank, so callers compare keys with < and >.
 */
enum class Level(val key: Int, val value: String) {
    NEW_LEVEL(1, "新用户"),
    GREEN_LEVEL(2, "超V"),
    PINK_LEVEL(3, "粉卡店"),
    BLUE_LEVEL(4, "蓝卡店"),
    LARGE_LEVEL(5, "旗舰店")
}
