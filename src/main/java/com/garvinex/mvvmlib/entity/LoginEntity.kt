/*
 * Serializable login record; headimgurl, userName and nickName may be null, while the other fields
 * may not.
 */
package com.garvinex.mvvmlib.entity

import java.io.Serializable

data class LoginEntity(var token: String, var phone: String, var gender: String, var userId: String, var headimgurl: String?, var userName: String?, var nickName: String?): Serializable
