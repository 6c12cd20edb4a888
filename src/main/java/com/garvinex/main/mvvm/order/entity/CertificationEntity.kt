/*
 * Holds a certification record and classifies it by isArea: 0 is none, 1 is both, 2 is enterprise
 * only. getType maps this to 1, 2 or 3.
 */
package com.garvinex.main.mvvm.order.entity

class CertificationEntity {
     var address: AddressBean? = null
     var agentCardFront: String? = null
     var agentCardNum: String? = null
     var agentCardVerso: String? = null
     var agentName: String? = null
     var agentPho: String? = null
     var agentSex = 0
     var isAgent = false
     var isArea: Int? = null
     var ocrName: String? = null
     var state = 0
     var stateCode = 0
     var stateName: String? = null
     var validityUntil: String? = null

    /*私营业主和小微企业*/
    fun onlyEnterpriseCertification(): Boolean {
        return isArea == 2
    }

    /*两者认证类型*/
    fun bothCertification(): Boolean {
        // A null isArea gives false.
        return if (isArea != null) {
            isArea == 1
        } else {
            false
        }
    }

    /*无认证类型*/
    fun noArea(): Boolean {
        return isArea == 0
    }

    fun getType(): Int {
        // isArea 2 with a card number gives 2, an empty card number always gives 1, and a null
        // isArea with a card number falls through to 3.
        return if (noArea())  1 else if(agentCardNum.isNullOrEmpty())  1 else if(onlyEnterpriseCertification()) 2 else 3
    }

}
