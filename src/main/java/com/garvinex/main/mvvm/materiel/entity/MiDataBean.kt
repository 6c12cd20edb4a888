package com.garvinex.main.mvvm.materiel.entity

/**
 * Every field is a String, including prices, counts and dates, so callers must parse them and
 * handle blank or non-numeric text. Being a plain class, not a data class, it gets no value
 * equality or copy. It is an IOrderListEntity.
 */
class MiDataBean(
        var OrderStateCount: String,
        var id: String,
        var MiOrderNumber: String,
        var UserId: String,
        var State: String,
        var stateName: String,
        var OrderPrice: String,
        var OrderMiprice: String,
        var OrderCount: String,
        var CreateDate: String,
        var CancelDate: String,
        var DeliverDate: String,
        var Remarks: String,
        var BrandId: String,
        var province_id: String,
        var city_id: String,
        var region_id: String,
        var name: String,
        var phone: String,
        var province_name: String,//详细地址-省
        var city_name: String,//详细地址-市
        var region_name: String,//详细地址-区
        var address: String,
        var ProductInfo: List<MiProductInfoBean>
): IOrderListEntity
