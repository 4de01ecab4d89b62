/*
 * Converts LocalAutomationOperation to and from a JSON object keyed by its Kotlin property names.
 * fromJson reads keys in any order into nullable locals and throws on a JSON null for any
 * non-nullable property. It also clears one bit of an Int mask for each defaulted property it
 * sees. If all nine defaulted properties were read, it calls the primary constructor. Otherwise it
 * reflectively calls the constructor that takes the mask and fills in the absent defaults, caching
 * that constructor in a volatile field. Either path throws when one of the five required
 * properties is missing, and toJson writes all fifteen properties.
 */
package com.alnevio.mobile.features.sessions.automations

import app.automation.SendStatus
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LocalAutomationOperationJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LocalAutomationOperation>() {

    /**
     * Holds the defaults constructor after its first lookup, so the reflection runs once per
     * adapter instance. It is volatile so that a value stored by one thread is seen by the others,
     * and threads racing on the first call each store an equal constructor.
     */
    @Volatile
    private var constructorRef: Constructor<LocalAutomationOperation>? = null

    /**
     * Positions in this list are the indices selectName returns. Positions 6 through 14 must
     * therefore stay aligned with the mask bits 1 shl 6 through 1 shl 14 and with the
     * constructor's parameter order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "requestId",
            "environmentId",
            "taskId",
            "action",
            "requestBody",
            "createdAt",
            "firstExpiresAt",
            "phase",
            "errorCode",
            "resultingTaskId",
            "resultingRevision",
            "attempt",
            "replica",
            "replicaConfirmed",
            "reconcileReadCount",
        )

    /**
     * This adapter and nullableStringAdapter ask Moshi for the same String type, and the last
     * argument only names a field. Whether a null is accepted is decided by the check after each
     * read, not by which adapter is used.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "requestId",
        )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "taskId",
        )

    /**
     * Primitive long for createdAt, while the nullable resultingRevision uses the boxed type
     * below.
     */
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(
            kotlin.Long::class.javaPrimitiveType!!,
            emptySet(),
            "createdAt",
        )

    private val phaseAdapter: JsonAdapter<SendStatus> =
        moshi.adapter(
            SendStatus::class.java,
            emptySet(),
            "phase",
        )

    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter(
            Long::class.javaObjectType,
            emptySet(),
            "resultingRevision",
        )

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(
            kotlin.Int::class.javaPrimitiveType!!,
            emptySet(),
            "attempt",
        )

    private val mapAdapter: JsonAdapter<Map<String, Any>?> =
        moshi.adapter(
            Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java),
            emptySet(),
            "replica",
        )

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(
            kotlin.Boolean::class.javaPrimitiveType!!,
            emptySet(),
            "replicaConfirmed",
        )

    /**
     * Each required property stays null until it is read, so null is what marks a missing key.
     * Unknown keys are skipped, and a repeated key overwrites the earlier value.
     */
    override fun fromJson(reader: JsonReader): LocalAutomationOperation {
        var requestIdValue: String? = null
        var environmentIdValue: String? = null
        var taskIdValue: String? = null
        var actionValue: String? = null
        var requestBodyValue: String? = null
        var createdAtValue: Long? = null
        var firstExpiresAtValue: String? = null
        var phaseValue: SendStatus? = null
        var errorCodeValue: String? = null
        var resultingTaskIdValue: String? = null
        var resultingRevisionValue: Long? = null
        // These three start at 0 and false rather than null because they reach primitive
        // parameters in the reflective call. When their key is absent, the set mask bit makes the
        // constructor ignore them. For example, JSON without attempt leaves attemptValue at 0 and
        // bit 0x800 set, so the object gets the declared attempt = 1.
        var attemptValue: Int? = 0
        var replicaValue: Map<String, Any>? = null
        var replicaConfirmedValue: Boolean? = false
        var reconcileReadCountValue: Int? = 0
        // A cleared bit marks a parameter with a default value that was read from the JSON
        var mask = -1
        // The mask starts with every bit set, so every defaulted parameter uses its default until
        // read; bits 6 to 14 match the positions of the nine defaulted properties.
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Names not in options are dropped together with their values, so extra keys
                    // do not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    requestIdValue = stringAdapter.fromJson(reader)
                    if (requestIdValue == null) {
                        throw Util.unexpectedNull("requestId", "requestId", reader)
                    }
                }
                1 -> {
                    environmentIdValue = stringAdapter.fromJson(reader)
                    if (environmentIdValue == null) {
                        throw Util.unexpectedNull("environmentId", "environmentId", reader)
                    }
                }
                2 -> {
                    // taskId has no default and so no mask bit: an explicit null and an absent key
                    // both leave it null.
                    taskIdValue = nullableStringAdapter.fromJson(reader)
                }
                3 -> {
                    actionValue = stringAdapter.fromJson(reader)
                    if (actionValue == null) {
                        throw Util.unexpectedNull("action", "action", reader)
                    }
                }
                4 -> {
                    requestBodyValue = stringAdapter.fromJson(reader)
                    if (requestBodyValue == null) {
                        throw Util.unexpectedNull("requestBody", "requestBody", reader)
                    }
                }
                5 -> {
                    createdAtValue = longAdapter.fromJson(reader)
                    if (createdAtValue == null) {
                        throw Util.unexpectedNull("createdAt", "createdAt", reader)
                    }
                }
                6 -> {
                    firstExpiresAtValue = nullableStringAdapter.fromJson(reader)
                    // The bit is cleared even for an explicit JSON null, so that null is kept
                    // rather than replaced by the default.
                    mask = mask and 0x40.inv()
                }
                7 -> {
                    phaseValue = phaseAdapter.fromJson(reader)
                    // A null phase throws even though phase has a default. Only an absent key
                    // falls back to SENDING, and the same holds for attempt, replicaConfirmed and
                    // reconcileReadCount.
                    if (phaseValue == null) {
                        throw Util.unexpectedNull("phase", "phase", reader)
                    }
                    mask = mask and 0x80.inv()
                }
                8 -> {
                    errorCodeValue = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x100.inv()
                }
                9 -> {
                    resultingTaskIdValue = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x200.inv()
                }
                10 -> {
                    resultingRevisionValue = nullableLongAdapter.fromJson(reader)
                    mask = mask and 0x400.inv()
                }
                11 -> {
                    attemptValue = intAdapter.fromJson(reader)
                    if (attemptValue == null) {
                        throw Util.unexpectedNull("attempt", "attempt", reader)
                    }
                    mask = mask and 0x800.inv()
                }
                12 -> {
                    replicaValue = mapAdapter.fromJson(reader)
                    mask = mask and 0x1000.inv()
                }
                13 -> {
                    replicaConfirmedValue = booleanAdapter.fromJson(reader)
                    if (replicaConfirmedValue == null) {
                        throw Util.unexpectedNull("replicaConfirmed", "replicaConfirmed", reader)
                    }
                    mask = mask and 0x2000.inv()
                }
                14 -> {
                    reconcileReadCountValue = intAdapter.fromJson(reader)
                    if (reconcileReadCountValue == null) {
                        throw Util.unexpectedNull("reconcileReadCount", "reconcileReadCount", reader)
                    }
                    mask = mask and 0x4000.inv()
                }
            }
        }
        reader.endObject()

        // Every parameter with a default value was present, so the primary constructor is used directly
        if (mask == -32705) {
            // This branch is taken only when bits 0x40 through 0x4000, together 0x7FC0 or 32704,
            // were all cleared, since -1 minus 32704 is -32705. The mask says nothing about the
            // five required properties, so each is still checked here.
            if (requestIdValue == null) {
                throw Util.missingProperty("requestId", "requestId", reader)
            }
            if (environmentIdValue == null) {
                throw Util.missingProperty("environmentId", "environmentId", reader)
            }
            if (actionValue == null) {
                throw Util.missingProperty("action", "action", reader)
            }
            if (requestBodyValue == null) {
                throw Util.missingProperty("requestBody", "requestBody", reader)
            }
            if (createdAtValue == null) {
                throw Util.missingProperty("createdAt", "createdAt", reader)
            }

            // These casts hold because each of their bits was cleared only after a read that threw
            // on null.
            return LocalAutomationOperation(
                requestId = requestIdValue,
                environmentId = environmentIdValue,
                taskId = taskIdValue,
                action = actionValue,
                requestBody = requestBodyValue,
                createdAt = createdAtValue,
                firstExpiresAt = firstExpiresAtValue,
                phase = phaseValue as SendStatus,
                errorCode = errorCodeValue,
                resultingTaskId = resultingTaskIdValue,
                resultingRevision = resultingRevisionValue,
                attempt = attemptValue as Int,
                replica = replicaValue,
                replicaConfirmed = replicaConfirmedValue as Boolean,
                reconcileReadCount = reconcileReadCountValue as Int,
            )
        }

        // Otherwise the synthetic defaults constructor fills in the parameters that were absent
        val localConstructor: Constructor<LocalAutomationOperation> = constructorRef
            ?: LocalAutomationOperation::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Long::class.javaPrimitiveType,
                String::class.java,
                SendStatus::class.java,
                String::class.java,
                String::class.java,
                Long::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Map::class.java,
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }

        // Required properties are checked after the constructor lookup, so a payload missing one
        // of them still performs the lookup on a first call. It then throws here just as on the
        // fast path.
        if (requestIdValue == null) {
            throw Util.missingProperty("requestId", "requestId", reader)
        }
        if (environmentIdValue == null) {
            throw Util.missingProperty("environmentId", "environmentId", reader)
        }
        if (actionValue == null) {
            throw Util.missingProperty("action", "action", reader)
        }
        if (requestBodyValue == null) {
            throw Util.missingProperty("requestBody", "requestBody", reader)
        }
        if (createdAtValue == null) {
            throw Util.missingProperty("createdAt", "createdAt", reader)
        }

        // Arguments follow the lookup's parameter list: the fifteen properties in declaration
        // order, then the mask, then null for the marker parameter. For each set bit among 6 to
        // 14, the Kotlin defaults constructor ignores the passed value and uses the declared
        // default. The other set bits belong to parameters without defaults and change nothing.
        // Example: a payload with only the five required keys leaves mask at -1, giving phase
        // SENDING, attempt 1, replicaConfirmed false and reconcileReadCount 0.
        return localConstructor.newInstance(
            requestIdValue,
            environmentIdValue,
            taskIdValue,
            actionValue,
            requestBodyValue,
            createdAtValue,
            firstExpiresAtValue,
            phaseValue,
            errorCodeValue,
            resultingTaskIdValue,
            resultingRevisionValue,
            attemptValue,
            replicaValue,
            replicaConfirmedValue,
            reconcileReadCountValue,
            mask,
            null,
        )
    }

    /**
     * Writes all fifteen keys in declaration order, whatever order they were read in. A null in a
     * nullable property is handed to its nullable adapter rather than skipped here.
     */
    override fun toJson(writer: JsonWriter, value: LocalAutomationOperation?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("requestId")
        stringAdapter.toJson(writer, value.requestId)
        writer.name("environmentId")
        stringAdapter.toJson(writer, value.environmentId)
        writer.name("taskId")
        nullableStringAdapter.toJson(writer, value.taskId)
        writer.name("action")
        stringAdapter.toJson(writer, value.action)
        writer.name("requestBody")
        stringAdapter.toJson(writer, value.requestBody)
        writer.name("createdAt")
        longAdapter.toJson(writer, value.createdAt)
        writer.name("firstExpiresAt")
        nullableStringAdapter.toJson(writer, value.firstExpiresAt)
        writer.name("phase")
        phaseAdapter.toJson(writer, value.phase)
        writer.name("errorCode")
        nullableStringAdapter.toJson(writer, value.errorCode)
        writer.name("resultingTaskId")
        nullableStringAdapter.toJson(writer, value.resultingTaskId)
        writer.name("resultingRevision")
        nullableLongAdapter.toJson(writer, value.resultingRevision)
        writer.name("attempt")
        intAdapter.toJson(writer, value.attempt)
        writer.name("replica")
        mapAdapter.toJson(writer, value.replica)
        writer.name("replicaConfirmed")
        booleanAdapter.toJson(writer, value.replicaConfirmed)
        writer.name("reconcileReadCount")
        intAdapter.toJson(writer, value.reconcileReadCount)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity 46 is the exact length of the fixed text appended.
        return buildString(46) { append("GeneratedJsonAdapter(LocalAutomationOperation)") }
    }
}
