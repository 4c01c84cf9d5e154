/*
 * Supplies the concrete TrackingPointDatabase that Room opens. It creates the
 * tracking_points_table schema on first open, checks an existing table against the expected
 * columns, and hands out one lazily built TrackingPointDao_Impl. The open delegate carries schema
 * version 1 and two identity hashes, and createAllTables stores the first hash in
 * room_master_table. onOpen starts invalidation tracking. The remaining overrides report
 * tracking_points_table as the only table, with no type converters, auto-migrations, shadow tables
 * or views.
 */
package com.velvozo.tracking_point.library.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION")
internal class TrackingPointDatabase_Impl : TrackingPointDatabase() {
  /**
   * The DAO is built on the first trackingPointDao() call and then reused. Kotlin's default lazy
   * is synchronized, so concurrent first calls share one instance.
   */
  private val _trackingPointDao: Lazy<TrackingPointDao> = lazy {
    TrackingPointDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1,
        "a1366f039fdd790a4b1666c6607ffd9e", "004d8887ce0a68ed993e4a720030f3f6") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // The NOT NULL AUTOINCREMENT id works with the DAO insert's nullif(?, 0): an id of 0
        // becomes NULL and SQLite assigns the next id. IF NOT EXISTS leaves an existing table
        // untouched.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `tracking_points_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `trackingPointJson` TEXT NOT NULL, `uploading` INTEGER NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE on id 42 keeps a single row in room_master_table, holding the same
        // hash that is passed first to the delegate.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a1366f039fdd790a4b1666c6607ffd9e')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        // Only tracking_points_table is dropped, and room_master_table stays in place.
        connection.execSQL("DROP TABLE IF EXISTS `tracking_points_table`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // Sets up invalidation tracking on each opened connection, so writes to
        // tracking_points_table can notify observers.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        // Runs before a migration and drops Room's full-text-search sync triggers. This schema
        // registers no shadow tables.
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsTrackingPointsTable: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The TableInfo.Column arguments are name, type, NOT NULL, primary-key position (1 for id,
        // 0 for columns outside the key), default value and origin.
        _columnsTrackingPointsTable.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTrackingPointsTable.put("trackingPointJson", TableInfo.Column("trackingPointJson",
            "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTrackingPointsTable.put("uploading", TableInfo.Column("uploading", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTrackingPointsTable: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTrackingPointsTable: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoTrackingPointsTable: TableInfo = TableInfo("tracking_points_table",
            _columnsTrackingPointsTable, _foreignKeysTrackingPointsTable,
            _indicesTrackingPointsTable)
        val _existingTrackingPointsTable: TableInfo = read(connection, "tracking_points_table")
        // Any difference in columns, types, nullability, key position, foreign keys or indices
        // fails validation. The message then lists the expected definition followed by the one
        // found.
        if (!_infoTrackingPointsTable.equals(_existingTrackingPointsTable)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |tracking_points_table(com.velvozo.tracking_point.library.db.TrackingPointEntity).
              | Expected:
              |""".trimMargin() + _infoTrackingPointsTable + """
              |
              | Found:
              |""".trimMargin() + _existingTrackingPointsTable)
        }
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // Both maps are empty because there are no shadow tables or views, so tracking_points_table is
    // the only table observed.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "tracking_points_table")
  }

  public override fun clearAllTables() {
    // false means the table has no foreign keys, so clearing needs no foreign key handling.
    super.performClear(false, "tracking_points_table")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // Maps the DAO to its converter list, which TrackingPointDao_Impl reports as empty.
    _typeConvertersMap.put(TrackingPointDao::class, TrackingPointDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    // No auto-migration specs are declared, and createAutoMigrations below also returns an empty
    // list.
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun trackingPointDao(): TrackingPointDao = _trackingPointDao.value
}
