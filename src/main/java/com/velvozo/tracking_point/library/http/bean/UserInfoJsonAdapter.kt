/*
 * Maps UserInfo to and from a flat JSON object whose keys equal the property names. A Long adapter
 * and one shared String adapter are fetched from Moshi once at construction and do the per-value
 * work. Reading gathers the values by option index, skips unknown keys, and fails if any of the
 * three fields is null or absent. Writing always emits all three keys.
 */
package com.velvozo.tracking_point.library.http.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JSON序列化适配器 - JsonAdapter<UserInfo>，
 * 用于将 UserInfo 对象序列化/反序列化为 JSON 数据。
 */
class UserInfoJsonAdapter(moshi: Moshi) : JsonAdapter<UserInfo>() {

    /**
     * The indices 0 to 2 must stay aligned with the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "userId",
        "userName",
        "account"
    )

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.javaPrimitiveType,
        emptySet(),
        "userId"
    )

    /**
     * Shared by userName and account, despite its label.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "userName"
    )

    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("UserInfo").append(')')
    }

    override fun fromJson(reader: JsonReader): UserInfo {

        // A local that is still null after the loop means that key never appeared, or that value
        // was never set.
        var userId: Long? = null
        var userName: String? = null
        var account: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null fails here with unexpectedNull. An absent key fails only after
                // the loop. A repeated key keeps its last value.
                0 -> userId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId",
                    "userId", reader)
                1 -> userName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userName",
                    "userName", reader)
                2 -> account = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("account",
                    "account", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skips both the unknown name and its value, so the reader stays aligned on
                    // the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"userId":5,"userName":"a"} has no account key, so this throws
        // missingProperty for account.
        return UserInfo(
            userId = userId ?: throw Util.missingProperty("userId", "userId", reader),
            userName = userName ?: throw Util.missingProperty("userName", "userName", reader),
            account = account ?: throw Util.missingProperty("account", "account", reader)
        )
    }

    /**
     * A null value throws instead of writing JSON null, so nullable use requires nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: UserInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("userId")
        longAdapter.toJson(writer, value_.userId)
        writer.name("userName")
        stringAdapter.toJson(writer, value_.userName)
        writer.name("account")
        stringAdapter.toJson(writer, value_.account)
        writer.endObject()
    }
}
