/*
 * Converts between JSON objects and EnvironmentMetadataDTO with Moshi, keeping each snake_case and
 * camelCase spelling of a key in its own property rather than merging them. fromJson walks the
 * object once and matches names against a fixed option table. A name's index picks the delegate
 * adapter and also the bit it clears in an Int mask. Afterwards the mask decides between the plain
 * constructor, used when every key was seen, and a default-arguments constructor looked up by
 * reflection and cached in constructorRef. The option table, the mask bits, the constructor
 * parameter types and both argument lists must all follow one property order.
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
 * Moshi adapter for [EnvironmentMetadataDTO]. Several keys are read and written
 * in both their snake_case and camelCase spellings.
 */
class EnvironmentMetadataDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<EnvironmentMetadataDTO>() {

    /**
     * The index of each name here is what selectName returns for that key, and fromJson also uses
     * it as the bit number cleared in mask0. Inserting or reordering an entry therefore shifts
     * every later branch and bit. Names match exactly, so machine_name and machineName are
     * separate options with indexes 2 and 3.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "local_automation_management",
        "project_name",
        "machine_name",
        "machineName",
        "available_models",
        "available_models_agent",
        "available_models_chats",
        "available_models_experts",
        "available_permission_modes",
        "ide_available_session_mode",
        "projects",
        "workspaces",
        "supports_no_workspace_session",
        "supportsNoWorkspaceSession",
        "supports_file_upload",
        "enable_plan_mode",
        "enablePlanMode",
        "connectors",
        "skills",
        "plugins",
        "plugin_suites",
        "pluginSuites",
        "suites",
        "packages",
        "installed_plugins",
        "installedPlugins",
        "available_plugins",
        "availablePlugins",
        "resource_packages",
        "resourcePackages",
    )

    /**
     * Delegate adapters come from the Moshi instance passed in and are shared by every property of
     * the same type. The string argument only labels a property in Moshi's messages, which is why
     * this adapter carries the name localAutomationManagement, the only Int property.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "localAutomationManagement")
    /**
     * Shared by projectName and both machine name spellings.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "projectName")
    /**
     * Serves available_models, available_models_agent and available_models_experts.
     * available_models_chats goes through nullableAnyAdapter instead, so its value is not turned
     * into EnvironmentAvailableModelDTO objects.
     */
    private val nullableListOfAvailableModelDTOAdapter: JsonAdapter<List<EnvironmentAvailableModelDTO>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, EnvironmentAvailableModelDTO::class.java),
            emptySet(),
            "availableModels",
        )
    /**
     * Decodes any JSON value into Moshi's generic form of maps, lists, strings, numbers, booleans
     * or null. It serves available_models_chats and every key from connectors through
     * resourcePackages, so those values arrive untyped.
     */
    private val nullableAnyAdapter: JsonAdapter<Any?> =
        moshi.adapter(Any::class.java, emptySet(), "availableModelsChats")
    /**
     * Element types are left untyped, so permission modes may be strings, numbers or objects as
     * the JSON sends them.
     */
    private val nullableListAnyAdapter: JsonAdapter<List<Any>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, Any::class.java),
            emptySet(),
            "availablePermissionModes",
        )
    private val nullableListStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(),
            "ideAvailableSessionMode",
        )
    private val nullableListIdeProjectDTOAdapter: JsonAdapter<List<IdeProjectDTO>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, IdeProjectDTO::class.java),
            emptySet(),
            "projects",
        )
    private val nullableListWorkspaceDTOAdapter: JsonAdapter<List<AlnevioWorkspaceDTO>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, AlnevioWorkspaceDTO::class.java),
            emptySet(),
            "workspaces",
        )
    /**
     * Shared by the five Boolean? properties: both spellings of the no-workspace-session and
     * plan-mode flags, plus supports_file_upload.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "supportsNoWorkspaceSession")

    @Volatile
    private var constructorRef: Constructor<EnvironmentMetadataDTO>? = null

    /**
     * Reads exactly one JSON object, and the reader must be positioned at its opening brace,
     * otherwise beginObject throws. Values are decoded as they arrive, so a malformed nested value
     * aborts the whole decode with the delegate's exception.
     */
    override fun fromJson(reader: JsonReader): EnvironmentMetadataDTO {
        // Starts with all 32 bits set, and each key read clears its own bit. A bit still set
        // afterwards means that key never appeared, so the constructor default should apply to it.
        var mask0 = -1
        // A null left here for an absent key is ignored, because its mask bit stays set and the
        // constructor default is used instead.
        var localAutomationManagement: Int? = null
        var projectName: String? = null
        var machineName: String? = null
        var machineNameCamel: String? = null
        var availableModels: List<EnvironmentAvailableModelDTO>? = null
        var availableModelsAgent: List<EnvironmentAvailableModelDTO>? = null
        var availableModelsChats: Any? = null
        var availableModelsExperts: List<EnvironmentAvailableModelDTO>? = null
        var availablePermissionModes: List<Any>? = null
        var ideAvailableSessionMode: List<String>? = null
        var projects: List<IdeProjectDTO>? = null
        var workspaces: List<AlnevioWorkspaceDTO>? = null
        var supportsNoWorkspaceSession: Boolean? = null
        var supportsNoWorkspaceSessionCamel: Boolean? = null
        var supportsFileUpload: Boolean? = null
        var enablePlanMode: Boolean? = null
        var enablePlanModeCamel: Boolean? = null
        var connectors: Any? = null
        var skills: Any? = null
        var plugins: Any? = null
        var pluginSuites: Any? = null
        var pluginSuitesCamel: Any? = null
        var suites: Any? = null
        var packages: Any? = null
        var installedPlugins: Any? = null
        var installedPluginsCamel: Any? = null
        var availablePlugins: Any? = null
        var availablePluginsCamel: Any? = null
        var resourcePackages: Any? = null
        var resourcePackagesCamel: Any? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // A key present with JSON null still takes its branch and clears its bit, so the
            // property becomes null rather than its default. A repeated key overwrites the earlier
            // value.
            when (reader.selectName(options)) {
                0 -> {
                    localAutomationManagement = nullableIntAdapter.fromJson(reader)
                    // Each branch clears the bit equal to its index. For example, index 1 uses
                    // 0xfffffffd and index 29 uses 0xdfffffff.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    projectName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    machineName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    // The camelCase key fills a property separate from machine_name, so when both
                    // keys appear both values are kept, even if they differ.
                    machineNameCamel = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    availableModels = nullableListOfAvailableModelDTOAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    availableModelsAgent = nullableListOfAvailableModelDTOAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    availableModelsChats = nullableAnyAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    availableModelsExperts = nullableListOfAvailableModelDTOAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    availablePermissionModes = nullableListAnyAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    ideAvailableSessionMode = nullableListStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    projects = nullableListIdeProjectDTOAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    workspaces = nullableListWorkspaceDTOAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
                12 -> {
                    // Index 12 and index 13 hold the two spellings apart. Nothing in this adapter
                    // decides which one wins when they disagree.
                    supportsNoWorkspaceSession = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }
                13 -> {
                    supportsNoWorkspaceSessionCamel = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffdfff.toInt()
                }
                14 -> {
                    supportsFileUpload = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffbfff.toInt()
                }
                15 -> {
                    enablePlanMode = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffff7fff.toInt()
                }
                16 -> {
                    enablePlanModeCamel = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffeffff.toInt()
                }
                17 -> {
                    connectors = nullableAnyAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffdffff.toInt()
                }
                18 -> {
                    skills = nullableAnyAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffbffff.toInt()
                }
                19 -> {
                    plugins = nullableAnyAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfff7ffff.toInt()
                }
                20 -> {
                    // The local is named pluginSuites but is passed as pluginSuitesSnake. The same
                    // snake/camel split applies to the installed, available and resource package
                    // keys below.
                    pluginSuites = nullableAnyAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffefffff.toInt()
                }
                21 -> {
                    pluginSuitesCamel = nullableAnyAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffdfffff.toInt()
                }
                22 -> {
                    suites = nullableAnyAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffbfffff.toInt()
                }
                23 -> {
                    packages = nullableAnyAdapter.fromJson(reader)
                    mask0 = mask0 and 0xff7fffff.toInt()
                }
                24 -> {
                    installedPlugins = nullableAnyAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfeffffff.toInt()
                }
                25 -> {
                    installedPluginsCamel = nullableAnyAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfdffffff.toInt()
                }
                26 -> {
                    availablePlugins = nullableAnyAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfbffffff.toInt()
                }
                27 -> {
                    availablePluginsCamel = nullableAnyAdapter.fromJson(reader)
                    mask0 = mask0 and 0xf7ffffff.toInt()
                }
                28 -> {
                    resourcePackages = nullableAnyAdapter.fromJson(reader)
                    mask0 = mask0 and 0xefffffff.toInt()
                }
                29 -> {
                    resourcePackagesCamel = nullableAnyAdapter.fromJson(reader)
                    mask0 = mask0 and 0xdfffffff.toInt()
                }
                -1 -> {
                    // Unknown keys are dropped. The name is skipped first, then its whole value
                    // including any nested object or array, so the loop resumes at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Must follow the loop so the closing brace is consumed and the reader sits after this
        // object for whatever reads next.
        reader.endObject()
        // Only when all 30 keys were read are bits 0 through 29 clear, leaving bits 30 and 31 set,
        // which equals 0xc0000000. In that case every value goes straight to the ordinary
        // constructor with no reflection.
        if (mask0 == 0xc0000000.toInt()) {
            return EnvironmentMetadataDTO(
                localAutomationManagement = localAutomationManagement,
                projectName = projectName,
                machineName = machineName,
                machineNameCamel = machineNameCamel,
                availableModels = availableModels,
                availableModelsAgent = availableModelsAgent,
                availableModelsChats = availableModelsChats,
                availableModelsExperts = availableModelsExperts,
                availablePermissionModes = availablePermissionModes,
                ideAvailableSessionMode = ideAvailableSessionMode,
                projects = projects,
                workspaces = workspaces,
                supportsNoWorkspaceSession = supportsNoWorkspaceSession,
                supportsNoWorkspaceSessionCamel = supportsNoWorkspaceSessionCamel,
                supportsFileUpload = supportsFileUpload,
                enablePlanMode = enablePlanMode,
                enablePlanModeCamel = enablePlanModeCamel,
                connectors = connectors,
                skills = skills,
                plugins = plugins,
                pluginSuitesSnake = pluginSuites,
                pluginSuitesCamel = pluginSuitesCamel,
                suites = suites,
                packages = packages,
                installedPluginsSnake = installedPlugins,
                installedPluginsCamel = installedPluginsCamel,
                availablePluginsSnake = availablePlugins,
                availablePluginsCamel = availablePluginsCamel,
                resourcePackagesSnake = resourcePackages,
                resourcePackagesCamel = resourcePackagesCamel,
            )
        }

        // Some keys were absent: the synthetic default-arguments constructor
        // fills in their defaults, guided by the mask of properties that were read.
        val constructorLocal = constructorRef ?: EnvironmentMetadataDTO::class.java
            .getDeclaredConstructor(
                Int::class.javaObjectType,
                String::class.java,
                String::class.java,
                String::class.java,
                List::class.java,
                List::class.java,
                Any::class.java,
                List::class.java,
                List::class.java,
                List::class.java,
                List::class.java,
                List::class.java,
                Boolean::class.javaObjectType,
                Boolean::class.javaObjectType,
                Boolean::class.javaObjectType,
                Boolean::class.javaObjectType,
                Boolean::class.javaObjectType,
                Any::class.java,
                Any::class.java,
                Any::class.java,
                Any::class.java,
                Any::class.java,
                Any::class.java,
                Any::class.java,
                Any::class.java,
                Any::class.java,
                Any::class.java,
                Any::class.java,
                Any::class.java,
                Any::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }

        // Example: if only project_name and workspaces are missing, mask0 is 0xc0000802 with bits
        // 1 and 11 set, so the constructor substitutes the defaults for projectName and workspaces
        // and uses the passed values for the rest. The 30 values must follow the parameter order
        // of the types looked up above, then come the mask and null for the marker slot.
        return constructorLocal.newInstance(
            localAutomationManagement,
            projectName,
            machineName,
            machineNameCamel,
            availableModels,
            availableModelsAgent,
            availableModelsChats,
            availableModelsExperts,
            availablePermissionModes,
            ideAvailableSessionMode,
            projects,
            workspaces,
            supportsNoWorkspaceSession,
            supportsNoWorkspaceSessionCamel,
            supportsFileUpload,
            enablePlanMode,
            enablePlanModeCamel,
            connectors,
            skills,
            plugins,
            pluginSuites,
            pluginSuitesCamel,
            suites,
            packages,
            installedPlugins,
            installedPluginsCamel,
            availablePlugins,
            availablePluginsCamel,
            resourcePackages,
            resourcePackagesCamel,
            mask0,
            null,
        )
    }

    /**
     * Each property is written under its own JSON name, so a decoded object re-encodes both
     * spellings of every paired key. Null properties still go to the delegate adapters, and the
     * writer's serializeNulls setting decides whether they appear.
     */
    override fun toJson(writer: JsonWriter, value: EnvironmentMetadataDTO?) {
        // A null top-level value is rejected. Callers who need to write null should use nullSafe()
        // on this adapter.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in option-table order, with snake_case before camelCase wherever both
        // exist.
        writer.beginObject()
        writer.name("local_automation_management")
        nullableIntAdapter.toJson(writer, value.localAutomationManagement)
        writer.name("project_name")
        nullableStringAdapter.toJson(writer, value.projectName)
        writer.name("machine_name")
        nullableStringAdapter.toJson(writer, value.machineName)
        writer.name("machineName")
        nullableStringAdapter.toJson(writer, value.machineNameCamel)
        writer.name("available_models")
        nullableListOfAvailableModelDTOAdapter.toJson(writer, value.availableModels)
        writer.name("available_models_agent")
        nullableListOfAvailableModelDTOAdapter.toJson(writer, value.availableModelsAgent)
        writer.name("available_models_chats")
        nullableAnyAdapter.toJson(writer, value.availableModelsChats)
        writer.name("available_models_experts")
        nullableListOfAvailableModelDTOAdapter.toJson(writer, value.availableModelsExperts)
        writer.name("available_permission_modes")
        nullableListAnyAdapter.toJson(writer, value.availablePermissionModes)
        writer.name("ide_available_session_mode")
        nullableListStringAdapter.toJson(writer, value.ideAvailableSessionMode)
        writer.name("projects")
        nullableListIdeProjectDTOAdapter.toJson(writer, value.projects)
        writer.name("workspaces")
        nullableListWorkspaceDTOAdapter.toJson(writer, value.workspaces)
        writer.name("supports_no_workspace_session")
        nullableBooleanAdapter.toJson(writer, value.supportsNoWorkspaceSession)
        writer.name("supportsNoWorkspaceSession")
        nullableBooleanAdapter.toJson(writer, value.supportsNoWorkspaceSessionCamel)
        writer.name("supports_file_upload")
        nullableBooleanAdapter.toJson(writer, value.supportsFileUpload)
        writer.name("enable_plan_mode")
        nullableBooleanAdapter.toJson(writer, value.enablePlanMode)
        writer.name("enablePlanMode")
        nullableBooleanAdapter.toJson(writer, value.enablePlanModeCamel)
        writer.name("connectors")
        nullableAnyAdapter.toJson(writer, value.connectors)
        writer.name("skills")
        nullableAnyAdapter.toJson(writer, value.skills)
        writer.name("plugins")
        nullableAnyAdapter.toJson(writer, value.plugins)
        writer.name("plugin_suites")
        nullableAnyAdapter.toJson(writer, value.pluginSuitesSnake)
        writer.name("pluginSuites")
        nullableAnyAdapter.toJson(writer, value.pluginSuitesCamel)
        writer.name("suites")
        nullableAnyAdapter.toJson(writer, value.suites)
        writer.name("packages")
        nullableAnyAdapter.toJson(writer, value.packages)
        writer.name("installed_plugins")
        nullableAnyAdapter.toJson(writer, value.installedPluginsSnake)
        writer.name("installedPlugins")
        nullableAnyAdapter.toJson(writer, value.installedPluginsCamel)
        writer.name("available_plugins")
        nullableAnyAdapter.toJson(writer, value.availablePluginsSnake)
        writer.name("availablePlugins")
        nullableAnyAdapter.toJson(writer, value.availablePluginsCamel)
        writer.name("resource_packages")
        nullableAnyAdapter.toJson(writer, value.resourcePackagesSnake)
        writer.name("resourcePackages")
        nullableAnyAdapter.toJson(writer, value.resourcePackagesCamel)
        writer.endObject()
    }

    /**
     * Only a label for logging and debugging; it plays no part in encoding.
     */
    override fun toString(): String = "GeneratedJsonAdapter(EnvironmentMetadataDTO)"
}
