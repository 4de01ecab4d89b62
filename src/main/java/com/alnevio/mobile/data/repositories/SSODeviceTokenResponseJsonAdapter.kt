/*
 * Converts SSODeviceTokenResponse objects to and from JSON objects with snake_case keys using
 * Moshi. fromJson matches each key against a fixed option table and reads its value through a
 * delegate adapter for that type. It checks required fields for JSON null as each value is read,
 * and for absence once the object ends. A bit mask records whether is_new_user was seen. If it
 * was, the primary constructor is called directly; if not, a reflectively found default-argument
 * constructor lets the class supply its own default. toJson writes every property in a fixed key
 * order.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import app.startup2.TextUtils2
import com.squareup.moshi.JsonReader.Options
import java.lang.reflect.Constructor

class SSODeviceTokenResponseJsonAdapter(moshi: Moshi) : JsonAdapter<SSODeviceTokenResponse>() {
    /**
     * Option indices 0 to 7 follow this key order, and the when branches in fromJson depend on it,
     * so keys cannot be reordered without renumbering those branches.
     */
    private val options: Options =
        Options.of("device_token", "refresh_token", "token_type", "expires_at", "refresh_token_expires_at", "created_at", "expires_in", "is_new_user")

    /**
     * One String delegate serves every required string field in both directions, while
     * refresh_token_expires_at gets its own nullable-typed delegate.
     */
    private val deviceTokenAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "deviceToken")

    private val refreshTokenExpiresAtAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "refreshTokenExpiresAt")

    private val expiresInAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "expiresIn")

    /**
     * Built for the boxed Boolean type so a JSON null can be read into the nullable isNewUser.
     */
    private val isNewUserAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isNewUser")

    override fun toString(): String = TextUtils2.newBuilderWith(44, "GeneratedJsonAdapter(SSODeviceTokenResponse)", "toString(...)")

    @Volatile
    private var constructorCache: Constructor<SSODeviceTokenResponse>? = null

    override fun fromJson(reader: JsonReader): SSODeviceTokenResponse {
        var deviceToken: String? = null
        var refreshToken: String? = null
        var tokenType: String? = null
        var expiresAt: String? = null
        var refreshTokenExpiresAt: String? = null
        var createdAt: String? = null
        var expiresIn: Long? = null
        var isNewUser: Boolean? = null
        // All bits start set, and a set bit i tells the synthetic constructor to use the default
        // for parameter i; only bit 7 (isNewUser) is ever cleared here.
        var mask = -1
        reader.beginObject()

        while (reader.hasNext()) {
            // selectName returns -1 for a key not in options without consuming it, so the name is
            // skipped before its value and unknown keys are ignored. A repeated key overwrites the
            // earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    deviceToken = deviceTokenAdapter.fromJson(reader)
                    // A JSON null for a required field fails here with unexpectedNull, while an
                    // absent key is reported later by missingProperty.
                    if (deviceToken == null) {
                        throw Util.unexpectedNull("deviceToken", "device_token", reader)
                    }
                }

                1 -> {
                    // refresh_token, token_type, expires_at and created_at reuse the same String
                    // delegate, but report their own names when they fail.
                    refreshToken = deviceTokenAdapter.fromJson(reader)
                    if (refreshToken == null) {
                        throw Util.unexpectedNull("refreshToken", "refresh_token", reader)
                    }
                }

                2 -> {
                    tokenType = deviceTokenAdapter.fromJson(reader)
                    if (tokenType == null) {
                        throw Util.unexpectedNull("tokenType", "token_type", reader)
                    }
                }

                3 -> {
                    expiresAt = deviceTokenAdapter.fromJson(reader)
                    if (expiresAt == null) {
                        throw Util.unexpectedNull("expiresAt", "expires_at", reader)
                    }
                }

                // There is no null check and no mask bit here, so a null value and an absent key
                // both leave refreshTokenExpiresAt null.
                4 -> refreshTokenExpiresAt = refreshTokenExpiresAtAdapter.fromJson(reader)
                5 -> {
                    createdAt = deviceTokenAdapter.fromJson(reader)
                    if (createdAt == null) {
                        throw Util.unexpectedNull("createdAt", "created_at", reader)
                    }
                }

                6 -> {
                    expiresIn = expiresInAdapter.fromJson(reader)
                    if (expiresIn == null) {
                        throw Util.unexpectedNull("expiresIn", "expires_in", reader)
                    }
                }

                7 -> {
                    isNewUser = isNewUserAdapter.fromJson(reader)
                    // -129 is every bit except 128, so this clears bit 7 to mark isNewUser as
                    // supplied, even when its value is null, and the class default is then not
                    // applied.
                    mask = mask and -129
                }
            }
        }
        reader.endObject()

        // Example: with is_new_user present, mask is -1 and -129 = -129, so the primary
        // constructor runs; without it, mask stays -1 and the else branch asks for the default.
        if (mask == -129) {
            return SSODeviceTokenResponse(
                deviceToken = deviceToken ?: throw Util.missingProperty("deviceToken", "device_token", reader),
                refreshToken = refreshToken ?: throw Util.missingProperty("refreshToken", "refresh_token", reader),
                tokenType = tokenType ?: throw Util.missingProperty("tokenType", "token_type", reader),
                expiresAt = expiresAt ?: throw Util.missingProperty("expiresAt", "expires_at", reader),
                refreshTokenExpiresAt = refreshTokenExpiresAt,
                createdAt = createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader),
                expiresIn = expiresIn ?: throw Util.missingProperty("expiresIn", "expires_in", reader),
                isNewUser = isNewUser
            )
        } else {
            var constructorRef = constructorCache

            if (constructorRef == null) {
                // Eight property types in constructor order, then the Int mask and the
                // DefaultConstructorMarker slot that Kotlin adds to a constructor with default
                // arguments.
                val paramTypes = arrayOf<Class<*>>(String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, Long::class.javaPrimitiveType!!, Boolean::class.javaObjectType, Int::class.javaPrimitiveType!!, Util.DEFAULT_CONSTRUCTOR_MARKER!!)
                constructorRef = SSODeviceTokenResponse::class.java.getDeclaredConstructor(*paramTypes)
                constructorCache = constructorRef
            }

            val deviceTokenValue = deviceToken ?: throw Util.missingProperty("deviceToken", "device_token", reader)
            val refreshTokenValue = refreshToken ?: throw Util.missingProperty("refreshToken", "refresh_token", reader)
            val tokenTypeValue = tokenType ?: throw Util.missingProperty("tokenType", "token_type", reader)
            val expiresAtValue = expiresAt ?: throw Util.missingProperty("expiresAt", "expires_at", reader)
            val createdAtValue = createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader)
            val expiresInValue = expiresIn ?: throw Util.missingProperty("expiresIn", "expires_in", reader)

            // The trailing null fills the marker parameter, and mask -1 makes the constructor
            // compute isNewUser from its default.
            return constructorRef!!.newInstance(deviceTokenValue, refreshTokenValue, tokenTypeValue, expiresAtValue, refreshTokenExpiresAt, createdAtValue, expiresInValue, isNewUser, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: SSODeviceTokenResponse?) {
        // A null value is rejected rather than written as JSON null; wrapping the adapter with
        // nullSafe() handles that case instead.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Keys are always written in this order. Null nullable fields still go through their
        // delegates, and whether they appear depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("device_token")
        deviceTokenAdapter.toJson(writer, value_.deviceToken)
        writer.name("refresh_token")
        deviceTokenAdapter.toJson(writer, value_.refreshToken)
        writer.name("token_type")
        deviceTokenAdapter.toJson(writer, value_.tokenType)
        writer.name("expires_at")
        deviceTokenAdapter.toJson(writer, value_.expiresAt)
        writer.name("refresh_token_expires_at")
        refreshTokenExpiresAtAdapter.toJson(writer, value_.refreshTokenExpiresAt)
        writer.name("created_at")
        deviceTokenAdapter.toJson(writer, value_.createdAt)
        writer.name("expires_in")
        expiresInAdapter.toJson(writer, value_.expiresIn)
        writer.name("is_new_user")
        isNewUserAdapter.toJson(writer, value_.isNewUser)
        writer.endObject()
    }
}
