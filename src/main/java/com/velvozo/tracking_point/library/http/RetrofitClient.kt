/*
 * Builds the single shared ApiService on first use. apiService needs retrofit, which needs
 * okHttpClient, so the first access creates the client, then Retrofit with a Moshi converter, then
 * the service, and later accesses reuse all three.
 */
package com.velvozo.tracking_point.library.http

import com.velvozo.tracking_point.library.BuildConfig
import com.velvozo.tracking_point.library.util.Logger
import kotlin.time.Duration.Companion.seconds
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

object RetrofitClient {
    val apiService: ApiService by lazy {
        retrofit.create(ApiService::class.java)
    }

    private val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(BuildConfig.BASE_URL)
            .addConverterFactory(MoshiConverterFactory.create())
            .build()
    }

    private val okHttpClient: OkHttpClient by lazy {
        // At BODY level every request and response, headers and body included, is passed line by
        // line to Logger.debug, so uploaded batches reach the debug log.
        val httpLoggingInterceptor: HttpLoggingInterceptor by lazy {
            HttpLoggingInterceptor {
                Logger.debug(it)
            }.apply {
                level = HttpLoggingInterceptor.Level.BODY
            }
        }
        OkHttpClient.Builder()
            .connectTimeout(15.seconds)
            .readTimeout(30.seconds)
            .writeTimeout(30.seconds)
            .addInterceptor(httpLoggingInterceptor)
            .build()
    }
}
