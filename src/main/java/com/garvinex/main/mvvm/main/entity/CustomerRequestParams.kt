/*
 * Holds paging, search, sort and time-range fields for one customer list request; every field is
 * mutable.
 */
package com.garvinex.main.mvvm.main.entity

data class CustomerRequestParams(

    var pageIndex: Int,
    var pageSize: Int,
    var headType: Int,
    var searchType: Int,
    var searchValue: String?,
    var sorttype: Int,
    var sort: String,//升序、降序 ASC/DESC
    var starttime: String,
    var endtime: String

)
