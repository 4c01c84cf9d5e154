/*
 * Converts EventParams to and from a JSON object with the string keys buttonId, page and url,
 * using Moshi. Reading matches keys through a prebuilt options table, fills three locals and
 * builds the object only after the whole JSON object has been consumed. Writing emits the three
 * keys in a fixed order through one shared string adapter.
 */
package com.velvozo.tracking_point.library.http.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class EventParamsJsonAdapter(moshi: Moshi) : JsonAdapter<EventParams>() {
    /**
     * Key indexes here must match the when branches in fromJson: 0 is buttonId, 1 is page, 2 is
     * url.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("buttonId", "page", "url")

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "buttonId")

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("EventParams").append(')')
    }

    override fun fromJson(reader: JsonReader): EventParams {
        var buttonId: String? = null
        var page: String? = null
        var url: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // An unlisted key gives -1 and is skipped along with its value, so extra fields are
            // ignored; a repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> buttonId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("buttonId", "buttonId", reader)
                1 -> page = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("page", "page", reader)
                2 -> url = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("url", "url", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared, such as a body holding only buttonId and page, fails here as
        // a missing property rather than as an unexpected null.
        return EventParams(
                buttonId ?: throw Util.missingProperty("buttonId", "buttonId", reader),
                page ?: throw Util.missingProperty("page", "page", reader),
                url ?: throw Util.missingProperty("url", "url", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: EventParams?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("buttonId")
        stringAdapter.toJson(writer, value_.buttonId)
        writer.name("page")
        stringAdapter.toJson(writer, value_.page)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.endObject()
    }
}
