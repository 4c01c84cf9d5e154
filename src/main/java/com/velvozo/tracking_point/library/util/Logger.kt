/*
 * Writes messages to logcat under one fixed tag, but only in debug builds.
 */
package com.velvozo.tracking_point.library.util

import android.util.Log
import com.velvozo.tracking_point.library.BuildConfig

object Logger {

    private const val TAG = "TrackingManager"

    /**
     * Callers still build the message string in release builds; only the log write is skipped.
     */
    fun debug(message: String) {
        if (BuildConfig.DEBUG) {
            Log.d(TAG, message)
        }
    }

}
