/*
 * Reads and writes SystemEventType as a JSON object through Moshi's streaming API. fromJson walks
 * the keys in whatever order they arrive and maps each one by its position in a fixed name list to
 * a typed delegate adapter. It builds the object once the closing brace is consumed, and raises an
 * error for any of the four required keys that is absent. toJson writes the eight keys in a fixed
 * order using the JSON names that fromJson reads.
 */
package com.velvozo.tracking_point.library.http.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SystemEventTypeJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SystemEventType>() {
    /**
     * Positions 0 to 7 match the when branches in fromJson, so this list and those branches must
     * change together.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("createTime", "description", "event_code", "event_name", "id",
            "modifyTime", "system_id", "system_name")
    /**
     * Shared by createTime and modifyTime.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "createTime")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "description")
    /**
     * Shared by id and system_id.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

    /**
     * 37 is 21 characters of prefix, 15 of class name and 1 closing parenthesis, the exact result
     * length.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("SystemEventType").append(')') }

    override fun fromJson(reader: JsonReader): SystemEventType {
        var createTime: String? = null
        var description: String? = null
        var eventCode: String? = null
        var eventName: String? = null
        var id: Int? = null
        var modifyTime: String? = null
        var systemId: Int? = null
        var systemName: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // An unlisted key yields -1. A repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A null result for a required key throws at once and names both the property and
                // the JSON key.
                0 -> createTime = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createTime", "createTime", reader)
                1 -> description = nullableStringAdapter.fromJson(reader)
                // event_code, like the other nullable keys, may be null or absent without error.
                2 -> eventCode = nullableStringAdapter.
                fromJson(reader)
                3 -> eventName = nullableStringAdapter.fromJson(reader)
                4 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                5 -> modifyTime = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("modifyTime", "modifyTime",
                    reader)

                6 -> systemId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("systemId", "system_id", reader)
                7 -> systemName = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Null locals for the required properties mean their keys never appeared, and each one
        // raises missingProperty. For example, an object lacking modifyTime fails here after the
        // whole object has been read.
        return SystemEventType(
            createTime = createTime ?: throw Util.missingProperty("createTime", "createTime", reader),
            description = description,
            eventCode = eventCode,
            eventName = eventName,
            id = id ?: throw Util.missingProperty("id", "id", reader),
            modifyTime = modifyTime ?: throw Util.missingProperty("modifyTime", "modifyTime", reader),
            systemId = systemId ?: throw Util.missingProperty("systemId", "system_id", reader),
            systemName = systemName
        )
    }

    override fun toJson(writer: JsonWriter, value_: SystemEventType?) {
        // Null input is rejected, and the message points callers to the nullSafe wrapper instead.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("createTime")
        stringAdapter.toJson(writer, value_.createTime)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        // The key must match options exactly, or fromJson would skip it when reading this output
        // back.
        writer.name("event_code")
        nullableStringAdapter.toJson(writer, value_.eventCode)
        writer.name("event_name")
        nullableStringAdapter.toJson(writer, value_.eventName)
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("modifyTime")
        stringAdapter.toJson(writer, value_.modifyTime)
        writer.name("system_id")
        intAdapter.toJson(writer, value_.systemId)
        writer.name("system_name")
        nullableStringAdapter.toJson(writer, value_.systemName)
        writer.endObject()
    }
}
