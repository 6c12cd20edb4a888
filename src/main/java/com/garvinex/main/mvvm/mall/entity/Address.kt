/*
 * Holds a useraddress, username and userpho together as one immutable value.
 */
package com.garvinex.main.mvvm.mall.entity

data class Address(val useraddress: String, val username: String, val userpho: String)
