/*
 * Immutable user record; Moshi reads and writes it through UserInfoJsonAdapter.
 */
package com.velvozo.tracking_point.library.http.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true) data class UserInfo(
  val userId: Long, val userName: String, val account: String
)
