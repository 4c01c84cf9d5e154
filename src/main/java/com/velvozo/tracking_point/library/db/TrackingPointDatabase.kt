package com.velvozo.tracking_point.library.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [TrackingPointEntity::class], version = 1)
internal abstract class TrackingPointDatabase : RoomDatabase() {
    abstract fun trackingPointDao(): TrackingPointDao

    companion object {
        /**
         * Holds one database per process, so all callers share the same Room instance and
         * connection pool.
         */
        @Volatile
        private var instance: TrackingPointDatabase? = null

        internal fun get(context: Context): TrackingPointDatabase {
            // Double-checked locking: the second null check inside synchronized stops two threads
            // that both saw null from building two databases. @Volatile makes a thread that reads
            // instance outside the lock see the fully built database.
            return instance ?: synchronized(this) {
                instance ?: Room.databaseBuilder(
                    context.applicationContext,
                    TrackingPointDatabase::class.java,
                    "tracking_point_db"
                ).build().also {
                    instance = it // 缓存实例
                }
            }
        }
    }
}
