package com.velvozo.tracking_point.library.util

/**
 * Simple logging utility used within the tracking library.
 */
object Logger {
    /**
     * Tag is declared but never read; debug writes nothing anywhere.
     */
    private const val TAG = "TrackingManager"

    // Intentionally discards the message; no output is produced.
    fun debug(message: String) {
    }
}
