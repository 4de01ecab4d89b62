/*
 * Converts SessionContextDTO to and from a JSON object with Moshi. fromJson matches each key
 * against the options table by index and hands the value to a per-type adapter. It also clears one
 * bit of a mask per key seen and skips unknown keys. If all eighteen keys were seen, it calls the
 * ordinary constructor. Otherwise it calls Kotlin's default-argument constructor, found once by
 * reflection and cached, so absent properties take their declared defaults. toJson writes all
 * eighteen keys in declaration order using the same nested adapters, which are built once from the
 * Moshi instance passed in.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import java.lang.reflect.Constructor

import kotlin.jvm.internal.DefaultConstructorMarker

/**
 * Apart from the nested adapters, the only mutable state is the cached reflective constructor.
 */
internal class SessionContextDTOJsonAdapter(moshi: Moshi) : JsonAdapter<SessionContextDTO>() {
  /**
   * The position of each name is the index selectName returns. It must line up with the when
   * branches 0 to 17 and with the bit each branch clears, so a new key needs a new branch and new
   * mask constants.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "voice",
      "automation",
      "automation_origin",
      "cwd",
      "workspace_type",
      "workspace_id",
      "project_name",
      "machine_name",
      "local_session_id",
      "client_type",
      "model",
      "permission_mode",
      "plan_mode",
      "ide_session_mode",
      "extra",
      "sources",
      "outcomes",
      "rc_file_session_id",
  )

  /**
   * Nested adapters are looked up once per adapter instance, not on each read or write.
   */
  private val voiceAdapter: JsonAdapter<VoiceTaskModelContextDTO?> =
      moshi.adapter<VoiceTaskModelContextDTO?>(VoiceTaskModelContextDTO::class.java, emptySet(),
      "voice")

  private val automationAdapter: JsonAdapter<AutomationSessionBindingDTO?> =
      moshi.adapter<AutomationSessionBindingDTO?>(AutomationSessionBindingDTO::class.java,
      emptySet(), "automation")

  private val automationOriginAdapter: JsonAdapter<LocalAutomationOriginDTO?> =
      moshi.adapter<LocalAutomationOriginDTO?>(LocalAutomationOriginDTO::class.java, emptySet(),
      "automationOrigin")

