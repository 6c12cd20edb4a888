package com.garvinex.main.mvvm.mall.entity

/**
 * 分配到授权商
 */
class Agentinfo {

}
