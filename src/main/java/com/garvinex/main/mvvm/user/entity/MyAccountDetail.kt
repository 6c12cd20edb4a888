/*
 * Pairs a listCount with a mutable ArrayList of AccountDetailBean entries.
 */
package com.garvinex.main.mvvm.user.entity

import java.util.ArrayList

data class MyAccountDetail(val listCount: Int, val listData: ArrayList<AccountDetailBean>)
