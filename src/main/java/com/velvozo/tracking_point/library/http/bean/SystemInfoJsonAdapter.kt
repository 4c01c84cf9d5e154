/*
 * Converts SystemInfo objects to and from JSON objects with Moshi. fromJson reads keys in any
 * order into nullable locals, matching each name to its index in options, then builds SystemInfo,
 * throwing if a required field is missing or null. toJson writes all six fields in a fixed order,
 * using the snake_case keys for the system code and name. The String, nullable String and Int
 * adapters are fetched from Moshi once, at construction, and reused for every call.
 */
package com.velvozo.tracking_point.library.http.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class SystemInfoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SystemInfo>() {
  /**
   * The order of these names fixes the indexes 0 to 5 that selectName returns in fromJson, so
   * reordering it without changing the when branches would put values into the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("createTime", "description",
      "id", "modifyTime", "system_code", "system_name")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "createTime")

  /**
   * Shared by description, systemCode and systemName; a JSON null yields null here instead of an
   * exception.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "description")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("SystemInfo").append(')')
   }

  override fun fromJson(reader: JsonReader): SystemInfo {
    // Every local starts null, so a null left after the loop means the key never appeared.
    var createTime: String? = null
    var description: String? = null
    var id: Int? = null
    var modifyTime: String? = null
    var systemCode: String? = null
    var systemName: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A createTime key holding null fails here with unexpectedNull, while an absent key fails
        // later with missingProperty.
        0 -> createTime = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("createTime", "createTime", reader)
        1 -> description = nullableStringAdapter.fromJson(reader)
        2 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        3 -> modifyTime = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("modifyTime",
            "modifyTime", reader)
        // The JSON key system_code fills systemCode, which toJson writes back under system_code.
        4 -> systemCode = nullableStringAdapter.fromJson(reader)
        5 -> systemName = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For {"id":1,"createTime":"a"}, createTime and id pass, then modifyTime is null and
    // missingProperty is thrown.
    return SystemInfo(
        createTime = createTime ?: throw Util.missingProperty("createTime", "createTime", reader),
        description = description,
        id = id ?: throw Util.missingProperty("id", "id", reader),
        modifyTime = modifyTime ?: throw Util.missingProperty("modifyTime", "modifyTime", reader),
        systemCode = systemCode,
        systemName = systemName,
    )
  }

  override fun toJson(writer: JsonWriter, value: SystemInfo?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("createTime")
    stringAdapter.toJson(writer, value.createTime)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value.description)
    writer.name("id")
    intAdapter.toJson(writer, value.id)
    writer.name("modifyTime")
    stringAdapter.toJson(writer, value.modifyTime)
    writer.name("system_code")
    nullableStringAdapter.toJson(writer, value.systemCode)
    writer.name("system_name")
    nullableStringAdapter.toJson(writer, value.systemName)
    writer.endObject()
  }
}
