/*
 * Converts a CreateSessionRequest to and from JSON using snake_case keys. fromJson collects up to
 * eight values in locals. It also keeps a bitmask that records which defaulted constructor
 * parameters were actually present. When all five defaulted fields appeared, it calls the primary
 * constructor directly. Otherwise it reflects once for the Kotlin synthetic default-arguments
 * constructor, caches it in constructorRef, and passes the mask so that absent fields get their
 * declared defaults. toJson writes every field in a fixed order.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

class CreateSessionRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CreateSessionRequest>() {
    /**
     * Position in this list is the index matched in fromJson's when. Reordering it without
     * renumbering the branches would assign values to the wrong fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "title",
            "environment_id",
            "origin",
            "origin_ref_id",
            "session_context",
            "resources",
            "events",
            "device_context",
        )

    private val titleAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "title")

    /**
     * This nullable String adapter is also reused for origin and originRefId, because all three
     * share the type String?.
     */
    private val environmentIdAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "environmentId")

    private val sessionContextAdapter: JsonAdapter<SessionContextDTO?> =
        moshi.adapter<SessionContextDTO?>(SessionContextDTO::class.java, emptySet(), "sessionContext")

    private val resourcesAdapter: JsonAdapter<List<CreateSessionResource>?> =
        moshi.adapter<List<CreateSessionResource>?>(Types.newParameterizedType(List::class.java, CreateSessionResource::class.java), emptySet(), "resources")

    private val eventsAdapter: JsonAdapter<List<CreateSessionEvent>> =
        moshi.adapter<List<CreateSessionEvent>>(Types.newParameterizedType(List::class.java, CreateSessionEvent::class.java), emptySet(), "events")

    private val deviceContextAdapter: JsonAdapter<DeviceContextDTO?> =
        moshi.adapter<DeviceContextDTO?>(DeviceContextDTO::class.java, emptySet(), "deviceContext")

    /**
     * Starts null and is filled by the first fromJson that needs default handling. Concurrent
     * first calls may each do the lookup, and the last one stored is the one reused.
     */
    @Volatile
    private var constructorRef: Constructor<CreateSessionRequest>? = null

    override fun fromJson(reader: JsonReader): CreateSessionRequest {
        // All locals start null, so a field absent from the JSON reaches the constructor as null
        // unless its mask bit tells the constructor to use the default.
        var title: String? = null
        var environmentId: String? = null
        var origin: String? = null
        var originRefId: String? = null
        var sessionContext: SessionContextDTO? = null
        var resources: List<CreateSessionResource>? = null
        var events: List<CreateSessionEvent>? = null
        var deviceContext: DeviceContextDTO? = null
        // A set bit means the parameter falls back to its default value.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 ->
                    title =
                        titleAdapter.fromJson(reader)
                            ?: throw unexpectedNull("title", "title", reader)
                // environmentId has no default value, so no mask bit is cleared. If the key is
                // absent, the field is simply null.
                1 -> environmentId = environmentIdAdapter.fromJson(reader)
                2 -> {
                    // Bit 2 is origin's parameter position. Clearing it means the value read here,
                    // even an explicit null, replaces the default.
                    origin = environmentIdAdapter.fromJson(reader)
                    mask = mask and 0b0000_0100.inv()
                }
                3 -> {
                    originRefId = environmentIdAdapter.fromJson(reader)
                    mask = mask and 0b0000_1000.inv()
                }
                4 -> {
                    sessionContext = sessionContextAdapter.fromJson(reader)
                    mask = mask and 0b0001_0000.inv()
                }
                5 -> {
                    resources = resourcesAdapter.fromJson(reader)
                    mask = mask and 0b0010_0000.inv()
                }
                // events, like title, has no default and so has no mask bit. Null throws right
                // away, and absence throws after the loop.
                6 ->
                    events =
                        eventsAdapter.fromJson(reader)
                            ?: throw unexpectedNull("events", "events", reader)
                7 -> {
                    deviceContext = deviceContextAdapter.fromJson(reader)
                    mask = mask and 0b1000_0000.inv()
                }
                -1 -> {
                    // Names outside options are skipped with their values and leave the mask
                    // unchanged.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0b1011_1100 has bits 2, 3, 4, 5 and 7 set, one for each defaulted parameter. Equality
        // holds only when every one of those bits was cleared. Example: JSON with all eight keys
        // gives mask = ~0b1011_1100 and takes this direct path. JSON with only title, events and
        // origin clears just bit 2, so it goes to the else branch.
        if (mask == 0b1011_1100.inv()) {
            return CreateSessionRequest(
                title = title ?: throw missingProperty("title", "title", reader),
                environmentId = environmentId,
                origin = origin,
                originRefId = originRefId,
                sessionContext = sessionContext,
                resources = resources,
                events = events ?: throw missingProperty("events", "events", reader),
                deviceContext = deviceContext,
            )
        } else {
            // The lookup matches the synthetic constructor's signature: the eight parameter types,
            // then an int mask, then the default-constructor marker.
            @Suppress("UNCHECKED_CAST")
            val localConstructor =
                constructorRef
                    ?: CreateSessionRequest::class.java
                        .getDeclaredConstructor(
                            String::class.java, String::class.java,
                            String::class.java,
                            String::class.java,
                            SessionContextDTO::class.java,
                            List::class.java,
                            List::class.java,
                            DeviceContextDTO::class.java,
                            Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER,
                        ).also { constructorRef = it }
            // Any set bit among 3, 4, 5 and 7 makes the synthetic constructor use that parameter's
            // declared default. The trailing null fills the marker slot. Required fields are still
            // checked here with missingProperty.
            return localConstructor.newInstance(
                title ?: throw missingProperty("title", "title", reader),
                environmentId,
                origin,
                originRefId,
                sessionContext,
                resources,
                events ?: throw missingProperty("events", "events", reader),
                deviceContext,
                mask,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: CreateSessionRequest?,
    ) {
        // Null requests must go through nullSafe() instead.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All eight keys are written in declaration order. Whether null-valued ones appear in the
        // output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("title")
        titleAdapter.toJson(writer, value.title)
        writer.name("environment_id")
        environmentIdAdapter.toJson(writer, value.environmentId)
        writer.name("origin")
        environmentIdAdapter.toJson(writer, value.origin)
        writer.name("origin_ref_id")
        environmentIdAdapter.toJson(writer, value.originRefId)
        writer.name("session_context")
        sessionContextAdapter.toJson(writer, value.sessionContext)
        writer.name("resources")
        resourcesAdapter.toJson(writer, value.resources)
        writer.name("events")
        eventsAdapter.toJson(writer, value.events)
        writer.name("device_context")
        deviceContextAdapter.toJson(writer, value.deviceContext)
        writer.endObject()
    }

    override fun toString(): String = buildString(42) { append("GeneratedJsonAdapter(").append("CreateSessionRequest").append(')') }
}
