/*
 * Identity-card field record; every field is a mutable String, and only valid_date may be null.
 */
package com.garvinex.main.mvvm.order.entity

data class OCRidCardBean(var gender:String,
                      var name:String,
                      var id_card_number:String,
                      var race:String,
                      var address:String,
                      var valid_date:String?)
