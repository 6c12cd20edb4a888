/*
 * Wraps either a cart item or a brand header row for a sectioned list adapter, and adds selection
 * and brand details. Item rows pass an IShoppingCartType to the base class. Header rows pass the
 * header flag and use the brand name as the header text. Each constructor sets only some fields,
 * so the others keep their defaults.
 */
package com.garvinex.main.mvvm.order.entity

import com.chad.library.adapter.base.entity.SectionEntity
import com.garvinex.main.mvvm.main.fragment.IShoppingCartType
import com.garvinex.main.mvvm.order.entity.comm.BrandBean

class CartsSection:SectionEntity<IShoppingCartType> {
    /**
     * Created for every section, so it is never null; constructors write the brand id, name and
     * level into it.
     */
    var brandInfo = BrandBean()
    var isSelect=false
    var minCount=0
    var actContent:String?=null
    var isSimilarOrders=false
    var isNewProCurrent=false           //该品牌订单是不是新品订单
    constructor(t:IShoppingCartType,brandName: String,brandId: Int,leveCode: Int,leveName: String,minCount: Int,isSimilar:Boolean,select:Boolean,actContent:String): super(t){
        this.isSelect=select
        brandInfo.brandId=brandId
        brandInfo.brandName=brandName
        brandInfo.realleveCode=leveCode
        brandInfo.realleveName=leveName
        this.minCount=minCount
        this.actContent=actContent
        this.isSimilarOrders=isSimilar
    }
    constructor(t:IShoppingCartType,brandName: String,brandId: Int,select:Boolean): super(t){
        this.isSelect=select
        brandInfo.brandId=brandId
        brandInfo.brandName=brandName
    }
    /**
     * Leaves brandInfo untouched, so its brand id and name keep BrandBean's initial values.
     */
    constructor(t:IShoppingCartType,select: Boolean): super(t){
        this.isSelect=select
    }

    /**
     * Header form: the brand name becomes the SectionEntity header text, and isMerge is stored as
     * isNewProCurrent.
     */
    constructor(isHeader:Boolean,brandName: String,brandId: Int,select:Boolean,isMerge:Boolean): super(isHeader,brandName){
        this.isSelect=select
        brandInfo.brandId=brandId
        brandInfo.brandName=brandName
        this.isNewProCurrent=isMerge

    }
}
