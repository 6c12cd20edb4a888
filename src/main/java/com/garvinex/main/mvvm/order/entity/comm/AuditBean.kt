/*
 * Mutable holder for one audit entry: strings default to null, and both integer codes default to
 * zero.
 */
package com.garvinex.main.mvvm.order.entity.comm

class AuditBean {
	var auditName: String? = null
	var auditCode: String? = null
	var auditLevelCode = 0
	var auditLevelName: String? = null
	var auditDateTime: String? = null
	var auditState = 0
	var auditStateText: String? = null
}
