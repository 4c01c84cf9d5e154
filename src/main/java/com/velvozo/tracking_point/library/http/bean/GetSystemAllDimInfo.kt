/*
 * Holds the reply read by Moshi: two optional lists under the keys systemCustonTas and
 * systemEventTypes, plus a required systemInfo.
 */
package com.velvozo.tracking_point.library.http.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetSystemAllDimInfo(
        @Json(name = "systemCustonTas")
        val systemCustomTas: List<SystemCustomTa>?,
        val systemEventTypes: List<SystemEventType>?,
        val systemInfo: SystemInfo
)
