/*
 * Order record read by Gson, where every scalar field is a String, including prices, counts and
 * dates. It carries the delivery contact, the region ids and names, and a list of product entries.
 * Because it implements IOrderListEntity, it can be passed wherever that type is expected.
 */
package com.garvinex.main.mvvm.materiel.entity

import com.google.gson.annotations.SerializedName

class MiDataBean(
        @SerializedName("OrderStateCount") var orderStateCount: String,
        var id: String,
        @SerializedName("MiOrderNumber") var miOrderNumber: String,
        @SerializedName("UserId") var userId: String,
        @SerializedName("State") var state: String,
        var stateName: String,
        @SerializedName("OrderPrice") var orderPrice: String,
        @SerializedName("OrderMiprice") var orderMiprice: String,
        @SerializedName("OrderCount") var orderCount: String,
        @SerializedName("CreateDate") var createDate: String,
        var CancelDate: String,
        var DeliverDate: String,
        @SerializedName("Remarks") var remarks: String,
        @SerializedName("BrandId") var brandId: String,
        var province_id: String,
        var city_id: String,
        var region_id: String,
        var name: String,
        var phone: String,
        var province_name: String,//详细地址-省
        var city_name: String,//详细地址-市
        var region_name: String,//详细地址-区
        var address: String,
        @SerializedName("ProductInfo") var productInfo: List<MiProductInfoBean>
): IOrderListEntity
