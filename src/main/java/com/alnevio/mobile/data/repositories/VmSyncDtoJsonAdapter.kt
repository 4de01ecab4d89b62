/*
 * Reads and writes VmSyncDto as a JSON object with the keys revision, state, state_sequence_num,
 * expected_turn_count and first_screen_turns. fromJson collects the keys in any order. A null for
 * a required field fails as soon as it is read, and a missing one fails after the object closes.
 * VmSyncDto declares no defaults, so construction is always a direct constructor call.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class VmSyncDtoJsonAdapter(moshi: Moshi) : JsonAdapter<VmSyncDto>() {

    /**
     * Names map by position to branches 0 to 4 in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "revision", "state", "state_sequence_num", "expected_turn_count", "first_screen_turns"
    )

    /**
     * This adapter is shared by revision and state; the elvis throws in fromJson make both reject
     * JSON null.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "revision")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "sequence")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "expectedCount")

    private val listOfVmTurnRefDtoAdapter: JsonAdapter<List<VmTurnRefDto>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, VmTurnRefDto::class.java),
        emptySet(), "turns"
    )

    override fun fromJson(reader: JsonReader): VmSyncDto {
        reader.beginObject()

        var revision: String? = null
        var state: String? = null
        var sequence: String? = null
        // The count is boxed so that an absent expected_turn_count can be told apart from a real
        // 0.
        var expectedCount: Int? = null
        var turns: List<VmTurnRefDto>? = null

        // The loop runs until the object closes; unknown keys and their values are skipped, so
        // extra fields do not break parsing.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> revision = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("revision", "revision", reader)
                1 -> state = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("state", "state", reader)
                // sequence stays null whether state_sequence_num is absent or null.
                2 -> sequence = nullableStringAdapter.fromJson(reader)
                3 -> expectedCount = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("expectedCount", "expected_turn_count", reader)
                // An empty first_screen_turns array is accepted; each element goes through the
                // VmTurnRefDto adapter that moshi resolves.
                4 -> turns = listOfVmTurnRefDtoAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("turns", "first_screen_turns", reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()

        if (revision == null) throw Util.missingProperty("revision", "revision", reader)
        if (state == null) throw Util.missingProperty("state", "state", reader)
        if (expectedCount == null) throw Util.missingProperty("expectedCount", "expected_turn_count", reader)
        if (turns == null) throw Util.missingProperty("turns", "first_screen_turns", reader)

        return VmSyncDto(
            revision = revision, state = state, sequence = sequence,
            expectedCount = expectedCount, turns = turns
        )
    }

    override fun toJson(writer: JsonWriter, value: VmSyncDto?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        // Keys are written in fixed order; whether a null sequence appears depends on the writer's
        // serializeNulls setting.
        writer.beginObject()
        writer.name("revision"); stringAdapter.toJson(writer, value.revision)
        writer.name("state"); stringAdapter.toJson(writer, value.state)
        writer.name("state_sequence_num"); nullableStringAdapter.toJson(writer, value.sequence)
        writer.name("expected_turn_count"); intAdapter.toJson(writer, value.expectedCount)
        writer.name("first_screen_turns"); listOfVmTurnRefDtoAdapter.toJson(writer, value.turns)
        writer.endObject()
    }

    override fun toString(): String {
        // 31 is the exact length of GeneratedJsonAdapter(VmSyncDto): 21 + 9 + 1.
        return buildString(31) {
            append("GeneratedJsonAdapter(").append("VmSyncDto").append(')')
        }
    }
}
