/*
 * Converts DeviceInfo to and from a JSON object with three required string fields. One String
 * adapter serves every field. fromJson collects values by options index, skips unknown keys, and
 * builds DeviceInfo after endObject, so an absent key raises missingProperty and a JSON null
 * raises unexpectedNull.
 */
package com.velvozo.tracking_point.library.http.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused")
class DeviceInfoJsonAdapter(moshi: Moshi) : JsonAdapter<DeviceInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("model", "os", "screenResolution")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "model")

    override fun fromJson(reader: JsonReader): DeviceInfo {
        var model: String? = null
        var os: String? = null
        var screenResolution: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // For {"model":"A1","os":"13","extra":1}, selectName returns 0, then 1, then -1 for
            // extra, and construction then fails because screenResolution never appeared.
            when (reader.selectName(options)) {
                0 -> model = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("model", "model", reader)
                1 -> os = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("os", "os", reader)
                2 -> screenResolution = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("screenResolution", "screenResolution", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return DeviceInfo(
            model ?: throw Util.missingProperty("model", "model", reader),
            os ?: throw Util.missingProperty("os", "os", reader),
            screenResolution ?: throw Util.missingProperty("screenResolution", "screenResolution", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: DeviceInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Fields are written in declaration order, which matches the options order used when
        // reading.
        writer.beginObject()
        writer.name("model")
        stringAdapter.toJson(writer, value_.model)
        writer.name("os")
        stringAdapter.toJson(writer, value_.os)
        writer.name("screenResolution")
        stringAdapter.toJson(writer, value_.screenResolution)
        writer.endObject()
    }

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("DeviceInfo").append(')')
    }
}
