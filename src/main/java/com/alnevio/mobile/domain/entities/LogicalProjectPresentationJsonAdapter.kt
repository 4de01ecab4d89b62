/*
 * Converts LogicalProjectPresentation to and from JSON with a Moshi streaming reader and writer.
 * Nested device, path and workspace-name-source values go to adapters obtained from the Moshi
 * instance at construction, so their own decoding rules apply inside this object. fromJson records
 * which of the eight keys appeared in a bit mask. It then builds the result with the primary
 * constructor when all appeared, or otherwise with a reflectively found defaults constructor that
 * is cached across calls.
 */
package com.alnevio.mobile.domain.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class LogicalProjectPresentationJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LogicalProjectPresentation>() {
    /**
     * Each name's index is both its when branch and its bit in fromJson: index n clears the bit
     * with value 2^n, so product is 1 and workspace_name_source is 128.
     */
    private val options =
        JsonReader.Options.of(
            "product",
            "grouping_basis",
            "device",
            "workspace_name",
            "path",
            "workspace_host_kind",
            "workspaceTargetDeviceName",
            "workspace_name_source",
        )

    /**
     * The same String adapter handles all five string properties, for both reading and writing.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "product")

    private val deviceSummaryAdapter = moshi.adapter<RemoteDeviceSummary>(RemoteDeviceSummary::class.java, emptySet(), "device")

    private val pathAdapter = moshi.adapter<LogicalProjectPath>(LogicalProjectPath::class.java, emptySet(), "path")

    private val workspaceNameSourceAdapter =
        moshi.adapter<WorkspaceNameSource>(
            WorkspaceNameSource::class.java,
            emptySet(),
            "workspaceNameSource",
        )

    @Volatile
    private var constructor: Constructor<LogicalProjectPresentation>? = null

    override fun fromJson(reader: JsonReader): LogicalProjectPresentation {
        var result: LogicalProjectPresentation?
        // Each present property clears its bit; the synthetic constructor fills in defaults for the rest.
        var resultsBitField = -1
        reader.beginObject()

        var product: String? = null
        var groupingBasis: String? = null
        var device: RemoteDeviceSummary? = null
        var workspaceName: String? = null
        var path: LogicalProjectPath? = null
        var workspaceHostKind: String? = null
        var workspaceTargetDeviceName: String? = null
        var workspaceNameSource: WorkspaceNameSource? = null
        // Unknown keys are skipped, name and value; a repeated key overwrites the earlier value,
        // and clearing its bit again changes nothing.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    product = stringAdapter.fromJson(reader)
                    resultsBitField = resultsBitField and 1.inv()
                }

                1 -> {
                    groupingBasis = stringAdapter.fromJson(reader)
                    resultsBitField = resultsBitField and 2.inv()
                }

                2 -> {
                    device = deviceSummaryAdapter.fromJson(reader)
                    resultsBitField = resultsBitField and 4.inv()
                }

                3 -> {
                    workspaceName = stringAdapter.fromJson(reader)
                    resultsBitField = resultsBitField and 8.inv()
                }

                4 -> {
                    path = pathAdapter.fromJson(reader)
                    resultsBitField = resultsBitField and 16.inv()
                }

                5 -> {
                    workspaceHostKind = stringAdapter.fromJson(reader)
                    resultsBitField = resultsBitField and 32.inv()
                }

                6 -> {
                    workspaceTargetDeviceName = stringAdapter.fromJson(reader)
                    resultsBitField = resultsBitField and 64.inv()
                }

                7 -> {
                    workspaceNameSource = workspaceNameSourceAdapter.fromJson(reader)
                    resultsBitField = resultsBitField and 128.inv()
                }
            }
        }
        reader.endObject()
        // Clearing the eight low bits of -1 gives -256, meaning every key was present, so the
        // plain constructor takes all values as read, including explicit nulls.
        if (resultsBitField == -256) {
            result =
                LogicalProjectPresentation(
                    product = product,
                    groupingBasis = groupingBasis,
                    device = device,
                    workspaceName = workspaceName,
                    path = path,
                    workspaceHostKind = workspaceHostKind,
                    workspaceTargetDeviceName = workspaceTargetDeviceName,
                    workspaceNameSource = workspaceNameSource,
                )
        } else {
            // Example: JSON with only product and path clears bits 1 and 16, giving -18; the bits
            // still set for the other six tell the synthetic constructor to use their defaults.
            var localConstructor: Constructor<LogicalProjectPresentation>? = this.constructor
            if (localConstructor == null) {
                // The parameter list must follow the property order of LogicalProjectPresentation,
                // then the Int mask and the default-constructor marker. Any change to the class's
                // properties needs a matching change here and in newInstance.
                localConstructor =
                    LogicalProjectPresentation::class.java.getDeclaredConstructor(
                        String::class.java,
                        String::class.java,
                        RemoteDeviceSummary::class.java,
                        String::class.java,
                        LogicalProjectPath::class.java,
                        String::class.java,
                        String::class.java,
                        WorkspaceNameSource::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    )
                this.constructor = localConstructor
            }
            // No property is required, so no missing-property check precedes construction; the
            // trailing null fills the marker parameter.
            result =
                localConstructor.newInstance(
                    product,
                    groupingBasis,
                    device,
                    workspaceName,
                    path,
                    workspaceHostKind,
                    workspaceTargetDeviceName,
                    workspaceNameSource,
                    resultsBitField,
                    null,
                )
        }
        return result
    }

    override fun toJson(
        writer: JsonWriter,
        value: LogicalProjectPresentation?,
    ) {
        // A null instance is rejected rather than written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Keys are written in options order, each value going through the same adapter fromJson
        // uses, so a decoded object encodes back under the same names.
        writer.beginObject()
        writer.name("product")
        stringAdapter.toJson(writer, value.product)
        writer.name("grouping_basis")
        stringAdapter.toJson(writer, value.groupingBasis)
        writer.name("device")
        deviceSummaryAdapter.toJson(writer, value.device)
        writer.name("workspace_name")
        stringAdapter.toJson(writer, value.workspaceName)
        writer.name("path")
        pathAdapter.toJson(writer, value.path)
        writer.name("workspace_host_kind")
        stringAdapter.toJson(writer, value.workspaceHostKind)
        writer.name("workspaceTargetDeviceName")
        stringAdapter.toJson(writer, value.workspaceTargetDeviceName)
        writer.name("workspace_name_source")
        workspaceNameSourceAdapter.toJson(writer, value.workspaceNameSource)
        writer.endObject()
    }

    /**
     * The capacity 48 matches the length of the appended text.
     */
    override fun toString(): String = buildString(48) { append("GeneratedJsonAdapter(LogicalProjectPresentation)") }
}
