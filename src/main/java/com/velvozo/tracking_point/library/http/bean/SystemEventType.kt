/*
 * Holds one system event type read from JSON. The @Json names map its snake_case keys, and the
 * nullable properties accept an absent or null key.
 */
package com.velvozo.tracking_point.library.http.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SystemEventType(
    val createTime: String,
    val description: String?,
    @Json(name = "event_code")
    val eventCode: String?,
    @Json(name = "event_name")
    val eventName: String?,
    val id: Int,
    val modifyTime: String,
    @Json(name = "system_id")
    val systemId: Int,
    @Json(name = "system_name")
    val systemName: String?
)
