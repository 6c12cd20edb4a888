/*
 * Carries two required integers, codeID and expireMiute, with no defaults.
 */
package com.garvinex.main.mvvm.user.entity

data class VerifyCodeBean(var codeID: Int,//验证码唯一标识
                          var expireMiute: Int//过期时间
)
