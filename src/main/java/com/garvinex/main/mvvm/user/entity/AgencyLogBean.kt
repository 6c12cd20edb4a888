/*
 * Holds one agency log entry as four immutable strings with data-class equality.
 */
package com.garvinex.main.mvvm.user.entity

data class AgencyLogBean(val resultName: String, //  结果名称
                         val result: String,  //结果
                         val dateTime: String,  //日期
                         val remark: String //备注
)
