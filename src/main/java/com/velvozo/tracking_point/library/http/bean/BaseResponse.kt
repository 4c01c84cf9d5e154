package com.velvozo.tracking_point.library.http.bean

import com.squareup.moshi.JsonClass

/**
 * 统一响应结构
 * @param code 响应码
 * @param msg 响应消息
 * @param data 响应数据
 */
@JsonClass(generateAdapter = true)
data class BaseResponse<T>(
    val code: Int,
    val msg: String,
    val data: T?
)
