/*
 * Reads and writes BaseResponse JSON for one concrete data type supplied in types. fromJson walks
 * the object's keys, matches each by index against options, and builds the response only after
 * endObject. code and msg must be present and non-null, while data may be absent or null. toJson
 * writes the three fields in fixed order.
 */
package com.velvozo.tracking_point.library.http.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Type

@Suppress("unused")
class BaseResponseJsonAdapter<T>(moshi: Moshi, types: Array<Type>) : JsonAdapter<BaseResponse<T>>() {
    init {
        // Exactly one Type is expected, the argument for T; for BaseResponse<GetSystemAllDimInfo?>
        // that is GetSystemAllDimInfo.
        require(types.size == 1) { "TypeVariable mismatch: Expecting ${1} type for generic type variables [${"T"}], but received ${types.size}" }
    }

    /**
     * The index order here fixes the when branches below: 0 is code, 1 is msg, 2 is data.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("code", "msg", "data")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "code")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "msg")
    private val nullableTNullableAnyAdapter: JsonAdapter<T> = moshi.adapter(types[0], emptySet(), "data")

    override fun fromJson(reader: JsonReader): BaseResponse<T> {
        var code: Int? = null
        var msg: String? = null
        var data: T? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for code or msg fails at once, whereas an absent key fails only when
                // the response is built.
                0 -> code = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
                1 -> msg = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("msg", "msg", reader)
                // If a key repeats, the last value wins; a missing data key leaves it null.
                2 -> data = nullableTNullableAnyAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys are skipped along with their values, so extra server fields do
                    // not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return BaseResponse(
            code ?: throw Util.missingProperty("code", "code", reader),
            msg ?: throw Util.missingProperty("msg", "msg", reader),
            data
        )
    }

    override fun toJson(writer: JsonWriter, value_: BaseResponse<T>?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        intAdapter.toJson(writer, value_.code)
        writer.name("msg")
        stringAdapter.toJson(writer, value_.msg)
        writer.name("data")
        nullableTNullableAnyAdapter.toJson(writer, value_.data)
        writer.endObject()
    }

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("BaseResponse").append(')')
    }
}
