package com.garvinex.main.mvvm.user.entity

/**
 * Balances are Double but NonBalance stays a String; isOpen uses 1 for open and 0 for closed
 * rather than a Boolean.
 */
data class AgentAccountInfo(val BrandId: Int, //  账户ID
                            val AgentId: String,// 代理ID
                            val BrandName: String, //账户名称
                            val TotalBalance: Double, //总额
                            val PresentBalance: Double, //当前金额
                            val NonBalance: String, //冻结金额
                            val isArea:Boolean,//是否大区
                            val isOpen: Int //当前账户是否开启 1 开启0 关闭
)
