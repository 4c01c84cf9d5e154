/*
 * Declares the two suspend HTTP calls: a batch upload of TrackingPoint lists and a lookup of
 * dimension info by system code, each returning BaseResponse.
 */
package com.velvozo.tracking_point.library.http

import com.velvozo.tracking_point.library.http.bean.BaseResponse
import com.velvozo.tracking_point.library.http.bean.GetSystemAllDimInfo
import com.velvozo.tracking_point.library.http.bean.TrackingPoint
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Retrofit implements this interface at runtime in RetrofitClient, which resolves these paths
 * against BASE_URL.
 */
interface ApiService {
    /**
     * 批量上报列表埋点日志接口
     */
    @POST("/api/ExternalEventlogs/AddEventListLog")
    suspend fun postEventLog(@Body request: List<TrackingPoint>): BaseResponse<Any?>

    /**
     * 获取渠道及维度信息
     */
    @GET("/api/ExternalEventlogs/GetSystemAllDimInfo")
    suspend fun getSystemAllDimInfo(@Query("systemCode") systemCode: String): BaseResponse<GetSystemAllDimInfo?>
}
