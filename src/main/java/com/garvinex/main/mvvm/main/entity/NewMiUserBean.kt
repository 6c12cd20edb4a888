/*
 * Plain data holder; brand_id defaults to 0 when omitted.
 */
package com.garvinex.main.mvvm.main.entity

data class NewMiUserBean (var name:String,var level_namedis:String,var orderbytime2:String,var brand_id:Int =0)
