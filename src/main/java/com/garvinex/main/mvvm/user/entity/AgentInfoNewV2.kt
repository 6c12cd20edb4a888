/*
 * Bundles an agent's account, bank and legal data and derives permission rules from it.
 */
package com.garvinex.main.mvvm.user.entity

data class AgentInfoNewV2(
        val attachment: Attachment,
        val bankDetails: BankDetails,
        val isPassed: Boolean,
        val listData: ListData,
        val maxMoney: Int, //最大余额
        val miMoney: Int, //最小余额
        val platform: Int,
        val isUpBank: Int,//能够编辑银行卡
        val yeePayTxAddrPri: String,//里面的就不用转账了
        val legalInfo: LegalBusinessInfo//是否是大区的人
) {
    /**
     * Only the value 1 allows editing.
     */
    fun couldEditBankInfo() = isUpBank == 1

    fun isArea(): Boolean {
        // Requires both the listData flag and a present legalInfo.
        return listData.isArea && legalInfo != null
    }

    fun isNeedInputAddressInfo(): Boolean {
        // True only for non-region agents whose yeePayTxAddrPri is empty.
        return !isArea() && yeePayTxAddrPri.isEmpty()
    }
}
