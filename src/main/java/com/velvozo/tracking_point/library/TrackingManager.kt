/*
 * Stores tracking events locally and batches their upload behind a countdown. init must run before
 * push: it keeps the application, captures device info once, opens the database DAO and records
 * the user-info provider and system code. Each push builds a TrackingPoint with the current user
 * info and time, writes it as Moshi JSON to the database, then, under a mutex, starts a delayed
 * job that calls UploadWorker.schedule unless one is already pending.
 */
package com.velvozo.tracking_point.library

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.velvozo.tracking_point.library.db.TrackingPointDao
import com.velvozo.tracking_point.library.db.TrackingPointDatabase
import com.velvozo.tracking_point.library.db.TrackingPointEntity
import com.velvozo.tracking_point.library.http.bean.DeviceInfo
import com.velvozo.tracking_point.library.http.bean.EventParams
import com.velvozo.tracking_point.library.http.bean.TrackingPoint
import com.velvozo.tracking_point.library.util.Logger
import java.util.Date
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object TrackingManager {

    internal lateinit var application: Application

    //倒计时上传时间间隔, 单位毫秒
    internal var uploadIntervalMillis = 10.seconds.inWholeMilliseconds

    /**
     * SupervisorJob keeps the scope usable if one countdown job fails; the work runs on the IO
     * dispatcher.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private var delayedUploadJob: Job? = null

    //设备信息
    private lateinit var deviceInfo: DeviceInfo

    private lateinit var trackingPointDao: TrackingPointDao

    private var iTrackingPointUserInfo: ITrackingPointUserInfo? = null

    private val moshi: Moshi = Moshi.Builder().build()

    private val adapter: JsonAdapter<TrackingPoint> =
        moshi.adapter(TrackingPoint::class.java)

    /**
     * Makes checking delayedUploadJob and launching a new one a single step, so concurrent pushes
     * cannot start two countdowns.
     */
    private val mutex = Mutex()

    //系统code
    private lateinit var systemCode: String

    /**
     * 初始化
     */
    fun init(
        context: Application,
        uploadIntervalMillis: Long = 10.seconds.inWholeMilliseconds,
        systemCode: String,
        iTrackingPointUserInfo: ITrackingPointUserInfo
    ) {
        application = context
        deviceInfo = createDeviceInfo(application)
        this.uploadIntervalMillis = uploadIntervalMillis
        trackingPointDao = TrackingPointDatabase.get(context).trackingPointDao()
        this.iTrackingPointUserInfo = iTrackingPointUserInfo
        this.systemCode = systemCode
    }

    suspend fun push(
        eventType: String,
        eventParams: EventParams?
    ) {

        // Calling push before init logs and drops the event instead of touching uninitialized
        // state.
        if (::application.isInitialized.not()) {
            Logger.debug("没有初始化TrackingManager")
            return
        }

        // Asked on every push, so the stored event reflects the user at that moment; null when no
        // provider is set or it returns null.
        val userInfo = iTrackingPointUserInfo?.uploadUserInfo()

        val trackingPoint = TrackingPoint(
            systemCode = systemCode,
            eventType,
            userInfo,
            1,
            Date().time,
            deviceInfo,
            eventParams
        )
        // Written before any upload is arranged, so the event is in the database even if no
        // countdown is started for it.
        trackingPointDao.insert(TrackingPointEntity(trackingPointJson = adapter.toJson(trackingPoint), uploading = false))

        // Only one delayed upload is pending at a time
        mutex.withLock {
            // Events pushed during a pending countdown share its upload: with a 10 s interval,
            // pushes at 0 s, 3 s and 9 s lead to one schedule call near 10 s, and a push at 11 s
            // starts a new countdown.
            if (delayedUploadJob?.isActive == true) {
                return
            }
            Logger.debug("开始倒计时")
            delayedUploadJob = scope.launch {
                delay(uploadIntervalMillis)
                UploadWorker.schedule(application)
            }
        }
    }

    /**
     * Collects brand plus model, the release version and a WxH resolution string such as
     * 1080x2400; API 30 and up read the current window bounds, older versions the real display
     * metrics.
     */
    @SuppressLint("ServiceCast")
    private fun createDeviceInfo(context: Context): DeviceInfo {
        val systemModel = Build.BRAND + " " + Build.MODEL
        val osVersion = Build.VERSION.RELEASE
        val screenResolution = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
            .let { windowManager ->
                when {
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> windowManager.currentWindowMetrics.bounds.let {
                        "${it.width()}x${it.height()}"
                    }

                    else -> DisplayMetrics()
                        .apply { @Suppress("DEPRECATION") windowManager.defaultDisplay.getRealMetrics(this) }
                        .let { displayMetrics ->
                            "${displayMetrics.widthPixels}x${displayMetrics.heightPixels}"
                        }
                }
            }
        return DeviceInfo(systemModel, osVersion, screenResolution)
    }
}
