package com.velvozo.tracking_point.library.http

import com.velvozo.tracking_point.library.util.Logger
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import kotlin.time.DurationUnit
import kotlin.time.toDuration

object RetrofitClient {

    private val okHttpClient by lazy {
        // Level BODY logs full request and response bodies, reaching Logcat only in debug builds
        // through Logger.
        val httpLoggingInterceptor by lazy {
            HttpLoggingInterceptor { message ->
                Logger.debug(message)
            }.apply {
                level = HttpLoggingInterceptor.Level.BODY
            }
        }

        // Connect fails after 15 seconds; reads and writes each allow 30 seconds of inactivity.
        OkHttpClient.Builder()
            .connectTimeout(15.toDuration(DurationUnit.SECONDS))
            .readTimeout(30.toDuration(DurationUnit.SECONDS))
            .writeTimeout(30.toDuration(DurationUnit.SECONDS))
            .addInterceptor(httpLoggingInterceptor)
            .build()
    }

    private val retrofit by lazy {
        Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl("http://192.168.2.7:18828")
            .addConverterFactory(MoshiConverterFactory.create())
            .build()
    }

    /**
     * Built on first use, sharing one Retrofit and OkHttpClient across all callers.
     */
    val apiService by lazy {
        retrofit.create(ApiService::class.java)
    }

}
