package com.velvozo.tracking_point.library.http.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 跟踪点
 */
@JsonClass(generateAdapter = true)
data class TrackingPoint(
    @Json(name = "system_code") val systemCode: String,
    val eventType: String,
    val userInfo: UserInfo?,
    val clientType: Int,
    val clientTimestamp: Long,
    val deviceInfo: DeviceInfo,
    val eventParams:  EventParams?
)
