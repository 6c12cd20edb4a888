package com.garvinex.main.mvvm.order.entity

import com.chad.library.adapter.base.entity.SectionEntity
import com.garvinex.main.mvvm.main.fragment.IShoppingCartType
import com.garvinex.main.mvvm.order.entity.comm.BrandBean

class CartsSection:SectionEntity<IShoppingCartType> {
    var brandInfo = BrandBean()
    var isSelect=false
    var minCount=0
    var actContent:String?=null
    var isSimilarOrders=false
    var isNewProCurrent=false           //该品牌订单是不是新品订单
    /**
     * Full brand row: copies brand level, minimum count and activity text into brandInfo. Other
     * constructors leave those at their defaults.
     */
    constructor(t:IShoppingCartType,brandName: String,brandId: Int,realleveCode: Int,realleveName: String,minCount: Int,isSimilarOrders:Boolean,isSelect:Boolean,actContent:String): super(t){
        this.isSelect=isSelect
        brandInfo.brandId=brandId
        brandInfo.brandName=brandName
        brandInfo.realleveCode=realleveCode
        brandInfo.realleveName=realleveName
        this.minCount=minCount
        this.actContent=actContent
        this.isSimilarOrders=isSimilarOrders
    }
    constructor(t:IShoppingCartType,brandName: String,brandId: Int,isSelect:Boolean): super(t){
        this.isSelect=isSelect
        brandInfo.brandId=brandId
        brandInfo.brandName=brandName
    }
    constructor(t:IShoppingCartType,isSelect: Boolean): super(t){
        this.isSelect=isSelect
    }

    /**
     * Header row: the brand name is passed to SectionEntity as the header text and is also copied
     * into brandInfo.
     */
    constructor(isHeader:Boolean,brandName: String,brandId: Int,isSelect:Boolean,isNewProCurrent:Boolean): super(isHeader,brandName){
        this.isSelect=isSelect
        brandInfo.brandId=brandId
        brandInfo.brandName=brandName
        this.isNewProCurrent=isNewProCurrent

    }
}
