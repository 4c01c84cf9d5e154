/*
 * Reads and writes GetSystemAllDimInfo as a JSON object, handing each member to an adapter
 * obtained from the Moshi instance at construction. The two lists are nullable, so a null or
 * absent list passes straight into the result, while systemInfo must be both present and non-null.
 * Writing always emits all three keys, in the same order as the options table.
 */
package com.velvozo.tracking_point.library.http.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GetSystemAllDimInfoJsonAdapter(moshi: Moshi) : JsonAdapter<GetSystemAllDimInfo>() {
    /**
     * The JSON key systemCustonTas differs from the Kotlin property systemCustomTas; index 0 here
     * and in the when below both refer to it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("systemCustonTas", "systemEventTypes",
            "systemInfo")

    private val nullableListOfSystemCustomTaAdapter: JsonAdapter<List<SystemCustomTa>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, SystemCustomTa::class.java),
            emptySet(), "systemCustomTas")

    private val nullableListOfSystemEventTypeAdapter: JsonAdapter<List<SystemEventType>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, SystemEventType::class.java),
            emptySet(), "systemEventTypes")

    private val systemInfoAdapter: JsonAdapter<SystemInfo> =
            moshi.adapter(SystemInfo::class.java, emptySet(), "systemInfo")

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("GetSystemAllDimInfo").append(')')
    }

    override fun fromJson(reader: JsonReader): GetSystemAllDimInfo {
        var systemCustomTas: List<SystemCustomTa>? = null
        var systemEventTypes: List<SystemEventType>? = null
        var systemInfo: SystemInfo? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // The result is stored without a null check, so an explicit JSON null for either
                // list is accepted.
                0 -> systemCustomTas = nullableListOfSystemCustomTaAdapter.fromJson(reader)
                1 -> systemEventTypes = nullableListOfSystemEventTypeAdapter.fromJson(reader)
                // Unlike the lists, a JSON null for systemInfo is rejected at once, with the key
                // name and reader path in the error.
                2 -> systemInfo = systemInfoAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("systemInfo", "systemInfo", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GetSystemAllDimInfo(
                systemCustomTas,
                systemEventTypes,
                systemInfo ?: throw Util.missingProperty("systemInfo", "systemInfo", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: GetSystemAllDimInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("systemCustonTas")
        nullableListOfSystemCustomTaAdapter.toJson(writer, value_.systemCustomTas)
        writer.name("systemEventTypes")
        nullableListOfSystemEventTypeAdapter.toJson(writer, value_.systemEventTypes)
        writer.name("systemInfo")
        systemInfoAdapter.toJson(writer, value_.systemInfo)
        writer.endObject()
    }
}
