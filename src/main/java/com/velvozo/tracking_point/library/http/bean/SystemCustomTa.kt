/*
 * Describes one entry of the systemCustonTas list; snake_case JSON keys such as tag_name map onto
 * camelCase properties, and only description, systemName, tagName and tagType may be null.
 */
package com.velvozo.tracking_point.library.http.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SystemCustomTa(
        val createTime: String,
        val description: String?,
        val id: Int,
        @Json(name = "is_required")
        val isRequired: Boolean,
        val modifyTime: String,
        @Json(name = "system_id")
        val systemId: Int,
        @Json(name = "system_name")
        val systemName: String?,
        @Json(name = "tag_name")
        val tagName: String?,
        @Json(name = "tag_type")
        val tagType: String?
)
