/*
 * Converts a glasses pairing response to and from a JSON object with four required strings and an
 * optional nested device object. fromJson reads keys in any order, keeps the last value seen for
 * each key and skips unknown keys. It hands the device object to a separate adapter obtained from
 * Moshi. After the object closes, a bit mask records whether device appeared, which decides
 * between the plain constructor and a cached reflective call to the synthetic default constructor.
 * toJson writes all five keys in a fixed order, and the status is kept as a raw string in both
 * directions.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GlassesPairingResponseDTOJsonAdapter(moshi: Moshi) : JsonAdapter<GlassesPairingResponseDTO>(
) {
    /**
     * The when branches in fromJson rely on this order: indexes 0 to 3 are the required strings
     * and 4 is device.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("pairing_id", "ticket", "expires_at", "status", "device")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "pairingId")
    /**
     * The nested object is decoded by whatever adapter Moshi resolves for the device DTO; the
     * result is stored without a null check because device is nullable.
     */
    private val deviceAdapter: JsonAdapter<GlassesPairingDeviceDTO?> =
        moshi.adapter(GlassesPairingDeviceDTO::class.java, emptySet(), "device")

    /**
     * Lazily filled on the first input that lacks device; Volatile makes the cached constructor
     * visible across threads.
     */
    @Volatile
    private var constructorRef: Constructor<GlassesPairingResponseDTO>? = null

    override fun toString(): String =
        buildString(47) { append("GeneratedJsonAdapter(GlassesPairingResponseDTO)") }

    override fun fromJson(reader: JsonReader): GlassesPairingResponseDTO {
        reader.beginObject()
        var pairingId: String? = null
        var ticket: String? = null
        var expiresAt: String? = null
        var pairingStatus: String? = null
        var device: GlassesPairingDeviceDTO? = null
        // device is the fifth constructor parameter (index 4), so its default bit has the value
        // 16; -1 starts with every parameter marked as defaulted.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> pairingId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("pairingId", "pairing_id", reader)

                1 -> ticket = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("ticket", "ticket", reader)

                2 -> expiresAt = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("expiresAt", "expires_at", reader)

                3 -> pairingStatus = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("status", "status", reader)

                4 -> {
                    device = deviceAdapter.fromJson(reader)
                    // -1 and -17 gives -17, which clears only the device bit, even when the JSON
                    // value is null.
                    mask = mask and -17
                }

                else -> {
                    // An unmatched name is still pending after selectName, so it is skipped before
                    // its value; a nested value is skipped whole.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A mask of -17 means device appeared, so every argument is known and the plain
        // constructor is used.
        if (mask == -17) {
            return GlassesPairingResponseDTO(
                pairingId = pairingId ?: throw Util.missingProperty(
                    "pairingId", "pairing_id", reader
                ), ticket = ticket
                    ?: throw Util.missingProperty("ticket", "ticket", reader),
                expiresAt = expiresAt ?: throw Util.missingProperty(
                    "expiresAt", "expires_at", reader
                ), status = pairingStatus
                    ?: throw Util.missingProperty(
                        "status", "status", reader
                    ), device = device
            )
        } else {
            // The signature is the five properties, the Int mask and a marker slot that receives
            // null; with mask -1 the class's own device default is applied.
            val constructorRef_ = constructorRef ?: GlassesPairingResponseDTO::class.java
                .getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    GlassesPairingDeviceDTO::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }

            return constructorRef_.newInstance(
                pairingId ?: throw Util.missingProperty(
                    "pairingId", "pairing_id", reader
                ), ticket ?: throw Util.missingProperty("ticket", "ticket", reader),
                expiresAt ?: throw Util.missingProperty(
                    "expiresAt", "expires_at", reader
                ), pairingStatus ?: throw Util.missingProperty(
                    "status", "status", reader
                ),
                device, mask, null
            )
        }
    }

    override fun toJson(
        writer: JsonWriter, value: GlassesPairingResponseDTO?
    ) {
        // A null top-level value is refused; nullable values need the nullSafe wrapper the message
        // names.
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("pairing_id")
        stringAdapter.toJson(writer, value.pairingId)

        writer.name("ticket")
        stringAdapter.toJson(writer, value.ticket)

        writer.name("expires_at")
        stringAdapter.toJson(writer, value.expiresAt)

        writer.name("status")
        stringAdapter.toJson(writer, value.status)

        writer.name("device")
        // The device key is always emitted and its value, null included, is delegated to the
        // device adapter.
        deviceAdapter.toJson(writer, value.device)
        writer.endObject()
    }
}
