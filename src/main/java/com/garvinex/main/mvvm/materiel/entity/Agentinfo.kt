/*
 * Empty type used as the agentinfo field of ChainOrderSplitDetailEntity.
 */
package com.garvinex.main.mvvm.materiel.entity

class Agentinfo {
}
