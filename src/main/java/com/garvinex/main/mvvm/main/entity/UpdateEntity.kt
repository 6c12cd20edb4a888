/*
 * Immutable record of an update: download link, version number and name, size, remark, publish
 * time and type fields.
 */
package com.garvinex.main.mvvm.main.entity

data class UpdateEntity(
    val downloadUrl: String,
    val forceUpdate: Int,
    val id: Int,
    val publishTime: String,
    val remark: String,
    val size: String,
    val systemType: Int,
    val version: Int,
    val versionName: String
)
