/*
 * Reads and writes QbotEnvironment as a flat JSON object with snake_case keys. fromJson accepts
 * the keys in any order and stores each one in a nullable local. Once the object closes, it checks
 * the five required values and builds the instance. A bitmask records whether the two optional
 * keys appeared. If both did, the primary constructor is called; otherwise the Kotlin defaults
 * constructor is found once by reflection, cached in a field, and passed the mask so that absent
 * keys take their declared defaults.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class QbotEnvironmentJsonAdapter(moshi: Moshi) : JsonAdapter<QbotEnvironment>() {
    /**
     * The order of names here fixes the indexes that selectName returns in fromJson, so inserting
     * or reordering a name shifts every when branch below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "environment_id",
        "name",
        "is_default",
        "available",
        "project_mode",
        "enabled",
        "workspace_mode"
    )

    /**
     * Shared by the two required strings, id and name.
     */
    private val stringAdapter: JsonAdapter<String>

    /**
     * Shared by isDefault, available and enabled, which are all primitive booleans.
     */
    private val booleanAdapter: JsonAdapter<Boolean>

    /**
     * Has the same String type as stringAdapter, but its reads are not null-checked, because
     * projectMode and workspaceMode accept JSON null.
     */
    private val nullableStringAdapter: JsonAdapter<String?>

    /**
     * Caches the defaults constructor. Volatile makes a lookup done on one thread visible to
     * others, and two threads that race only repeat the reflection lookup.
     */
    @Volatile
    private var constructor: Constructor<QbotEnvironment>? = null

    init {
        this.stringAdapter = moshi.adapter(
            String::class.java,
            emptySet(),
            "id"
        )
        this.booleanAdapter = moshi.adapter(
            Boolean::class.javaPrimitiveType,
            emptySet(),
            "isDefault"
        )
        this.nullableStringAdapter = moshi.adapter(
            String::class.java,
            emptySet(),
            "projectMode"
        )
    }

    override fun fromJson(reader: JsonReader): QbotEnvironment {
        reader.beginObject()
        var id: String? = null
        var name: String? = null
        var isDefault: Boolean? = null
        var available: Boolean? = null
        var projectMode: String? = null
        var enabled: Boolean? = null
        var workspaceMode: String? = null
        // All bits start set. Reading key 4 (project_mode) clears bit 4 (16), and reading key 6
        // (workspace_mode) clears bit 6 (64); these match the parameters' constructor positions.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = this.stringAdapter.fromJson(reader)
                    if (id == null) throw Util.unexpectedNull(
                        "id",
                        "environment_id",
                        reader
                    )
                }
                1 -> {
                    name = this.stringAdapter.fromJson(reader)
                    if (name == null) throw Util.unexpectedNull(
                        "name",
                        "name",
                        reader
                    )
                }
                2 -> {
                    isDefault = this.booleanAdapter.fromJson(reader)
                    if (isDefault == null) throw Util.unexpectedNull(
                        "isDefault",
                        "is_default",
                        reader
                    )
                }
                3 -> {
                    available = this.booleanAdapter.fromJson(reader)
                    if (available == null) throw Util.unexpectedNull(
                        "available",
                        "available",
                        reader
                    )
                }
                4 -> {
                    projectMode = this.nullableStringAdapter.fromJson(reader)
                    // The bit is cleared even when the value read is null, so an explicit null
                    // counts as present.
                    mask0 = mask0 and 16.inv()
                }
                5 -> {
                    enabled = this.booleanAdapter.fromJson(reader)
                    if (enabled == null) throw Util.unexpectedNull(
                        "enabled",
                        "enabled",
                        reader
                    )
                }
                6 -> {
                    workspaceMode = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 64.inv()
                }
            }
        }
        reader.endObject()
        // -1 with bits 16 and 64 cleared gives -1 - 16 - 64 = -81, which means both optional keys
        // were seen and every argument is known.
        return if (mask0 == -81) {
            // The required checks run after endObject, so a missing key is only reported once the
            // whole object has been consumed.
            if (id == null) throw Util.missingProperty("id", "environment_id", reader)
            if (name == null) throw Util.missingProperty("name", "name", reader)
            if (isDefault == null) throw Util.missingProperty("isDefault", "is_default", reader)
            if (available == null) throw Util.missingProperty("available", "available", reader)
            if (enabled == null) throw Util.missingProperty("enabled", "enabled", reader)
            QbotEnvironment(
                id = id,
                name = name,
                isDefault = isDefault,
                available = available,
                projectMode = projectMode,
                enabled = enabled,
                workspaceMode = workspaceMode
            )
        } else {
            // Some optional properties were absent, so the synthetic defaults constructor fills them in
            val localConstructor: Constructor<QbotEnvironment> = this.constructor
                ?: QbotEnvironment::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    String::class.java,
                    Boolean::class.javaPrimitiveType,
                    String::class.java,
                    Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructor = it }
            // Example: a payload with project_mode but no workspace_mode leaves mask0 at -1 and
            // ~16 = -17. Bit 6 is still set, so the constructor gives workspaceMode its default
            // null.
            if (id == null) throw Util.missingProperty("id", "environment_id", reader)
            if (name == null) throw Util.missingProperty("name", "name", reader)
            if (isDefault == null) throw Util.missingProperty("isDefault", "is_default", reader)
            if (available == null) throw Util.missingProperty("available", "available",
                reader
            )
            if (enabled == null) throw Util.missingProperty("enabled", "enabled", reader)
            // The trailing null fills the marker parameter that the defaults constructor requires,
            // and mask0 is boxed because newInstance takes Object arguments.
            localConstructor.newInstance(
                id,
                name,
                isDefault,
                available,
                projectMode,
                enabled,
                workspaceMode,
                Integer.valueOf(mask0),
                null
            )
        }
    }

    /**
     * Passes all seven properties to the writer in a fixed order, the nullable ones through
     * nullableStringAdapter; a null value_ throws instead of being written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: QbotEnvironment?) {
        if (value_ == null) throw NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable values."
        )
        writer.beginObject()
        writer.name("environment_id")
        this.stringAdapter.toJson(writer, value_.id)
        writer.name("name")
        this.stringAdapter.toJson(writer, value_.name)
        writer.name("is_default")
        this.booleanAdapter.toJson(writer, value_.isDefault)
        writer.name("available")
        this.booleanAdapter.toJson(writer, value_.available)
        writer.name("project_mode")
        this.nullableStringAdapter.toJson(writer, value_.projectMode)
        writer.name("enabled")
        this.booleanAdapter.toJson(writer, value_.enabled)
        writer.name("workspace_mode")
        this.nullableStringAdapter.toJson(writer, value_.workspaceMode)
        writer.endObject()
    }

    override fun toString(): String = buildString(37) { append("GeneratedJsonAdapter(QbotEnvironment)") }
}
