/*
 * Carries buttonId, page and url, all required strings, for Moshi.
 */
package com.velvozo.tracking_point.library.http.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EventParams(
    val buttonId: String,
    val page: String,
    val url: String
)
