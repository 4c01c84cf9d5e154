/*
 * Converts TrackingPoint objects to and from flat JSON objects with Moshi. The constructor asks
 * the Moshi instance once for one delegate adapter per value type, and fromJson and toJson pass
 * each property through them. Reading matches keys against a fixed option list by index, keeps the
 * values in nullable locals and builds the TrackingPoint only after endObject, so the key order in
 * the input does not matter. The property systemCode uses the JSON key "system_code", and every
 * other key equals its property name.
 */
package com.velvozo.tracking_point.library.http.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JSON序列化适配器 - JsonAdapter<TrackingPoint>，
 * 用于将 TrackingPoint 对象序列化/反序列化为 JSON 数据。
 */
class TrackingPointJsonAdapter(moshi: Moshi) : JsonAdapter<TrackingPoint>() {

  /**
   * The option indices 0 to 6 must match the branches in fromJson, so reordering this list changes
   * which branch handles which key; a name that is not listed selects -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "system_code",
      "eventType",
      "userInfo",
      "clientType",
      "clientTimestamp",
      "deviceInfo",
      "eventParams")

  /**
   * One String adapter serves both systemCode and eventType, so the trailing label is not tied to
   * a single field.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(
      String::class.java, emptySet(), "systemCode")

  /**
   * Typed as nullable, so a null read here is stored as it is instead of being rejected like the
   * required fields.
   */
  private val nullableUserInfoAdapter: JsonAdapter<UserInfo?> = moshi.adapter(UserInfo::class.java,
      emptySet(), "userInfo")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "clientType")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "clientTimestamp")

  private val deviceInfoAdapter: JsonAdapter<DeviceInfo> = moshi.adapter(DeviceInfo::class.java,
      emptySet(), "deviceInfo")

  private val nullableEventParamsAdapter: JsonAdapter<EventParams?> = moshi.adapter(
      EventParams::class.java, emptySet(), "eventParams")

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("TrackingPoint").append(')')
  }

  override fun fromJson(reader: JsonReader): TrackingPoint {

      // Every local starts as null, so after the loop a null still marks a required key that never
      // appeared.
      var systemCode: String? = null
      var eventType: String? = null
      var userInfo: UserInfo? = null
      var clientType: Int? = null
      var clientTimestamp: Long? = null
      var deviceInfo: DeviceInfo? = null
      var eventParams: EventParams? = null

      reader.beginObject()
      while (reader.hasNext()) {
          when (reader.selectName(options)) {
              // An explicit JSON null for a required field fails here with unexpectedNull. An
              // absent key is only caught later by missingProperty. If a key repeats, the later
              // value overwrites the earlier one.
              0 -> systemCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                  "systemCode", "system_code", reader)
              1 -> eventType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                  "eventType", "eventType", reader)
              // userInfo and eventParams are optional: a null value and an absent key both leave
              // them null.
              2 -> userInfo = nullableUserInfoAdapter.fromJson(reader)
              3 -> clientType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                  "clientType", "clientType", reader)
              4 -> clientTimestamp = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                  "clientTimestamp", "clientTimestamp", reader)
              5 -> deviceInfo = deviceInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                  "deviceInfo", "deviceInfo", reader)
              6 -> eventParams = nullableEventParamsAdapter.fromJson(reader)
              -1 -> {
                  // Unknown name, skip it.
                  reader.skipName()
                  // Both the name and its value must be consumed, or the next hasNext or
                  // selectName call would land on the unread value.
                  reader.skipValue()
              }
          }
      }
      reader.endObject()

      // For example, {"system_code":"a","eventType":"b","clientType":1,"deviceInfo":{}} has no
      // clientTimestamp key, so construction throws missingProperty for clientTimestamp before any
      // object is created.
      return TrackingPoint(
         systemCode = systemCode ?: throw Util.missingProperty("systemCode", "system_code", reader),
         eventType = eventType ?: throw Util.missingProperty("eventType", "eventType", reader),
         userInfo = userInfo,
         clientType = clientType ?: throw Util.missingProperty("clientType", "clientType", reader),
         clientTimestamp = clientTimestamp ?: throw Util.missingProperty("clientTimestamp", "clientTimestamp", reader),
         deviceInfo = deviceInfo ?: throw Util.missingProperty("deviceInfo", "deviceInfo", reader), eventParams = eventParams
      )
  }

  /**
   * A null value throws instead of writing JSON null, so callers that need nulls must wrap this
   * adapter with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: TrackingPoint?) {
      if (value_ == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      // All seven keys are written in the same order as the options list, and systemCode goes out
      // as "system_code" so that fromJson can read it back.
      writer.beginObject()
      writer.name("system_code")
      stringAdapter.toJson(writer, value_.systemCode)
      writer.name("eventType")
      stringAdapter.toJson(writer, value_.eventType)
      writer.name("userInfo")
      nullableUserInfoAdapter.toJson(writer, value_.userInfo)
      writer.name("clientType")
      intAdapter.toJson(writer, value_.clientType)
      writer.name("clientTimestamp")
      longAdapter.toJson(writer, value_.clientTimestamp)
      writer.name("deviceInfo")
      deviceInfoAdapter.toJson(writer, value_.deviceInfo)
      writer.name("eventParams")
      nullableEventParamsAdapter.toJson(writer, value_.eventParams)
      writer.endObject()
  }
}
