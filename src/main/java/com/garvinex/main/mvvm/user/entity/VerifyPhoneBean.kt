/*
 * Wraps one required phone number string in a mutable field.
 */
package com.garvinex.main.mvvm.user.entity

data class VerifyPhoneBean(var phoneNum: String)
