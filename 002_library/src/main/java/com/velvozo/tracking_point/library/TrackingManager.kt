package com.velvozo.tracking_point.library

import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager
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

    private lateinit var application: Context

    //倒计时上传时间间隔, 单位毫秒
    private var uploadIntervalMillis: Long = 10.seconds.inWholeMilliseconds

    /**
     * SupervisorJob keeps one failed countdown from cancelling the scope, so later pushes can
     * still launch new ones.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private var delayedUploadJob: Job? = null

    //设备信息
    private lateinit var deviceInfo: DeviceInfo

    private lateinit var trackingPointDao: TrackingPointDao

    private var iTrackingPointUserInfo: ITrackingPointUserInfo? = null

    private val moshi = Moshi.Builder().build()
    private val adapter = moshi.adapter(TrackingPoint::class.java)

    //系统code
    private lateinit var systemCode: String

    /**
     * 初始化
     */
    fun init(
        context: Context,
        uploadIntervalMillis: Long = 10.seconds.inWholeMilliseconds,
        systemCode: String,
        iTrackingPointUserInfo: ITrackingPointUserInfo,
    ) {
        application = context
        // Device info is computed once here and reused for every event.
        deviceInfo = createDeviceInfo(application)
        this.uploadIntervalMillis = uploadIntervalMillis
        trackingPointDao = TrackingPointDatabase.get(context).trackingPointDao()
        this.iTrackingPointUserInfo = iTrackingPointUserInfo
        this.systemCode = systemCode
    }

    suspend fun push(eventType: String, eventParams: EventParams?) {
        // Calls made before init are dropped, not queued; the application check alone guards the
        // other lateinit fields, because init sets application first.
        if (!::application.isInitialized) {
            Logger.debug("没有初始化TrackingManager")
            return
        }
        val userInfo = iTrackingPointUserInfo?.uploadUserInfo()
        val trackingPoint =
            TrackingPoint(
                projectCode = systemCode,
                eventType = eventType,
                userInfo = userInfo,
                apsVersion = 1,
                createTime = Date().time,
                deviceInfo = deviceInfo,
                eventParams = eventParams
            )
        // The event is stored before any upload is scheduled, so it stays in the database even if
        // the countdown is cancelled or the process dies.
        val entity = TrackingPointEntity(data = adapter.toJson(trackingPoint), isUploading = false)
        trackingPointDao.insert(entity)

        // The mutex makes the check-and-launch atomic, so concurrent pushes start at most one
        // countdown; every event inserted during an active countdown rides on that one upload.
        mutex.withLock {
            // Null or finished job both count as inactive; for example, with a 10000 ms interval,
            // pushes at 0 s and 4 s share the upload scheduled at 10 s.
            if (delayedUploadJob?.isActive != true) {
                Logger.debug("开始倒计时")
                delayedUploadJob = scope.launch {
                    delay(uploadIntervalMillis)
                    UploadWorker.schedule(application)
                }
            }
        }
    }


    private val mutex = Mutex()

    private fun createDeviceInfo(context: Context): DeviceInfo {
        val model = "${Build.BRAND} ${Build.MODEL}"
        val osVersion = Build.VERSION.RELEASE
        val screenResolution: String

        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // From Android R, currentWindowMetrics gives the window bounds; older versions read the
        // real display size through the deprecated defaultDisplay.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = wm.currentWindowMetrics
            val bounds = windowMetrics.bounds
            screenResolution = "${bounds.width()}x${bounds.height()}"
        } else {
            val metrics = DisplayMetrics()
            @Suppress("DEPRECATION")
            wm.defaultDisplay.getRealMetrics(metrics)
            screenResolution = "${metrics.widthPixels}x${metrics.heightPixels}"
        }

        return DeviceInfo(model, osVersion, screenResolution)
    }
}
