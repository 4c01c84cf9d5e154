package com.velvozo.tracking_point.library.http.bean

import com.squareup.moshi.JsonClass

/**
 * 设备信息
 */
@JsonClass(generateAdapter = true)
data class DeviceInfo(
    val model: String,
    val os: String,
    val screenResolution: String
)
