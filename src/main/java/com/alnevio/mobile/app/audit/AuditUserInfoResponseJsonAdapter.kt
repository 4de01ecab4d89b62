/*
 * Reads and writes AuditUserInfoResponse, mapping the organization and staff fields to their
 * snake_case keys. fromJson fills one local per field. It treats a JSON null for id, name or
 * username as an error but accepts null for the five optional fields, and it clears a bit in
 * bitMask for each optional field it reads. After the object closes, the mask decides between the
 * primary constructor and a cached reflective defaults constructor. In both paths a missing
 * required field throws missingProperty. toJson writes all eight fields in declaration order.
 */
package com.alnevio.mobile.app.audit

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.DEFAULT_CONSTRUCTOR_MARKER
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

class AuditUserInfoResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AuditUserInfoResponse>() {
    /**
     * Filled by the first fromJson call that leaves some optional field unread, so later calls of
     * that kind skip the reflective lookup.
     */
    @Volatile
    var constructorRef: Constructor<AuditUserInfoResponse>? = null

    val options: JsonReader.Options =
        JsonReader.Options.of(
            "id",
            "name",
            "username",
            "avatar",
            "email",
            "organization_id",
            "organization_name",
            "staff_id",
        )

    /**
     * Both adapters come from the same String lookup; fromJson rejects a null from this one for
     * the required fields but keeps nulls read through nullableStringAdapter.
     */
    val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "id",
        )

    val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "avatar",
        )

    override fun fromJson(reader: JsonReader): AuditUserInfoResponse {
        var id: String? = null
        var name: String? = null
        var username: String? = null
        var avatar: String? = null
        var email: String? = null
        var organizationId: String? = null
        var organizationName: String? = null
        var staffId: String? = null
        // A cleared bit marks an optional property that was read; the rest take their defaults.
        var bitMask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // Bits 3 to 7 of the mask stand for avatar through staffId in that order, matching
            // their constructor positions; bits 0 to 2, for the required fields, are never cleared
            // here.
            when (reader.selectName(options)) {
                -1 -> reader.skipName().also { reader.skipValue() }
                0 -> id = stringAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
                1 -> name = stringAdapter.fromJson(reader) ?: throw unexpectedNull("name", "name", reader)
                2 -> username = stringAdapter.fromJson(reader) ?: throw unexpectedNull("username", "username", reader)
                3 -> {
                    // A JSON null here is kept as null and still clears the bit, so it counts as
                    // read rather than defaulted.
                    avatar = nullableStringAdapter.fromJson(reader)
                    bitMask = bitMask and 0xfffffff7.toInt()
                }
                4 -> {
                    email = nullableStringAdapter.fromJson(reader)
                    bitMask = bitMask and 0xffffffef.toInt()
                }
                5 -> {
                    organizationId = nullableStringAdapter.fromJson(reader)
                    bitMask = bitMask and 0xffffffdf.toInt()
                }
                6 -> {
                    organizationName = nullableStringAdapter.fromJson(reader)
                    bitMask = bitMask and 0xffffffbf.toInt()
                }
                7 -> {
                    staffId = nullableStringAdapter.fromJson(reader)
                    bitMask = bitMask and 0xffffff7f.toInt()
                }
            }
        }
        reader.endObject()

        // 0xffffff07 is -1 with bits 3 to 7 cleared (0x08 + 0x10 + 0x20 + 0x40 + 0x80 = 0xf8),
        // meaning all five optional fields appeared and no default is needed.
        return when (bitMask == 0xffffff07.toInt()) {
            true ->
                AuditUserInfoResponse(
                    id = id ?: throw missingProperty("id", "id", reader),
                    name = name ?: throw missingProperty("name", "name", reader),
                    username = username ?: throw missingProperty("username", "username", reader),
                    avatar = avatar,
                    email = email,
                    organizationId = organizationId,
                    organizationName = organizationName,
                    staffId = staffId,
                )
            else -> {
                // Example: with only avatar and email present the mask is 0xffffffe7, so bits 5 to
                // 7 stay set and organizationId, organizationName and staffId take their declared
                // null defaults from this constructor.
                val localConstructor: Constructor<AuditUserInfoResponse> =
                    this.constructorRef
                        ?: AuditUserInfoResponse::class.java
                            .getDeclaredConstructor(
                                String::class.java,
                                String::class.java,
                                String::class.java,
                                String::class.java,
                                String::class.java,
                                String::class.java,
                                String::class.java,
                                String::class.java,
                                Int::class.javaPrimitiveType,
                                DEFAULT_CONSTRUCTOR_MARKER,
                            ).also { this.constructorRef = it }
                // Required fields are checked before the call, so an absent id, name or username
                // fails with missingProperty instead of reaching the constructor.
                localConstructor.newInstance(
                    id ?: throw missingProperty("id", "id", reader),
                    name ?: throw missingProperty("name", "name", reader),
                    username ?: throw missingProperty("username", "username", reader),
                    avatar,
                    email,
                    organizationId,
                    organizationName,
                    staffId,
                    bitMask,
                    null,
                )
            }
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: AuditUserInfoResponse?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("username")
        stringAdapter.toJson(writer, value_.username)
        // Optional values may be null here; whether a null is written or its name is dropped
        // follows the writer's serializeNulls setting.
        writer.name("avatar")
        nullableStringAdapter.toJson(writer, value_.avatar)
        writer.name("email")
        nullableStringAdapter.toJson(writer, value_.email)
        writer.name("organization_id")
        nullableStringAdapter.toJson(writer, value_.organizationId)
        writer.name("organization_name")
        nullableStringAdapter.toJson(writer, value_.organizationName)
        writer.name("staff_id")
        nullableStringAdapter.toJson(writer, value_.staffId)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AuditUserInfoResponse)"
}
