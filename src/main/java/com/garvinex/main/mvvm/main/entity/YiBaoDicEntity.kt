/*
 * Holds a nullable region code, name, type and id, and turns them into a DicEntity or an
 * address-picker CityBean by copying the name into text and the code into value.
 */
package com.garvinex.main.mvvm.main.entity

import com.garvinex.main.widget.areapiker.AddressBean

open class YiBaoDicEntity {
    var region_code: String? = null
    var region_name: String? = null
    var retion_type:Int? = null
    var id:Int? =null

    fun toDictEntity():DicEntity {
        return DicEntity().let {
            it.text=region_name
            it.value=region_code
            it
        }
    }

    fun toCityEntity(): AddressBean.ProvinceBean.CityBean {
        return AddressBean.ProvinceBean.CityBean().let {
            it.text=region_name
            it.value=region_code
            it
        }
    }

    /**
     * Only the name and code appear here; type and id are left out.
     */
    override fun toString(): String {
        return "name:${region_name}  code:${region_code}"
    }
}
