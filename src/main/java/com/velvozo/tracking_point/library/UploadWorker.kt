/*
 * Uploads locally queued tracking events in the background through WorkManager. schedule enqueues
 * one unique, network-constrained request, and doWork then claims a batch from the DAO by marking
 * pending rows as uploading. It decodes each row's JSON and keeps only events whose type the
 * server lists for the batch's system code, then posts them. The batch rows are deleted after a
 * successful post, when nothing is left to send, or once the retry limit is reached, while other
 * failures ask WorkManager to retry.
 */
package com.velvozo.tracking_point.library

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.velvozo.tracking_point.library.db.TrackingPointDatabase
import com.velvozo.tracking_point.library.http.RetrofitClient
import com.velvozo.tracking_point.library.http.bean.BaseResponse
import com.velvozo.tracking_point.library.http.bean.TrackingPoint
import com.velvozo.tracking_point.library.util.Logger
import java.util.concurrent.TimeUnit

class UploadWorker(
    appContext: Context,
    params: WorkerParameters
) : CoroutineWorker(appContext, params) {

    companion object {
        private const val WORK_NAME = "Tracking_Point_Worker"

        internal fun schedule(context: Context) {
            Logger.debug("发起上传任务")
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            val request = OneTimeWorkRequestBuilder<UploadWorker>()
                .setConstraints(constraints)
                .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                .setBackoffCriteria(BackoffPolicy.LINEAR, 10, TimeUnit.SECONDS)
                .build()
            // APPEND_OR_REPLACE chains this request after unfinished work of the same name, or
            // replaces that chain if it failed or was cancelled.
            WorkManager.getInstance(context).enqueueUniqueWork(WORK_NAME, ExistingWorkPolicy.APPEND_OR_REPLACE, request)
        }

    }

    private val trackingPointDao = TrackingPointDatabase.get(applicationContext).trackingPointDao()

    override suspend fun doWork(): Result {
        Logger.debug("开始上传任务 $runAttemptCount")
        // Rows still marked uploading by an earlier run are resent first, so a retry works on the
        // same batch instead of taking new pending rows.
        var data = trackingPointDao.getUploadingEntities()
        if (data.isEmpty()) {
            data = trackingPointDao.getPendingEntities()
                .map { it.copy(uploading = true) }
        }
        try {
            if (data.isEmpty()) {
                return Result.success()
            }

            // Saving uploading = true before any network call is what lets a retry find this batch
            // again.
            trackingPointDao.update(data)

            val moshi = Moshi.Builder().build()
            val adapter: JsonAdapter<TrackingPoint> = moshi.adapter(TrackingPoint::class.java)
            // Rows that decode to null are not sent, but their ids are still deleted with the
            // batch.
            val trackingPointList = data.mapNotNull {
                adapter.fromJson(it.trackingPointJson)
            }
            if (trackingPointList.isEmpty()) {
                return success(data.map { it.id })
            }

            val apiService = RetrofitClient.apiService
            // Only the first point's system code is queried, and every point is filtered against
            // that one list.
            val systemCode = trackingPointList.first().systemCode

            val dimResp = apiService.getSystemAllDimInfo(systemCode)
            checkResponse(dimResp)

            val validEventCodes = dimResp.data?.systemEventTypes?.map { it.eventCode }?.toSet() ?: emptySet()

            Logger.debug("服务端列表：$validEventCodes")
            Logger.debug("本地事件：$trackingPointList")

            // Events whose type the server does not list are dropped and deleted rather than kept
            // for later.
            val postRequestData = trackingPointList.filter { it.eventType in validEventCodes }
            if (postRequestData.isEmpty()) {
                Logger.debug("没有符合条件的数据")
                return success(data.map { it.id })
            }

            val response = apiService.postEventLog(postRequestData)
            checkResponse(response)
            Logger.debug("任务结束")
            return success(data.map { it.id })
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.debug(e.message ?: "")
            // After the last allowed attempt the batch is dropped instead of retried
            return if (runAttemptCount >= 4) {
                // runAttemptCount is 0 on the first run, so failures on counts 0 to 3 retry and a
                // failure at count 4, the fifth run, deletes the batch.
                Logger.debug("已重试 5 次，任务结束")
                success(data.map { it.id })
            } else {
                Result.retry()
            }
        }
    }

    private suspend fun success(ids: List<Long>): Result {
        trackingPointDao.delete(ids)
        return Result.success()
    }

    /**
     * Any code other than 200 throws with the server message, which the catch in doWork turns into
     * a retry or a drop.
     */
    private fun checkResponse(data: BaseResponse<*>) {
        if (data.code != 200) {
            throw IllegalStateException(data.msg)
        }
    }

}
