/*
 * Reads and writes StoredSession as a JSON object keyed by its property names. fromJson gathers
 * each known key into a local and skips unknown keys. It also tracks in a bit mask which of the
 * four defaulted properties were seen. If all four are present it calls the primary constructor;
 * otherwise it calls the defaults-aware constructor, which it finds by reflection and caches.
 * toJson writes every property in declaration order under the same names that fromJson reads.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.DEFAULT_CONSTRUCTOR_MARKER
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

class StoredSessionJsonAdapter(moshi: Moshi) : JsonAdapter<StoredSession>() {
    /**
     * This order fixes the indices that selectName returns, so the when branches in fromJson must
     * follow the same order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "userId", "userName", "userUsername", "userAvatarUrl", "userEmail",
            "userOrganizationId", "userOrganizationName", "userStaffId",
            "accessToken", "refreshToken", "expiresAt", "refreshTokenExpiresAt", "serviceAccess"
        )

    /**
     * A JSON null can still come back from stringAdapter, which is why each required read below
     * checks it with ?:.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "userId")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "userAvatarUrl")
    private val serviceAccessAdapter: JsonAdapter<StoredServiceAccess?> = moshi.adapter(StoredServiceAccess::class.java, emptySet(), "serviceAccess")

    @Volatile
    private var cachedConstructor: Constructor<StoredSession>? = null

    override fun fromJson(reader: JsonReader): StoredSession {
        var userId: String? = null
        var userName: String? = null
        var userUsername: String? = null
        var userAvatarUrl: String? = null
        var userEmail: String? = null
        var userOrganizationId: String? = null
        var userOrganizationName: String? = null
        var userStaffId: String? = null
        var accessToken: String? = null
        var refreshToken: String? = null
        var expiresAt: String? = null
        var refreshTokenExpiresAt: String? = null
        var serviceAccess: StoredServiceAccess? = null
        // All bits start set, and each defaulted property read clears its bit. The bit sits at
        // that parameter's position in the constructor: 5 is userOrganizationId, 6
        // userOrganizationName, 7 userStaffId and 12 serviceAccess.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                // An explicit JSON null for a required field fails at once with unexpectedNull. An
                // absent field fails only after the object ends, with missingProperty.
                0 -> { userId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("userId", "userId", reader) }
                1 -> { userName = stringAdapter.fromJson(reader) ?: throw unexpectedNull("userName", "userName", reader) }
                2 -> { userUsername = stringAdapter.fromJson(reader) ?: throw unexpectedNull("userUsername", "userUsername", reader) }
                3 -> { userAvatarUrl = nullableStringAdapter.fromJson(reader) }
                4 -> { userEmail = nullableStringAdapter.fromJson(reader) }
                // The bit is cleared even when the value read is null, so an explicit null
                // replaces the default.
                5 -> { userOrganizationId = nullableStringAdapter.fromJson(reader); mask = mask and 0xFFFFFFDF.toInt() }
                6 -> { userOrganizationName = nullableStringAdapter.fromJson(reader); mask = mask and 0xFFFFFFBF.toInt() }
                7 -> { userStaffId = nullableStringAdapter.fromJson(reader); mask = mask and 0xFFFFFF7F.toInt() }
                8 -> { accessToken = stringAdapter.fromJson(reader) ?: throw unexpectedNull("accessToken", "accessToken", reader) }
                9 -> { refreshToken = stringAdapter.fromJson(reader) ?: throw unexpectedNull("refreshToken", "refreshToken", reader) }
                10 -> { expiresAt = stringAdapter.fromJson(reader) ?: throw unexpectedNull("expiresAt", "expiresAt", reader) }
                11 -> { refreshTokenExpiresAt = nullableStringAdapter.fromJson(reader) }
                12 -> { serviceAccess = serviceAccessAdapter.fromJson(reader); mask = mask and 0xFFFFEFFF.toInt() }
            }
        }
        reader.endObject()

        // Every defaulted property was present, so the primary constructor can be used.
        if (mask == 0xFFFFEF1F.toInt()) {
            // Clearing 0x20, 0x40, 0x80 and 0x1000 from all-ones gives exactly 0xFFFFEF1F.
            return StoredSession(
                userId = userId ?: throw missingProperty("userId", "userId", reader),
                userName = userName ?: throw missingProperty("userName", "userName", reader),
                userUsername = userUsername ?: throw missingProperty("userUsername", "userUsername", reader),
                userAvatarUrl = userAvatarUrl, userEmail = userEmail,
                userOrganizationId = userOrganizationId, userOrganizationName = userOrganizationName,
                userStaffId = userStaffId,
                accessToken = accessToken ?: throw missingProperty("accessToken", "accessToken", reader),
                refreshToken = refreshToken ?: throw missingProperty("refreshToken", "refreshToken", reader),
                expiresAt = expiresAt ?: throw missingProperty("expiresAt", "expiresAt", reader),
                refreshTokenExpiresAt = refreshTokenExpiresAt,
                serviceAccess = serviceAccess
            )
        }

        // Reached when any defaulted key was absent; for example, JSON without serviceAccess
        // leaves bit 12 set, giving 0xFFFFFF1F. The parameter types list the properties, then the
        // mask int, then the marker.
        val constructor = cachedConstructor ?: StoredSession::class.java.getDeclaredConstructor(
            String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            StoredServiceAccess::class.java,
            Int::class.javaPrimitiveType, DEFAULT_CONSTRUCTOR_MARKER
        ).also { cachedConstructor = it }

        // The constructor uses the declared default for each defaulted parameter whose bit is
        // still set. Required values are still checked first, and the trailing null fills the
        // marker slot.
        return constructor.newInstance(
            userId ?: throw missingProperty("userId", "userId", reader),
            userName ?: throw missingProperty("userName", "userName", reader),
            userUsername ?: throw missingProperty("userUsername", "userUsername", reader),
            userAvatarUrl, userEmail, userOrganizationId, userOrganizationName, userStaffId,
            accessToken ?: throw missingProperty("accessToken", "accessToken", reader),
            refreshToken ?: throw missingProperty("refreshToken", "refreshToken", reader),
            expiresAt ?: throw missingProperty("expiresAt", "expiresAt", reader),
            refreshTokenExpiresAt, serviceAccess, mask, null
        )
    }

    /**
     * A null value throws rather than writing JSON null. Callers that need null support wrap the
     * adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: StoredSession?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("userId"); stringAdapter.toJson(writer, value.userId)
        writer.name("userName"); stringAdapter.toJson(writer, value.userName)
        writer.name("userUsername"); stringAdapter.toJson(writer, value.userUsername)
        // Nulls go through the writer's nullValue. Whether the key then appears depends on the
        // writer's serializeNulls setting.
        writer.name("userAvatarUrl"); nullableStringAdapter.toJson(writer, value.userAvatarUrl)
        writer.name("userEmail"); nullableStringAdapter.toJson(writer, value.userEmail)
        writer.name("userOrganizationId"); nullableStringAdapter.toJson(writer, value.userOrganizationId)
        writer.name("userOrganizationName"); nullableStringAdapter.toJson(writer, value.userOrganizationName)
        writer.name("userStaffId"); nullableStringAdapter.toJson(writer, value.userStaffId)
        writer.name("accessToken"); stringAdapter.toJson(writer, value.accessToken)
        writer.name("refreshToken"); stringAdapter.toJson(writer, value.refreshToken)
        writer.name("expiresAt"); stringAdapter.toJson(writer, value.expiresAt)
        writer.name("refreshTokenExpiresAt"); nullableStringAdapter.toJson(writer, value.refreshTokenExpiresAt)
        writer.name("serviceAccess"); serviceAccessAdapter.toJson(writer, value.serviceAccess)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(StoredSession)"
}
