/*
 * Holds search strings in a mutable list, which callers can change in place.
 */
package com.garvinex.main.mvvm.user.entity

data class StoreSearchHistory(val searchList: MutableList<String>)
