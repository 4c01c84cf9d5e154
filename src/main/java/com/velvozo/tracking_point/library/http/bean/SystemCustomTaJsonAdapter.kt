/*
 * Converts between JSON objects and SystemCustomTa values using Moshi's streaming reader and
 * writer. fromJson matches each key against a fixed name list and passes its value to the adapter
 * for that type. Results are held in nullable locals until the object closes, and only then is
 * SystemCustomTa built and required keys checked. toJson writes all nine keys in one fixed order,
 * under the same JSON names that fromJson reads.
 */
package com.velvozo.tracking_point.library.http.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SystemCustomTaJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SystemCustomTa>() {
    /**
     * Each name's position here is the number matched by a when branch in fromJson, so inserting
     * or reordering a name means renumbering every later branch.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("createTime", "description", "id", "is_required", "modifyTime",
            "system_id", "system_name", "tag_name", "tag_type")
    /**
     * This one adapter is used for both createTime and modifyTime, even though it was created
     * under the createTime name.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "createTime")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "description")
    /**
     * Used for both id and system_id.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "isRequired")

    /**
     * The capacity of 36 is the exact length: 21 characters of prefix, 14 of class name and 1
     * closing parenthesis.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("SystemCustomTa").append(')') }

    override fun fromJson(reader: JsonReader): SystemCustomTa {
        var createTime: String? = null
        var description: String? = null
        var id: Int? = null
        var isRequired: Boolean? = null
        var modifyTime: String? = null
        var systemId: Int? = null
        var systemName: String? = null
        var tagName: String? = null
        var tagType: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for a key not listed there.
            // Input key order does not matter, and a key that appears twice keeps its last value.
            when (reader.selectName(options)) {
                -1 -> {
                    // The name and the value are skipped together, so the reader stays on the next
                    // key.
                    reader.skipName()
                    reader.skipValue()
                }
                // A required key refuses an explicit null at once. The first argument is the
                // Kotlin property and the second is the JSON key, both used in the error.
                0 -> createTime = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createTime", "createTime",
                    reader)

                // An optional key may be null, which leaves the local the same as if the key were
                // absent.
                1 -> description = nullableStringAdapter.fromJson(reader)
                2 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                3 -> isRequired = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isRequired", "is_required", reader)

                4 -> modifyTime = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("modifyTime", "modifyTime",
                    reader)

                5 -> systemId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("systemId", "system_id", reader)
                6 -> systemName = nullableStringAdapter.fromJson(reader)
                7 -> tagName = nullableStringAdapter.fromJson(reader)
                8 -> tagType = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Missing required keys are only found here. For example, input with id but no system_id
        // fails with missingProperty for systemId.
        return SystemCustomTa(
            createTime = createTime ?: throw Util.missingProperty("createTime", "createTime", reader),
            description = description,
            id = id ?: throw Util.missingProperty("id", "id", reader),
            isRequired = isRequired ?: throw Util.missingProperty("isRequired", "is_required", reader),
            modifyTime = modifyTime ?: throw Util.missingProperty("modifyTime", "modifyTime", reader),
            systemId = systemId ?: throw Util.missingProperty("systemId", "system_id", reader),
            systemName = systemName,
            tagName = tagName,
            tagType = tagType
        )
    }

    override fun toJson(writer: JsonWriter, value_: SystemCustomTa?) {
        // A null value is refused rather than written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("createTime")
        stringAdapter.toJson(writer, value_.createTime)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("is_required")
        booleanAdapter.toJson(writer, value_.isRequired)
        writer.name("modifyTime")
        stringAdapter.toJson(writer, value_.modifyTime)
        writer.name("system_id")
        intAdapter.toJson(writer, value_.systemId)
        writer.name("system_name")
        nullableStringAdapter.toJson(writer, value_.systemName)
        writer.name("tag_name")
        nullableStringAdapter.toJson(writer, value_.tagName)
        writer.name("tag_type")
        nullableStringAdapter.toJson(writer, value_.tagType)
        writer.endObject()
    }
}
