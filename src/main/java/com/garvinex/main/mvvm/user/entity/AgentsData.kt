package com.garvinex.main.mvvm.user.entity

/**
 * @ClassName : AgentsData
 * @Description :   "data": {
 *       "levelCode": 4,
 *       "levelName": "总代",
 *       "parentUserName": "",
 *       "maxUserName": "",
 *       "refererLevelName": "",
 *       "isHaveReferAuth": true,
 *       "leftReferAuthDays": 0,
 *       "state": 4,
 *       "stateText": "审核未通过",
 *     },
 */
data class AgentsData (
        var brandTypeId: String,
        var brandTypeName: String,
        val levelCode: String,//": 4,
        var levelName: String,//": "总代",
        var parentUserName: String,//": "",
        var maxUserName: String,//": "",
        var refererLevelName: String?,//": "",
        var isHaveReferAuth: Boolean,//": true,
        var leftReferAuthDays: Int,//": 0,
        var state: Int,//": 4,
        var stateText: String,//": "审核未通过",
        var userCode:String?
)