  /**
   * One string adapter serves all eleven String properties, from cwd through rc_file_session_id,
   * not just cwd.
   */
  private val stringAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "cwd")

  /**
   * plan_mode is read untyped, so a JSON boolean arrives as a Boolean and a JSON object as a Map.
   * hasContent relies on those two shapes.
   */
  private val anyAdapter: JsonAdapter<Any?> = moshi.adapter<Any?>(Any::class.java, emptySet(),
      "planMode")

  private val extraAdapter: JsonAdapter<SessionExtraDTO?> =
      moshi.adapter<SessionExtraDTO?>(SessionExtraDTO::class.java, emptySet(), "extra")

  /**
   * The parameterized List type makes each array element go through the SessionSourceDTO adapter,
   * and likewise for outcomes below.
   */
  private val sourcesAdapter: JsonAdapter<List<SessionSourceDTO>?> =
      moshi.adapter<List<SessionSourceDTO>?>(Types.newParameterizedType(List::class.java,
      SessionSourceDTO::class.java), emptySet(), "sources")

  private val outcomesAdapter: JsonAdapter<List<SessionOutcomeDTO>?> =
      moshi.adapter<List<SessionOutcomeDTO>?>(Types.newParameterizedType(List::class.java,
      SessionOutcomeDTO::class.java), emptySet(), "outcomes")

  /**
   * Volatile lets a constructor cached by one thread be seen by others. If two threads race, both
   * perform the lookup and either result works.
   */
  @Volatile
  private var cachedConstructor: Constructor<SessionContextDTO>? = null

  override fun fromJson(reader: JsonReader): SessionContextDTO? {
    var localVoice: VoiceTaskModelContextDTO? = null
    var localAutomation: AutomationSessionBindingDTO? = null
    var localAutomationOrigin: LocalAutomationOriginDTO? = null
    var localCwd: String? = null
    var localWorkspaceType: String? = null
    var localWorkspaceId: String? = null
    var localProjectName: String? = null
    var localMachineName: String? = null
    var localLocalSessionId: String? = null
    var localClientType: String? = null
    var localModel: String? = null
    var localPermissionMode: String? = null
    var localPlanMode: Any? = null
    var localIdeSessionMode: String? = null
    var localExtra: SessionExtraDTO? = null
    var localSources: List<SessionSourceDTO>? = null
    var localOutcomes: List<SessionOutcomeDTO>? = null
    var localRcFileSessionId: String? = null
    // Starts with all bits set, meaning every property will use its default. Reading the key at
    // index i clears bit i, even when its value is JSON null. For example, an object with only
    // "cwd" and "model" clears bits 3 and 10, giving 0xfffffbf7.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are dropped name and value together, so extra fields in the payload do
          // not break parsing.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          localVoice = voiceAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          localAutomation = automationAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          localAutomationOrigin = automationOriginAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          localCwd = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          localWorkspaceType = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          localWorkspaceId = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          localProjectName = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          localMachineName = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          localLocalSessionId = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          localClientType = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          localModel = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          localPermissionMode = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          localPlanMode = anyAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          localIdeSessionMode = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          localExtra = extraAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        15 -> {
          localSources = sourcesAdapter.fromJson(reader)
          mask0 = mask0 and 0xffff7fff.toInt()
        }
        16 -> {
          localOutcomes = outcomesAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffeffff.toInt()
        }
        17 -> {
          localRcFileSessionId = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffdffff.toInt()
        }
      }
    }
    // The loop ends at the closing brace; input that is not an object already fails at
    // beginObject.
    reader.endObject()
    // This value has exactly the low 18 bits cleared, which happens only when every key was
    // present. In that case no defaults are needed, and the plain constructor is called without
    // reflection.
    if (mask0 == 0xfffc0000.toInt()) {
      @Suppress("UNCHECKED_CAST")
      return SessionContextDTO(
          voice = localVoice,
          automation = localAutomation,
          automationOrigin = localAutomationOrigin,
          cwd = localCwd,
          workspaceType = localWorkspaceType,
          workspaceId = localWorkspaceId,
          projectName = localProjectName,
          machineName = localMachineName,
          localSessionId = localLocalSessionId,
          clientType = localClientType,
          model = localModel,
          permissionMode = localPermissionMode,
          planMode = localPlanMode,
          ideSessionMode = localIdeSessionMode,
          extra = localExtra,
          sources = localSources,
          outcomes = localOutcomes,
          rcFileSessionId = localRcFileSessionId
      )
    } else {
      // The reflective lookup is paid only on the first partial object and reused afterwards.
      @Suppress("UNCHECKED_CAST")
      var localConstructor = cachedConstructor
      if (localConstructor == null) {
        // Kotlin's default-argument constructor takes the 18 property types in declaration order,
        // then an int mask and a DefaultConstructorMarker. List appears as the raw class because
        // generics are erased. This order must match the property order in SessionContextDTO.
        val constructorProperties = arrayOf<Class<*>>(
            VoiceTaskModelContextDTO::class.java,
            AutomationSessionBindingDTO::class.java,
            LocalAutomationOriginDTO::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Any::class.java,
            String::class.java,
            SessionExtraDTO::class.java,
            List::class.java,
            List::class.java,
            String::class.java,
            Int::class.javaPrimitiveType!!,
            DefaultConstructorMarker::class.java
        )
        // Throws NoSuchMethodException if the types above drift from the data class; the
        // constructor is cached only after a successful lookup.
        localConstructor = SessionContextDTO::class.java.getDeclaredConstructor(*constructorProperties).also {
            constructor -> cachedConstructor = constructor
        }
      }
      // Every bit still set in mask0 tells the constructor to ignore the passed argument and use
      // that property's default. The marker argument is passed as null.
      return localConstructor.newInstance(
          localVoice,
          localAutomation,
          localAutomationOrigin,
          localCwd,
          localWorkspaceType,
          localWorkspaceId,
          localProjectName,
          localMachineName,
          localLocalSessionId,
          localClientType,
          localModel,
          localPermissionMode,
          localPlanMode,
          localIdeSessionMode,
          localExtra,
          localSources,
          localOutcomes,
          localRcFileSessionId,
          mask0,
          /* DefaultConstructorMarker */ null,
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: SessionContextDTO?) {
    // Null cannot be written directly; a nullable field elsewhere must use this adapter through
    // nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is emitted even when its value is null. Whether null entries actually appear in
    // the output depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("voice")
    voiceAdapter.toJson(writer, value_.voice)
    writer.name("automation")
    automationAdapter.toJson(writer, value_.automation)
    writer.name("automation_origin")
    automationOriginAdapter.toJson(writer, value_.automationOrigin)
    writer.name("cwd")
    stringAdapter.toJson(writer, value_.cwd)
    writer.name("workspace_type")
    stringAdapter.toJson(writer, value_.workspaceType)
    writer.name("workspace_id")
    stringAdapter.toJson(writer, value_.workspaceId)
    writer.name("project_name")
    stringAdapter.toJson(writer, value_.projectName)
    writer.name("machine_name")
    stringAdapter.toJson(writer, value_.machineName)
    writer.name("local_session_id")
    stringAdapter.toJson(writer, value_.localSessionId)
    writer.name("client_type")
    stringAdapter.toJson(writer, value_.clientType)
    writer.name("model")
    stringAdapter.toJson(writer, value_.model)
    writer.name("permission_mode")
    stringAdapter.toJson(writer, value_.permissionMode)
    writer.name("plan_mode")
    // planMode goes back out through the untyped adapter, so a Boolean or a Map is written as a
    // JSON boolean or object.
    anyAdapter.toJson(writer, value_.planMode)
    writer.name("ide_session_mode")
    stringAdapter.toJson(writer, value_.ideSessionMode)
    writer.name("extra")
    extraAdapter.toJson(writer, value_.extra)
    writer.name("sources")
    sourcesAdapter.toJson(writer, value_.sources)
    writer.name("outcomes")
    outcomesAdapter.toJson(writer, value_.outcomes)
    writer.name("rc_file_session_id")
    stringAdapter.toJson(writer, value_.rcFileSessionId)
    writer.endObject()
  }

  /**
   * The capacity 39 is exactly the length of "GeneratedJsonAdapter(SessionContextDTO)": 21 + 17 +
   * 1 characters.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("SessionContextDTO").append(')')
  }
}
