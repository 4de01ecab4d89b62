/*
 * Moshi adapter that only decodes; encoding always throws. It reads a top-level object, takes its
 * "data" array of device objects and builds one PossibleLegacyDesktopDevice per element. Unknown
 * keys at either level are skipped, and any missing required field aborts the whole parse with
 * JsonDataException. Each device's fields go into local variables while its object is read and are
 * checked only after endObject, so key order inside an object does not matter.
 */
package app.session2

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Token
import com.squareup.moshi.JsonWriter
import app.session2.readRequiredString as readRequired

private object CacheRecord : JsonAdapter<PossibleLegacyDesktopDevicesResponse>() {
    private val dataOptions = Options.of("data")
    /**
     * Option indices 0 to 3 match the when branches below; selectName returns -1 for any other
     * name, which goes to the skip branch.
     */
    private val deviceOptions = Options.of("environment_id", "name", "connection_status", "last_active_at")

    override fun fromJson(reader: JsonReader): PossibleLegacyDesktopDevicesResponse {
        var data: Collection<PossibleLegacyDesktopDevice>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(dataOptions)) {
                0 -> {
                    data = buildList {
                        reader.beginArray()
                        while (reader.hasNext()) {
                            var environmentId: String? = null
                            var name: String? = null
                            var connectionStatus: String? = null
                            var lastActiveAt: String? = null
                            // A separate flag is needed because last_active_at may be an explicit
                            // null: {"last_active_at":null} sets the flag and leaves the value
                            // null, while omitting the key leaves the flag false and fails the
                            // check after endObject.
                            var hasLastActiveAt = false
                            reader.beginObject()
                            while (reader.hasNext()) {
                                when (reader.selectName(deviceOptions)) {
                                    0 -> environmentId = reader.readRequired("environment_id")
                                    1 -> name = reader.readRequired("name")
                                    2 -> connectionStatus = reader.readRequired("connection_status")
                                    3 -> {
                                        // Only a JSON string or null is accepted; a number,
                                        // boolean or object throws instead of being converted.
                                        lastActiveAt = when (reader.peek()) {
                                            Token.NULL -> {
                                                reader.nextNull<Unit>()
                                                null
                                            }
                                            Token.STRING -> reader.nextString()
                                            else -> throw JsonDataException("Property last_active_at must be a string or null")
                                        }
                                        hasLastActiveAt = true
                                    }
                                    else -> {
                                        // After selectName returns -1 the name has not been
                                        // consumed, so it must be skipped before its value.
                                        reader.skipName()
                                        reader.skipValue()
                                    }
                                }
                            }
                            reader.endObject()
                            if (!hasLastActiveAt) throw JsonDataException("Required property last_active_at missing")
                            add(
                                PossibleLegacyDesktopDevice(
                                    environmentId = environmentId ?: throw JsonDataException("Required property environment_id missing"),
                                    name = name ?: throw JsonDataException("Required property name missing"),
                                    connectionStatus = connectionStatus ?: throw JsonDataException("Required property connection_status missing"),
                                    lastActiveAt = lastActiveAt,
                                ),
                            )
                        }
                        reader.endArray()
                    }
                }
                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An empty array is accepted and gives an empty list; only a missing "data" key fails. If
        // "data" appears twice, the later array replaces the earlier one.
        return PossibleLegacyDesktopDevicesResponse(data ?: throw JsonDataException("Required property data missing"))
    }

    override fun toJson(
        writer: JsonWriter,
        value: PossibleLegacyDesktopDevicesResponse?,
    ) {
        throw UnsupportedOperationException("Legacy device response encoding is not supported")
    }
}
