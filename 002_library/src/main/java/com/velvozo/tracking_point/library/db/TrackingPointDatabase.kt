package com.velvozo.tracking_point.library.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(
    entities = [TrackingPointEntity::class],
    version = 1,
)
abstract class TrackingPointDatabase: RoomDatabase() {

    abstract fun trackingPointDao(): TrackingPointDao

    companion object {
        private var INSTANCE: TrackingPointDatabase? = null

        internal fun get(context: Context): TrackingPointDatabase {
            // Double-checked locking: the outer check skips the lock once built, the inner one
            // stops two threads that both saw null from building two databases.
            return INSTANCE ?: synchronized(this) {
                // The application context is used so the singleton never holds an Activity.
                INSTANCE ?: Room.databaseBuilder(
                    context.applicationContext,
                    TrackingPointDatabase::class.java,
                    "tracking_point_db"
                ).build().also { INSTANCE = it }
            }
        }
    }

}
