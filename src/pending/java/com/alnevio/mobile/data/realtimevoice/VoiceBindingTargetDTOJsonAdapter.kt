package com.alnevio.mobile.data.realtimevoice

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.DEFAULT_CONSTRUCTOR_MARKER
import java.lang.reflect.Constructor

class VoiceBindingTargetDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<VoiceBindingTargetDTO>() {
    /**
     * The indices 0 to 5 follow this order and must stay aligned with the when branches and mask
     * bits.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "kind",
        "execution_type",
        "target_id",
        "workspace_id",
        "repositories",
        "task_id",
    )

    /**
     * One nullable String adapter is shared by all five string properties.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "kind")

    private val repositoriesAdapter: JsonAdapter<List<VoiceBindingRepositoryDTO>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                VoiceBindingRepositoryDTO::class.java,
            ),
            emptySet(),
            "repositories",
        )

    @Volatile
    private var cachedConstructor: Constructor<VoiceBindingTargetDTO>? = null

    override fun fromJson(reader: JsonReader): VoiceBindingTargetDTO {
        reader.beginObject()
        var kind: String? = null
        var executionType: String? = null
        var targetID: String? = null
        var workspaceID: String? = null
        var repositories: List<VoiceBindingRepositoryDTO>? = null
        var taskID: String? = null
        // One bit per property in declaration order: kind is bit 0 and task_id is bit 5.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null is accepted and stored as null, but the bit is still cleared
                    // because the key was present.
                    kind = stringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    executionType = stringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    targetID = stringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFFB.toInt()
                }
                3 -> {
                    workspaceID = stringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFF7.toInt()
                }
                4 -> {
                    repositories = repositoriesAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFEF.toInt()
                }
                5 -> {
                    taskID = stringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFDF.toInt()
                }
            }
        }
        reader.endObject()
        // -64 is -1 with the low six bits cleared, meaning all six keys appeared and no defaults
        // are needed.
        if (mask == -64) {
            return VoiceBindingTargetDTO(
                kind = kind,
                executionType = executionType,
                targetID = targetID,
                workspaceID = workspaceID,
                repositories = repositories,
                taskID = taskID,
            )
        } else {
            // Some properties were absent; the synthetic constructor applies their defaults.
            val localConstructor = cachedConstructor ?: VoiceBindingTargetDTO::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                List::class.java,
                String::class.java,
                Integer.TYPE,
                DEFAULT_CONSTRUCTOR_MARKER,
            ).also { cachedConstructor = it }

            // Absent properties keep their null locals, and the set mask bits make the constructor
            // use the declared defaults for them.
            return localConstructor.newInstance(
                kind,
                executionType,
                targetID,
                workspaceID,
                repositories,
                taskID,
                mask,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: VoiceBindingTargetDTO?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is always written, so null properties are emitted as explicit JSON nulls
        // rather than being omitted.
        writer.beginObject()
        writer.name("kind")
        stringAdapter.toJson(writer, value.kind)
        writer.name("execution_type")
        stringAdapter.toJson(writer, value.executionType)
        writer.name("target_id")
        stringAdapter.toJson(writer, value.targetID)
        writer.name("workspace_id")
        stringAdapter.toJson(writer, value.workspaceID)
        writer.name("repositories")
        repositoriesAdapter.toJson(writer, value.repositories)
        writer.name("task_id")
        stringAdapter.toJson(writer, value.taskID)
        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(VoiceBindingTargetDTO)"
}
