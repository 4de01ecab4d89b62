/*
 * Converts TokenRefreshResponse to and from JSON using snake_case keys. fromJson accepts the keys
 * in any order, skips unknown ones, and builds the object after the JSON object closes. No
 * property has a default, so it needs no mask and no reflection. toJson always writes the four
 * keys in one fixed order.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class TokenRefreshResponseJsonAdapter(moshi: Moshi) : JsonAdapter<TokenRefreshResponse>() {
    /**
     * The indices 0 to 3 from selectName follow this order and must match the when branches below.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("device_token", "refresh_token", "expires_at", "refresh_token_expires_at")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "deviceToken")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "refreshTokenExpiresAt")

    override fun fromJson(reader: JsonReader): TokenRefreshResponse {
        var deviceToken: String? = null
        var refreshToken: String? = null
        var expiresAt: String? = null
        var refreshTokenExpiresAt: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                // unexpectedNull and missingProperty receive both the property name and the JSON
                // key, so a failure can report either one.
                0 -> { deviceToken = stringAdapter.fromJson(reader) ?: throw unexpectedNull("deviceToken", "device_token", reader) }
                1 -> { refreshToken = stringAdapter.fromJson(reader) ?: throw unexpectedNull("refreshToken", "refresh_token", reader) }
                2 -> { expiresAt = stringAdapter.fromJson(reader) ?: throw unexpectedNull("expiresAt", "expires_at", reader) }
                3 -> { refreshTokenExpiresAt = nullableStringAdapter.fromJson(reader) }
            }
        }
        reader.endObject()

        // The three required keys must all be present. For example, a body without expires_at
        // throws missingProperty even if the other keys parsed. An absent refresh_token_expires_at
        // just stays null.
        return TokenRefreshResponse(
            deviceToken = deviceToken ?: throw missingProperty("deviceToken", "device_token", reader),
            refreshToken = refreshToken ?: throw missingProperty("refreshToken", "refresh_token", reader),
            expiresAt = expiresAt ?: throw missingProperty("expiresAt", "expires_at", reader),
            refreshTokenExpiresAt = refreshTokenExpiresAt
        )
    }

    override fun toJson(writer: JsonWriter, value: TokenRefreshResponse?) {
        // Writing a null value throws; wrap the adapter with nullSafe() to allow it.
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("device_token"); stringAdapter.toJson(writer, value.deviceToken)
        writer.name("refresh_token"); stringAdapter.toJson(writer, value.refreshToken)
        writer.name("expires_at"); stringAdapter.toJson(writer, value.expiresAt)
        writer.name("refresh_token_expires_at"); nullableStringAdapter.toJson(writer, value.refreshTokenExpiresAt)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(TokenRefreshResponse)"
}
