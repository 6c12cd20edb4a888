package com.garvinex.mvvmlib.app

/**
 * Agent states the server sends with an identity. A state of 0 (normal, or no identity) matches
 * none of them.
 */
enum class AgentStatus(val key: Int, val value: String) {
    AGENT_BLACKLIST(3, "黑名单"),
    AGENT_CANCEL_AUTH(4, "已取消授权")
}
