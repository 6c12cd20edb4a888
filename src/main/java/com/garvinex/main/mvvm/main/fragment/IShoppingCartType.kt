/*
 * Contract for a type that exposes an integer shopping cart type.
 */
package com.garvinex.main.mvvm.main.fragment

interface IShoppingCartType {
    val cartType: Int
}
