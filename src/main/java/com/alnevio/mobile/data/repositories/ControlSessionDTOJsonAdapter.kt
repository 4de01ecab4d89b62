/*
 * Converts ControlSessionDTO to and from a flat JSON object of thirty snake_case keys for Moshi.
 * fromJson reads keys in any order and routes each known one, by its index in options, to an
 * adapter. It keeps the value in a local and clears the matching mask bit for every key except
 * session_id; unknown keys are skipped. After the object closes, session_id must have been seen,
 * and the mask chooses between the plain constructor and the cached Kotlin defaults constructor.
 * toJson writes every property under its key in options order.
 */
package com.alnevio.mobile.data.repositories

import com.alnevio.mobile.domain.entities.RemoteDeviceSummary
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ControlSessionDTOJsonAdapter(moshi: Moshi) : JsonAdapter<ControlSessionDTO>() {
    /**
     * Each name's position is the value selectName returns and the when branch that handles it.
     * For defaultable keys it is also the mask bit: "title" at index 10 clears 1 shl 10 = 1024.
     * Inserting or reordering a name shifts every later branch, bit and constructor slot.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "workspace_name",
        "latest_run",
        "origin_ref_id",
        "remote_device_id",
        "legacy_hostname_key",
        "device_product",
        "mobile_visible",
        "device",
        "session_id",
        "current_sequence_num",
        "title",
        "machine_name",
        "runner_type",
        "origin",
        "connection_status",
        "session_status",
        "worker_status",
        "current_worker_epoch",
        "last_heartbeat_at",
        "last_end_turn_at",
        "environment_id",
        "environment_type",
        "environment_name",
        "created_at",
        "updated_at",
        "unread",
        "pinned",
        "external_metadata",
        "session_context",
        "task_type"
    )

    /**
     * One adapter serves all string properties. Its result goes into String? locals with no null
     * check, so any null it returns is kept as the property value.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet<Annotation?>(), "currentWorkspaceName")

    private val latestRunAdapter: JsonAdapter<SessionMemberRunDTO?> = moshi.adapter<SessionMemberRunDTO?>(
        SessionMemberRunDTO::class.java, emptySet<Annotation?>(), "latestRun"
    )

    /**
     * Built for the boxed Boolean type and shared by mobile_visible and unread, whose results are
     * kept even when null.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter<Boolean?>(
        Boolean::class.javaObjectType, emptySet<Annotation?>(), "mobileVisible"
    )

    private val deviceAdapter: JsonAdapter<RemoteDeviceSummary?> = moshi.adapter<RemoteDeviceSummary?>(
        RemoteDeviceSummary::class.java, emptySet<Annotation?>(), "device"
    )

    private val sessionIdAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet<Annotation?>(), "sessionId")

    private val sequenceNumAdapter: JsonAdapter<Long?> =
        moshi.adapter<Long?>(Long::class.javaObjectType, emptySet<Annotation?>(), "currentSequenceNum")

    private val workerEpochAdapter: JsonAdapter<Int?> =
        moshi.adapter<Int?>(Int::class.javaObjectType, emptySet<Annotation?>(), "currentWorkerEpoch")

    /**
     * Built from Boolean::class.java, which in Kotlin is the primitive boolean class, unlike
     * booleanAdapter. pinned is the only Boolean whose null result is rejected.
     */
    private val pinnedAdapter: JsonAdapter<Boolean?> =
        moshi.adapter<Boolean?>(Boolean::class.java, emptySet<Annotation?>(), "pinned")

    private val externalMetadataAdapter: JsonAdapter<ExternalMetadataDTO?> = moshi.adapter<ExternalMetadataDTO?>(
        ExternalMetadataDTO::class.java, emptySet<Annotation?>(), "externalMetadata"
    )

    private val sessionContextAdapter: JsonAdapter<SessionContextDTO?> = moshi.adapter<SessionContextDTO?>(
        SessionContextDTO::class.java, emptySet<Annotation?>(), "sessionContext"
    )

    @Volatile
    private var constructorRef: Constructor<ControlSessionDTO?>? = null

    override fun fromJson(reader: JsonReader): ControlSessionDTO? {
        var currentWorkspaceName: String? = null
        var latestRun: SessionMemberRunDTO? = null
        var originRefId: String? = null
        var remoteDeviceId: String? = null
        var legacyHostnameKey: String? = null
        var deviceProduct: String? = null
        var mobileVisible: Boolean? = null
        var device: RemoteDeviceSummary? = null
        var sessionId: String? = null
        var currentSequenceNum: Long? = null
        var title: String? = null
        var machineName: String? = null
        var runnerType: String? = null
        var origin: String? = null
        var connectionStatus: String? = null
        var sessionStatus: String? = null
        var workerStatus: String? = null
        var currentWorkerEpoch: Int? = null
        var lastHeartbeatAt: String? = null
        var lastEndTurnAt: String? = null
        var environmentId: String? = null
        var environmentType: String? = null
        var environmentName: String? = null
        var createdAt: String? = null
        var updatedAt: String? = null
        var unread: Boolean? = null
        // Starts as false, not null. When the key is absent, this placeholder is passed into the
        // defaults constructor's primitive boolean slot, where reflection could not unbox a null,
        // and bit 26 makes the constructor use its default instead.
        var pinned: Boolean? = false
        var externalMetadata: ExternalMetadataDTO? = null
        var sessionContext: SessionContextDTO? = null
        var taskType: String? = null

        // A set bit means the parameter was absent and takes its default value.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // A key that is read clears its bit whatever the adapter returns. So a null result
                // is passed to the constructor as null rather than being replaced by the declared
                // default.
                0 -> {
                    currentWorkspaceName = stringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }

                // If a key appears twice, the later value overwrites the earlier one, and clearing
                // an already clear bit changes nothing.
                1 -> {
                    latestRun = latestRunAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }

                2 -> {
                    originRefId = stringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }

                3 -> {
                    remoteDeviceId = stringAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }

                4 -> {
                    legacyHostnameKey = stringAdapter.fromJson(reader)
                    mask = mask and 16.inv()
                }

                5 -> {
                    deviceProduct = stringAdapter.fromJson(reader)
                    mask = mask and 32.inv()
                }

                6 -> {
                    mobileVisible = booleanAdapter.fromJson(reader)
                    mask = mask and 64.inv()
                }

                7 -> {
                    device = deviceAdapter.fromJson(reader)
                    mask = mask and 128.inv()
                }

                // session_id clears no bit, so bit 8 stays set on every path. That is why 0x100 is
                // part of the full-house mask, and the key's presence is checked through the local
                // after the loop.
                8 -> {
                    sessionId = sessionIdAdapter.fromJson(reader)
                    // Because a null result is rejected here, a non-null sessionId after the loop
                    // means the key was seen with a value.
                    if (sessionId == null) {
                        throw Util.unexpectedNull("sessionId", "session_id", reader)
                    }
                }

                9 -> {
                    currentSequenceNum = sequenceNumAdapter.fromJson(reader)
                    mask = mask and 512.inv()
                }

                10 -> {
                    title = stringAdapter.fromJson(reader)
                    mask = mask and 1024.inv()
                }

                11 -> {
                    machineName = stringAdapter.fromJson(reader)
                    mask = mask and 2048.inv()
                }

                12 -> {
                    runnerType = stringAdapter.fromJson(reader)
                    mask = mask and 4096.inv()
                }

                13 -> {
                    origin = stringAdapter.fromJson(reader)
                    mask = mask and 8192.inv()
                }

                14 -> {
                    connectionStatus = stringAdapter.fromJson(reader)
                    mask = mask and 16384.inv()
                }

                15 -> {
                    sessionStatus = stringAdapter.fromJson(reader)
                    mask = mask and 32768.inv()
                }

                16 -> {
                    workerStatus = stringAdapter.fromJson(reader)
                    mask = mask and 65536.inv()
                }

                17 -> {
                    currentWorkerEpoch = workerEpochAdapter.fromJson(reader)
                    mask = mask and 131072.inv()
                }

                18 -> {
                    lastHeartbeatAt = stringAdapter.fromJson(reader)
                    mask = mask and 262144.inv()
                }

                19 -> {
                    lastEndTurnAt = stringAdapter.fromJson(reader)
                    mask = mask and 524288.inv()
                }

                20 -> {
                    environmentId = stringAdapter.fromJson(reader)
                    mask = mask and 1048576.inv()
                }

                21 -> {
                    environmentType = stringAdapter.fromJson(reader)
                    mask = mask and 2097152.inv()
                }

                22 -> {
                    environmentName = stringAdapter.fromJson(reader)
                    mask = mask and 4194304.inv()
                }

                23 -> {
                    createdAt = stringAdapter.fromJson(reader)
                    mask = mask and 8388608.inv()
                }

                24 -> {
                    updatedAt = stringAdapter.fromJson(reader)
                    mask = mask and 16777216.inv()
                }

                25 -> {
                    unread = booleanAdapter.fromJson(reader)
                    mask = mask and 33554432.inv()
                }

                // The non-null check comes before the bit is cleared, so a clear bit 26 guarantees
                // that pinned holds a real value.
                26 -> {
                    pinned = pinnedAdapter.fromJson(reader)
                    if (pinned == null) {
                        throw Util.unexpectedNull("pinned", "pinned", reader)
                    }
                    mask = mask and 67108864.inv()
                }

                27 -> {
                    externalMetadata = externalMetadataAdapter.fromJson(reader)
                    mask = mask and 134217728.inv()
                }

                28 -> {
                    sessionContext = sessionContextAdapter.fromJson(reader)
                    mask = mask and 268435456.inv()
                }

                29 -> {
                    taskType = stringAdapter.fromJson(reader)
                    mask = mask and 536870912.inv()
                }
            }
        }
        reader.endObject()
        // 0xC0000100 keeps bits 8, 30 and 31 set and all others clear, so it matches only when all
        // 29 defaultable keys were present. Bits 30 and 31 are never touched because only bits 0
        // to 29 have parameters. A payload without task_type leaves bit 29 set and takes the else
        // path.
        if (mask == 0xC0000100.toInt()) {
            // session_id has no default, so its absence fails the parse on both paths instead of
            // reaching a constructor.
            if (sessionId == null) {
                throw Util.missingProperty("sessionId", "session_id", reader)
            }
            // pinned!! cannot throw here, since bit 26 is clear only after branch 26 stored a
            // non-null value.
            return ControlSessionDTO(
                currentWorkspaceName,
                latestRun,
                originRefId,
                remoteDeviceId,
                legacyHostnameKey,
                deviceProduct,
                mobileVisible,
                device,
                sessionId,
                currentSequenceNum,
                title,
                machineName,
                runnerType,
                origin,
                connectionStatus,
                sessionStatus,
                workerStatus,
                currentWorkerEpoch,
                lastHeartbeatAt,
                lastEndTurnAt,
                environmentId,
                environmentType,
                environmentName,
                createdAt,
                updatedAt,
                unread,
                pinned!!,
                externalMetadata,
                sessionContext,
                taskType
            )
        } else {
            // Some parameters are missing, so the synthetic defaults constructor is used.
            var localConstructor = constructorRef
            // The type list must match the synthetic constructor exactly: the thirty parameters in
            // constructor order, then the primitive Int mask and the marker class. Boxed types
            // mark nullable properties, and pinned uses the primitive boolean. Any drift makes
            // getDeclaredConstructor throw NoSuchMethodException on the first parse that takes
            // this path.
            if (localConstructor == null) {
                localConstructor = ControlSessionDTO::class.java.getDeclaredConstructor(
                    String::class.java,
                    SessionMemberRunDTO::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Boolean::class.javaObjectType,
                    RemoteDeviceSummary::class.java,
                    String::class.java,
                    Long::class.javaObjectType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaObjectType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Boolean::class.javaObjectType,
                    Boolean::class.java,
                    ExternalMetadataDTO::class.java,
                    SessionContextDTO::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                constructorRef = localConstructor
            }
            if (sessionId != null) {
                // Every argument is passed positionally in the same order as the lookup. Set mask
                // bits make the constructor ignore the placeholders passed for absent keys, and
                // the final null fills the DefaultConstructorMarker slot.
                return localConstructor.newInstance(
                    currentWorkspaceName,
                    latestRun,
                    originRefId,
                    remoteDeviceId,
                    legacyHostnameKey,
                    deviceProduct,
                    mobileVisible,
                    device,
                    sessionId,
                    currentSequenceNum,
                    title,
                    machineName,
                    runnerType,
                    origin,
                    connectionStatus,
                    sessionStatus,
                    workerStatus,
                    currentWorkerEpoch,
                    lastHeartbeatAt,
                    lastEndTurnAt,
                    environmentId,
                    environmentType,
                    environmentName,
                    createdAt,
                    updatedAt,
                    unread,
                    pinned,
                    externalMetadata,
                    sessionContext,
                    taskType,
                    mask,
                    null
                )
            } else {
                // Reached when session_id never appeared. The lookup above has still run and been
                // cached.
                throw Util.missingProperty("sessionId", "session_id", reader)
            }
        }
    }

    /**
     * Writes all thirty keys in options order, each through the same adapter used for reading.
     * Keys that fromJson skipped are not kept, so they do not reappear in the output.
     */
    override fun toJson(writer: JsonWriter, value: ControlSessionDTO?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("workspace_name")
        stringAdapter.toJson(writer, value.currentWorkspaceName)
        writer.name("latest_run")
        latestRunAdapter.toJson(writer, value.latestRun)
        writer.name("origin_ref_id")
        stringAdapter.toJson(writer, value.originRefId)
        writer.name("remote_device_id")
        stringAdapter.toJson(writer, value.remoteDeviceID)
        writer.name("legacy_hostname_key")
        stringAdapter.toJson(writer, value.legacyHostnameKey)
        writer.name("device_product")
        stringAdapter.toJson(writer, value.deviceProduct)
        writer.name("mobile_visible")
        booleanAdapter.toJson(writer, value.mobileVisible)
        writer.name("device")
        deviceAdapter.toJson(writer, value.device)
        writer.name("session_id")
        sessionIdAdapter.toJson(writer, value.sessionId)
        writer.name("current_sequence_num")
        sequenceNumAdapter.toJson(writer, value.currentSequenceNum)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("machine_name")
        stringAdapter.toJson(writer, value.machineName)
        writer.name("runner_type")
        stringAdapter.toJson(writer, value.runnerType)
        writer.name("origin")
        stringAdapter.toJson(writer, value.origin)
        writer.name("connection_status")
        stringAdapter.toJson(writer, value.connectionStatus)
        writer.name("session_status")
        stringAdapter.toJson(writer, value.sessionStatus)
        writer.name("worker_status")
        stringAdapter.toJson(writer, value.workerStatus)
        writer.name("current_worker_epoch")
        workerEpochAdapter.toJson(writer, value.currentWorkerEpoch)
        writer.name("last_heartbeat_at")
        stringAdapter.toJson(writer, value.lastHeartbeatAt)
        writer.name("last_end_turn_at")
        stringAdapter.toJson(writer, value.lastEndTurnAt)
        writer.name("environment_id")
        stringAdapter.toJson(writer, value.environmentId)
        writer.name("environment_type")
        stringAdapter.toJson(writer, value.environmentType)
        writer.name("environment_name")
        stringAdapter.toJson(writer, value.environmentName)
        writer.name("created_at")
        stringAdapter.toJson(writer, value.createdAt)
        writer.name("updated_at")
        stringAdapter.toJson(writer, value.updatedAt)
        writer.name("unread")
        booleanAdapter.toJson(writer, value.unread)
        writer.name("pinned")
        pinnedAdapter.toJson(writer, value.pinned)
        writer.name("external_metadata")
        externalMetadataAdapter.toJson(writer, value.externalMetadata)
        writer.name("session_context")
        sessionContextAdapter.toJson(writer, value.sessionContext)
        writer.name("task_type")
        stringAdapter.toJson(writer, value.taskType)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ControlSessionDTO)"
    }
}
