/*
 * Maps one row of tracking_points_table; an id of 0 lets the insert assign a new id.
 */
package com.velvozo.tracking_point.library.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "tracking_points_table")
data class TrackingPointEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    // 序列化的埋点 JSON 字符串，列类型为 TEXT
    val trackingPointJson: String,
    val uploading: Boolean
)
