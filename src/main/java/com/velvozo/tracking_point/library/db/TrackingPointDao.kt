/*
 * Declares the Room operations on tracking_points_table: insert one row, update a list of rows,
 * read rows whose uploading flag is 1 or 0, and delete rows by id.
 */
package com.velvozo.tracking_point.library.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
interface TrackingPointDao {
    @Insert
    suspend fun insert(trackingPoint: TrackingPointEntity)

    @Update
    suspend fun update(entities: List<TrackingPointEntity>)

    @Query("SELECT * FROM tracking_points_table WHERE uploading = 1")
    suspend fun getUploadingEntities(): List<TrackingPointEntity>

    @Query("SELECT * FROM tracking_points_table WHERE uploading = 0")
    suspend fun getPendingEntities(): List<TrackingPointEntity>

    @Query("DELETE FROM tracking_points_table WHERE id IN (:ids)")
    suspend fun delete(ids: List<Long>)
}
