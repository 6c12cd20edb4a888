/*
 * Describes one brand inside a brand category, with its logo, NEW badge and ordering settings.
 */
package com.garvinex.main.mvvm.order.entity

import com.garvinex.main.mvvm.order.entity.comm.LevelBean
import java.io.Serializable

/**
 * Generated equals, hashCode and copy use only these seven constructor properties, not any state
 * inherited from LevelBean.
 */
data class BrandBean(var brandTypeId:Int,          //品牌分类ID
                     var brandTypeName:String,        //品牌分类名称
                     var brandId:Int,               //品牌ID
                     var brandName:String,            //品牌名称
                     var newUrl:String,               //NEW角标
                     var brandConfig:BrandConfig,     //角标信息
                     var brandUrl:String              //品牌logo
) : LevelBean(), Serializable
