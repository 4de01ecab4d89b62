/*
 * Converts between JSON objects and EnvironmentDTO using Moshi, mapping 17 snake_case JSON names
 * onto the DTO's properties. fromJson reads the names in any order and enforces non-null id, name,
 * type and mobile_visible. For names whose parameter has a default, it clears a mask bit. The mask
 * then selects the primary constructor or the reflective defaults constructor, which is cached
 * after its first lookup. toJson writes all 17 names back in the options order.
 */
package com.alnevio.mobile.data.repositories

import com.alnevio.mobile.domain.entities.RemoteDeviceSummary
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EnvironmentDTOJsonAdapter(moshi: Moshi) : JsonAdapter<EnvironmentDTO>() {
    @Volatile
    var constructorCache: Constructor<EnvironmentDTO>? = null
    /**
     * Index order here drives the when branches in fromJson: indices 0–16. Index i clears bit i of
     * mask2, but only for names whose property has a default.
     */
    val options: JsonReader.Options = JsonReader.Options.of("id", "name", "type", "remote_device_id", "legacy_hostname_key", "legacy_device_name", "device_product", "mobile_visible", "device", "bridge_info", "metadata", "connection_status", "disabled", "max_sessions", "session_count", "created_at", "last_active_at")
    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    /**
     * Same String lookup as stringAdapter. The difference is in fromJson: results from
     * stringAdapter are null-checked, while these are stored as they are.
     */
    val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "remoteDeviceID")
    /**
     * Boolean::class.java is the primitive boolean type, matching the non-null mobileVisible.
     */
    val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "mobileVisible")
    val remoteDeviceSummaryAdapter: JsonAdapter<RemoteDeviceSummary> = moshi.adapter(RemoteDeviceSummary::class.java, emptySet(), "device")
    val bridgeInfoAdapter: JsonAdapter<BridgeInfoDTO> = moshi.adapter(BridgeInfoDTO::class.java, emptySet(), "bridgeInfo")
    val metadataAdapter: JsonAdapter<EnvironmentMetadataDTO> = moshi.adapter(EnvironmentMetadataDTO::class.java, emptySet(), "metadata")
    /**
     * Boxed Boolean so disabled can be null; nullableIntAdapter is likewise boxed for max_sessions
     * and session_count.
     */
    val nullableBooleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "disabled")
    val nullableIntAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType, emptySet(), "maxSessions")

    /**
     * Reads the object in one pass. Required fields fail fast on explicit nulls, and missing
     * required fields are reported only after the whole object has been read.
     */
    override fun fromJson(reader: JsonReader): EnvironmentDTO {
        // Holds mobileVisible; false is only a placeholder. If mobile_visible is absent, bit 7
        // stays set and the defaults constructor substitutes the declared default.
        var bool: Boolean = false
        reader.beginObject()
        // Bits 0–2 (id, name, type) and 9–10 (bridge_info, metadata) are never cleared here; only
        // the twelve names with defaults clear their bits.
        var mask2: Int = -1
        var id: String? = null
        var name: String? = null
        var type: String? = null
        var remoteDeviceID: String? = null
        var legacyHostnameKey: String? = null
        var legacyDeviceName: String? = null
        var deviceProduct: String? = null
        var device: RemoteDeviceSummary? = null
        var bridgeInfo: BridgeInfoDTO? = null
        var metadata: EnvironmentMetadataDTO? = null
        var connectionStatus: String? = null
        var disabled: Boolean? = null
        var maxSessions: Int? = null
        var sessionCount: Int? = null
        var createdAt: String? = null
        var lastActiveAt: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown name is skipped with its value so the next iteration starts at
                    // the following name.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    // An explicit JSON null for a required field throws unexpectedNull, naming
                    // both the Kotlin property and the JSON name. An absent field is caught later
                    // by missingProperty.
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                1 -> {
                    name = stringAdapter.fromJson(reader)
                    if (name == null) {
                        throw Util.unexpectedNull("name", "name", reader)
                    }
                }
                2 -> {
                    type = stringAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                }
                3 -> {
                    remoteDeviceID = nullableStringAdapter.fromJson(reader)
                    mask2 = mask2 and 8.inv()
                }
                4 -> {
                    legacyHostnameKey = nullableStringAdapter.fromJson(reader)
                    mask2 = mask2 and 16.inv()
                }
                5 -> {
                    legacyDeviceName = nullableStringAdapter.fromJson(reader)
                    mask2 = mask2 and 32.inv()
                }
                6 -> {
                    deviceProduct = nullableStringAdapter.fromJson(reader)
                    mask2 = mask2 and 64.inv()
                }
                7 -> {
                    // mobile_visible may be absent but not null: a null value throws, while a
                    // present value sets bool and clears bit 7.
                    val invoke = booleanAdapter.fromJson(reader)
                    if (invoke != null) {
                        bool = invoke
                        mask2 = mask2 and 128.inv()
                    } else {
                        throw Util.unexpectedNull("mobileVisible", "mobile_visible", reader)
                    }
                }
                8 -> {
                    device = remoteDeviceSummaryAdapter.fromJson(reader)
                    mask2 = mask2 and 256.inv()
                }
                9 -> {
                    // bridge_info and metadata clear no bit, so they reach either constructor
                    // exactly as read, and null when absent.
                    bridgeInfo = bridgeInfoAdapter.fromJson(reader)
                }
                10 -> {
                    metadata = metadataAdapter.fromJson(reader)
                }
                11 -> {
                    connectionStatus = nullableStringAdapter.fromJson(reader)
                    mask2 = mask2 and 2048.inv()
                }
                12 -> {
                    disabled = nullableBooleanAdapter.fromJson(reader)
                    mask2 = mask2 and 4096.inv()
                }
                13 -> {
                    maxSessions = nullableIntAdapter.fromJson(reader)
                    mask2 = mask2 and 8192.inv()
                }
                14 -> {
                    sessionCount = nullableIntAdapter.fromJson(reader)
                    mask2 = mask2 and 16384.inv()
                }
                15 -> {
                    createdAt = nullableStringAdapter.fromJson(reader)
                    mask2 = mask2 and -32769
                }
                16 -> {
                    lastActiveAt = nullableStringAdapter.fromJson(reader)
                    mask2 = mask2 and -65537
                }
                else -> {
                }
            }
        }
        // Consumes the closing brace before any constructor runs.
        reader.endObject()
        // Every property with a default was present: call the primary constructor directly.
        if (mask2 == -129529) {
            // Reached when mask2 is -129529: the twelve tracked bits (3–8 and 11–16) sum to
            // 129528, and -1 minus that is -129529. Because bits 0–2, 9 and 10 never change, this
            // test asks only whether all twelve defaulted names appeared.
            if (id == null) {
                throw Util.missingProperty("id", "id", reader)
            }
            if (name == null) {
                throw Util.missingProperty("name", "name", reader)
            }
            if (type == null) {
                throw Util.missingProperty("type", "type", reader)
            }
            return EnvironmentDTO(id, name, type, remoteDeviceID, legacyHostnameKey, legacyDeviceName, deviceProduct, bool, device, bridgeInfo, metadata, connectionStatus, disabled, maxSessions, sessionCount, createdAt, lastActiveAt)
        }
        // Otherwise the defaults constructor fills in the properties whose mask bits are still set.
        val ctor: Constructor<EnvironmentDTO> = this.constructorCache
            ?: EnvironmentDTO::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, Boolean::class.javaPrimitiveType, RemoteDeviceSummary::class.java, BridgeInfoDTO::class.java, EnvironmentMetadataDTO::class.java, String::class.java, Boolean::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorCache = it }
        // Required properties have no default, so they are checked on this path too, before the
        // reflective call.
        if (id == null) {
            throw Util.missingProperty("id", "id", reader)
        }
        if (name == null) {
            throw Util.missingProperty("name", "name", reader)
        }
        if (type == null) {
            throw Util.missingProperty("type", "type", reader)
        }
        // Passes mask2 and null for the marker; every parameter whose bit is still set gets its
        // default. For example, JSON with only id, name and type leaves mask2 at -1, so all twelve
        // defaulted properties take their defaults, while bridgeInfo and metadata are null.
        return ctor.newInstance(id, name, type, remoteDeviceID, legacyHostnameKey, legacyDeviceName, deviceProduct, bool, device, bridgeInfo, metadata, connectionStatus, disabled, maxSessions, sessionCount, createdAt, lastActiveAt, mask2, null)
    }

    /**
     * A null top-level value throws. Otherwise all 17 properties are written in options order
     * using the same delegates that fromJson used.
     */
    override fun toJson(writer: JsonWriter, value: EnvironmentDTO?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("id")
            stringAdapter.toJson(writer, value.id)
            writer.name("name")
            stringAdapter.toJson(writer, value.name)
            writer.name("type")
            stringAdapter.toJson(writer, value.type)
            writer.name("remote_device_id")
            nullableStringAdapter.toJson(writer, value.remoteDeviceID)
            writer.name("legacy_hostname_key")
            nullableStringAdapter.toJson(writer, value.legacyHostnameKey)
            writer.name("legacy_device_name")
            nullableStringAdapter.toJson(writer, value.legacyDeviceName)
            writer.name("device_product")
            nullableStringAdapter.toJson(writer, value.deviceProduct)
            writer.name("mobile_visible")
            // Written through the primitive adapter, since mobileVisible is non-null.
            booleanAdapter.toJson(writer, value.mobileVisible)
            writer.name("device")
            remoteDeviceSummaryAdapter.toJson(writer, value.device)
            writer.name("bridge_info")
            bridgeInfoAdapter.toJson(writer, value.bridgeInfo)
            writer.name("metadata")
            metadataAdapter.toJson(writer, value.metadata)
            writer.name("connection_status")
            nullableStringAdapter.toJson(writer, value.connectionStatus)
            writer.name("disabled")
            nullableBooleanAdapter.toJson(writer, value.disabled)
            writer.name("max_sessions")
            nullableIntAdapter.toJson(writer, value.maxSessions)
            writer.name("session_count")
            nullableIntAdapter.toJson(writer, value.sessionCount)
            writer.name("created_at")
            nullableStringAdapter.toJson(writer, value.createdAt)
            writer.name("last_active_at")
            nullableStringAdapter.toJson(writer, value.lastActiveAt)
            writer.endObject()
            return
        }
    }

    /**
     * The capacity 36 matches the text: 21 characters for "GeneratedJsonAdapter(", 14 for
     * "EnvironmentDTO" and 1 for ")".
     */
    override fun toString(): kotlin.String {
        return buildString(36) {
            append("GeneratedJsonAdapter(EnvironmentDTO)")
        }
    }
}
