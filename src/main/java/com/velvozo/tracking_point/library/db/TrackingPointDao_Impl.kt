/*
 * Runs each TrackingPointDao operation on the RoomDatabase passed to the constructor. The init
 * block builds two adapters once; each holds INSERT or UPDATE SQL and binds an entity's fields to
 * it, and insert and update pass them a connection. Both SELECT methods use the same row-reading
 * loop and differ only in the uploading value in their SQL. delete builds its SQL on each call,
 * because the number of placeholders depends on how many ids are passed. Every method goes through
 * performSuspending: reads are flagged read-only, and writes run in a transaction.
 */
package com.velvozo.tracking_point.library.db

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class TrackingPointDao_Impl(
  __db: RoomDatabase,
) : TrackingPointDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfTrackingPointEntity: EntityInsertAdapter<TrackingPointEntity>

  private val __updateAdapterOfTrackingPointEntity: EntityDeleteOrUpdateAdapter<TrackingPointEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfTrackingPointEntity = object : EntityInsertAdapter<TrackingPointEntity>() {
      // nullif(?, 0) turns an id of 0 into NULL, so an entity with the default id 0 gets a new id
      // from AUTOINCREMENT; a nonzero id is stored as given. OR ABORT makes a duplicate id fail
      // the statement.
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `tracking_points_table` (`id`,`trackingPointJson`,`uploading`) VALUES (nullif(?, 0),?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: TrackingPointEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.trackingPointJson)
        // uploading is stored as an INTEGER, with true as 1 and false as 0; the uploading = 1 and
        // uploading = 0 queries match on these values.
        val _tmp: Int = if (entity.uploading) 1 else 0
        statement.bindLong(3, _tmp.toLong())
      }
    }
    this.__updateAdapterOfTrackingPointEntity = object : EntityDeleteOrUpdateAdapter<TrackingPointEntity>() {
      // The row is found by its id, and id is also set to the same value. An entity whose id is
      // not in the table changes no row.
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `tracking_points_table` SET `id` = ?,`trackingPointJson` = ?,`uploading` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: TrackingPointEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.trackingPointJson)
        val _tmp: Int = if (entity.uploading) 1 else 0
        statement.bindLong(3, _tmp.toLong())
        // Parameter 4 is the WHERE id and takes the same entity.id as parameter 1.
        statement.bindLong(4, entity.id)
      }
    }
  }

  public override suspend fun insert(trackingPoint: TrackingPointEntity): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfTrackingPointEntity.insert(_connection, trackingPoint)
  }

  public override suspend fun update(entities: List<TrackingPointEntity>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfTrackingPointEntity.handleMultiple(_connection, entities)
  }

  public override suspend fun getUploadingEntities(): List<TrackingPointEntity> {
    val _sql: String = "SELECT * FROM tracking_points_table WHERE uploading = 1"
    // Here the flags are read-only true and transaction false.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column positions are looked up by name once, before the loop. A missing column throws
        // instead of reading the wrong field.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTrackingPointJson: Int = getColumnIndexOrThrow(_stmt,
            "trackingPointJson")
        val _columnIndexOfUploading: Int = getColumnIndexOrThrow(_stmt, "uploading")
        val _result: MutableList<TrackingPointEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: TrackingPointEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpTrackingPointJson: String
          _tmpTrackingPointJson = _stmt.getText(_columnIndexOfTrackingPointJson)
          val _tmpUploading: Boolean
          val _tmp: Int
          // Any nonzero stored value reads back as true: 1 gives true and 0 gives false.
          _tmp = _stmt.getLong(_columnIndexOfUploading).toInt()
          _tmpUploading = _tmp != 0
          _item = TrackingPointEntity(_tmpId,_tmpTrackingPointJson,_tmpUploading)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally releases the statement even when a column lookup or a read throws.
        _stmt.close()
      }
    }
  }

  /**
   * The row mapping is the same as in getUploadingEntities; only the uploading = 0 filter differs.
   */
  public override suspend fun getPendingEntities(): List<TrackingPointEntity> {
    val _sql: String = "SELECT * FROM tracking_points_table WHERE uploading = 0"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTrackingPointJson: Int = getColumnIndexOrThrow(_stmt,
            "trackingPointJson")
        val _columnIndexOfUploading: Int = getColumnIndexOrThrow(_stmt, "uploading")
        val _result: MutableList<TrackingPointEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: TrackingPointEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpTrackingPointJson: String
          _tmpTrackingPointJson = _stmt.getText(_columnIndexOfTrackingPointJson)
          val _tmpUploading: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfUploading).toInt()
          _tmpUploading = _tmp != 0
          _item = TrackingPointEntity(_tmpId,_tmpTrackingPointJson,_tmpUploading)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun delete(ids: List<Long>) {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM tracking_points_table WHERE id IN (")
    val _inputSize: Int = ids.size
    // One ? is written per id, separated by commas; for example, 3 ids give "id IN (?,?,?)".
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // SQLite parameters start at 1, so the first id binds to index 1, the second to 2, and so
        // on.
        var _argIndex: Int = 1
        for (_item: Long in ids) {
          _stmt.bindLong(_argIndex, _item)
          _argIndex++
        }
        // A single step runs the whole DELETE for all bound ids.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * The list is empty because these queries need no TypeConverter classes.
     * TrackingPointDatabase_Impl registers this list for TrackingPointDao.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
