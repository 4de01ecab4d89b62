/*
 * Converts a ControllerEventsResultResponse to and from a JSON object whose only key is "results".
 * fromJson walks the object's keys and matches each one against the prebuilt options. It sends the
 * "results" array to the list adapter that Moshi builds for ControllerEventsResult and builds the
 * response only after the object is closed. toJson writes that same single key back through the
 * same list adapter.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class ControllerEventsResultResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ControllerEventsResultResponse>() {
    /**
     * The when-branch indices in fromJson come from this order, so index 0 means "results".
     */
    private val options: JsonReader.Options = JsonReader.Options.of("results")

    /**
     * Each array element is decoded by whatever adapter Moshi resolves for ControllerEventsResult.
     */
    private val resultsAdapter: JsonAdapter<List<ControllerEventsResult>> =
        moshi.adapter<List<ControllerEventsResult>>(
            Types.newParameterizedType(List::class.java, ControllerEventsResult::class.java),
            emptySet(),
            "results",
        )

    override fun fromJson(reader: JsonReader): ControllerEventsResultResponse {
        reader.beginObject()
        var results: List<ControllerEventsResult>? = null
        while (reader.hasNext()) {
            // selectName returns the matched option index, or -1 for a name not in options.
            when (reader.selectName(options)) {
                // An explicit JSON null is rejected here. If "results" appears twice, the later
                // value overwrites the earlier one.
                0 -> results =
                    resultsAdapter.fromJson(reader)
                        ?: throw unexpectedNull("results", "results", reader)
                -1 -> {
                    // Unknown keys are consumed together with their value, so extra server fields
                    // do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A body without a "results" key fails here with missingProperty, after the whole object
        // has been read.
        return ControllerEventsResultResponse(
            results =
                results ?: throw missingProperty("results", "results", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: ControllerEventsResultResponse?,
    ) {
        // A null value cannot be written by this adapter itself; callers must use nullSafe() for
        // that.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("results")
        resultsAdapter.toJson(writer, value.results)
        writer.endObject()
    }

    override fun toString(): String = buildString(52) { append("GeneratedJsonAdapter(").append("ControllerEventsResultResponse").append(')') }
}
