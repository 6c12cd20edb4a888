// Stand-in for BRVAH's MultiItemEntity (the library is not served here): the item type that BaseMultiItemQuickAdapter picks a layout by. Kotlin, not Java, because the app implements it as `override val itemType`, which cannot override a Java interface method.
package com.chad.library.adapter.base.entity

/**
 * An item that carries its own view type; Java sees it as getItemType().
 */
interface MultiItemEntity {
    val itemType: Int
}
