/*
 * Converts ExternalMetadataDTO to and from a JSON object with snake_case keys, using one Moshi
 * adapter per field type. Reading matches each key against a fixed option list and records which
 * keys were seen in a bitmask. When every key is present, the normal constructor is called.
 * Otherwise a reflectively found defaults constructor is looked up once, cached, and handed the
 * mask so that absent fields get their declared defaults. Writing always emits all ten keys in the
 * same order.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Moshi JSON adapter for [ExternalMetadataDTO]. Keys missing from the JSON object fall back to
 * the constructor defaults of [ExternalMetadataDTO].
 */
class ExternalMetadataDTOJsonAdapter(moshi: Moshi): JsonAdapter<ExternalMetadataDTO>() {
  /**
   * The position of each key here is the index selectName returns, so the when branches in
   * fromJson must keep the same order; a key not in this list yields -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "execution", "composer_queue", "model", "permission_mode", "plan_mode",
      "local_session_id", "available_models", "current_model_info",
      "available_permission_modes", "is_ai_title_generated")

  /**
   * One adapter serves execution, composer_queue and plan_mode, so those values decode as whatever
   * generic type Moshi picks for untyped JSON.
   */
  private val anyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(),
      "execution")

  /**
   * Shared by model, permission_mode and local_session_id.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "model")

  private val availableModelsAdapter: JsonAdapter<List<AvailableModelDTO>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, AvailableModelDTO::class.java),
      emptySet(), "availableModels")

  private val currentModelInfoAdapter: JsonAdapter<AvailableModelDTO?> =
      moshi.adapter(AvailableModelDTO::class.java, emptySet(), "currentModelInfo")

  private val availablePermissionModesAdapter: JsonAdapter<List<Any>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Any::class.java),
      emptySet(), "availablePermissionModes")

  private val isAiTitleGeneratedAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isAiTitleGenerated")

  /**
   * Filled on the first read that lacks a key and reused by later reads; volatile so other threads
   * see the stored reference.
   */
  @Volatile
  private var constructorRef: Constructor<ExternalMetadataDTO>? = null

  override fun fromJson(reader: JsonReader): ExternalMetadataDTO {
    reader.beginObject()
    // Starts with all bits set; bit i is cleared when key i from options is read, even if its
    // value is JSON null, so an explicit null is kept rather than replaced by the default.
    var mask0 = -1
    var execution: Any? = null
    var composerQueue: Any? = null
    var model: String? = null
    var permissionMode: String? = null
    var planMode: Any? = null
    var localSessionId: String? = null
    var availableModels: List<AvailableModelDTO>? = null
    var currentModelInfo: AvailableModelDTO? = null
    var availablePermissionModes: List<Any>? = null
    var isAiTitleGenerated: Boolean? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          execution = anyAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 0).inv()
        }
        1 -> {
          composerQueue = anyAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 1).inv()
        }
        2 -> {
          model = stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 2).inv()
        }
        3 -> {
          permissionMode = stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 3).inv()
        }
        4 -> {
          planMode = anyAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 4).inv()
        }
        5 -> {
          localSessionId = stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 5).inv()
        }
        6 -> {
          availableModels = availableModelsAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 6).inv()
        }
        7 -> {
          currentModelInfo = currentModelInfoAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 7).inv()
        }
        8 -> {
          availablePermissionModes = availablePermissionModesAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 8).inv()
        }
        9 -> {
          isAiTitleGenerated = isAiTitleGeneratedAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 9).inv()
        }
        -1 -> {
          // Unknown keys are consumed whole, nested values included, so the loop stays on the next
          // name.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -1024 is all bits set except the low ten, meaning every key was read. For example, if only
    // "model" is missing, bit 2 stays set and the mask is -1020, so the defaults constructor is
    // used.
    if (mask0 == -1024) {
      return ExternalMetadataDTO(execution = execution,
          composerQueue = composerQueue, model = model, permissionMode = permissionMode,
          planMode = planMode, localSessionId = localSessionId, availableModels =
          availableModels, currentModelInfo = currentModelInfo, availablePermissionModes =
          availablePermissionModes, isAiTitleGenerated = isAiTitleGenerated)
    }
    // Some keys were absent: the synthetic defaults constructor fills them from the mask.
    val localConstructor: Constructor<ExternalMetadataDTO> = this.constructorRef
        ?: ExternalMetadataDTO::class.java.getDeclaredConstructor(Any::class.java,
            Any::class.java, String::class.java, String::class.java, Any::class.java,
            String::class.java, List::class.java, AvailableModelDTO::class.java,
            List::class.java, Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Arguments follow the constructor signature: the ten fields, then the mask telling it which
    // fields to default, then null for the marker parameter.
    return localConstructor.newInstance(execution, composerQueue, model, permissionMode,
        planMode, localSessionId, availableModels, currentModelInfo, availablePermissionModes,
        isAiTitleGenerated, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value: ExternalMetadataDTO?) {
    // A null DTO is rejected here; nullable values need the adapter wrapped with nullSafe.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Null field values are passed to the field adapters, so whether a null key appears in the
    // output depends on the writer's serializeNulls setting.
    writer.name("execution")
    anyAdapter.toJson(writer, value.execution)
    writer.name("composer_queue")
    anyAdapter.toJson(writer, value.composerQueue)
    writer.name("model")
    stringAdapter.toJson(writer, value.model)
    writer.name("permission_mode")
    stringAdapter.toJson(writer, value.permissionMode)
    writer.name("plan_mode")
    anyAdapter.toJson(writer, value.planMode)
    writer.name("local_session_id")
    stringAdapter.toJson(writer, value.localSessionId)
    writer.name("available_models")
    availableModelsAdapter.toJson(writer, value.availableModels)
    writer.name("current_model_info")
    currentModelInfoAdapter.toJson(writer, value.currentModelInfo)
    writer.name("available_permission_modes")
    availablePermissionModesAdapter.toJson(writer, value.availablePermissionModes)
    writer.name("is_ai_title_generated")
    isAiTitleGeneratedAdapter.toJson(writer, value.isAiTitleGenerated)
    writer.endObject()
  }

  /**
   * 41 is the exact length of "GeneratedJsonAdapter(ExternalMetadataDTO)": 21 plus 19 plus 1
   * characters.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("ExternalMetadataDTO").append(')') }
}
