package com.velvozo.tracking_point.library

import android.app.Application
import com.velvozo.tracking_point.library.db.TrackingPointDatabase
import com.velvozo.tracking_point.library.db.TrackingPointEntity
import kotlinx.coroutines.Job

/**
 * Robolectric keeps the TrackingManager object and the database singleton between tests: this
 * stops any countdown, puts TrackingManager back to "not initialised" and empties the table.
 */
internal suspend fun resetTracking(application: Application) {
    val type = TrackingManager::class.java
    (type.getDeclaredField("delayedUploadJob").apply { isAccessible = true }.get(TrackingManager) as Job?)
        ?.cancel()
    type.getDeclaredField("application").apply { isAccessible = true }.set(TrackingManager, null)
    TrackingPointDatabase.get(application).trackingPointDao().delete(allRows(application).map { it.id })
}

internal suspend fun allRows(application: Application): List<TrackingPointEntity> {
    val dao = TrackingPointDatabase.get(application).trackingPointDao()
    return dao.getPendingEntities() + dao.getUploadingEntities()
}

/** A GetSystemAllDimInfo answer listing the given event codes for the system. */
internal fun dimInfoBody(systemCode: String, vararg eventCodes: String): String {
    val types = eventCodes.mapIndexed { i, code ->
        """{"createTime":"t","event_code":"$code","id":$i,"modifyTime":"t","system_id":1}"""
    }
    return """{"code":200,"msg":"ok","data":{"systemCustonTas":[],"systemEventTypes":[${types.joinToString(",")}],""" +
        """"systemInfo":{"createTime":"t","id":1,"modifyTime":"t","system_code":"$systemCode"}}}"""
}
