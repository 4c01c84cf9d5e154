package com.velvozo.tracking_point.library.http.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 系统信息
 */
@JsonClass(generateAdapter = true)
data class SystemInfo(
    val createTime: String,
    val description: String?,
    val id: Int,
    val modifyTime: String,
    @Json(name = "system_code") val systemCode: String?,
    @Json(name = "system_name") val systemName: String?,
)
