/*
 * Holds environment metadata decoded from JSON with Moshi. Every property is nullable and defaults
 * to null, so a missing key leaves that property null. Several values are declared twice, once
 * under a snake_case key and once under a camelCase key, so either spelling in the payload is
 * captured. Properties typed Any? take whatever JSON shape arrives, which Moshi turns into maps,
 * lists, strings, doubles or booleans.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi's code generator builds this class's adapter at build time instead of using reflection.
 * When a payload carries both spellings of a key, each fills its own property. Nothing here merges
 * the pair, so the caller decides which one wins.
 */
@JsonClass(generateAdapter = true)
data class EnvironmentMetadataDTO(
    @Json(name = "local_automation_management") val localAutomationManagement: Int? = null,
    @Json(name = "project_name") val projectName: String? = null,
    @Json(name = "machine_name") val machineName: String? = null,
    @Json(name = "machineName") val machineNameCamel: String? = null,
    @Json(name = "available_models") val availableModels: List<EnvironmentAvailableModelDTO>? = null,
    @Json(name = "available_models_agent") val availableModelsAgent: List<EnvironmentAvailableModelDTO>? = null,
    @Json(name = "available_models_chats") val availableModelsChats: Any? = null,
    @Json(name = "available_models_experts") val availableModelsExperts: List<EnvironmentAvailableModelDTO>? = null,
    @Json(name = "available_permission_modes") val availablePermissionModes: List<Any>? = null,
    @Json(name = "ide_available_session_mode") val ideAvailableSessionMode: List<String>? = null,
    val projects: List<IdeProjectDTO>? = null,
    val workspaces: List<AlnevioWorkspaceDTO>? = null,
    @Json(name = "supports_no_workspace_session") val supportsNoWorkspaceSession: Boolean? = null,
    @Json(name = "supportsNoWorkspaceSession") val supportsNoWorkspaceSessionCamel: Boolean? = null,
    @Json(name = "supports_file_upload") val supportsFileUpload: Boolean? = null,
    @Json(name = "enable_plan_mode") val enablePlanMode: Boolean? = null,
    @Json(name = "enablePlanMode") val enablePlanModeCamel: Boolean? = null,
    val connectors: Any? = null,
    val skills: Any? = null,
    val plugins: Any? = null,
    @Json(name = "plugin_suites") val pluginSuitesSnake: Any? = null,
    @Json(name = "pluginSuites") val pluginSuitesCamel: Any? = null,
    val suites: Any? = null,
    val packages: Any? = null,
    @Json(name = "installed_plugins") val installedPluginsSnake: Any? = null,
    @Json(name = "installedPlugins") val installedPluginsCamel: Any? = null,
    @Json(name = "available_plugins") val availablePluginsSnake: Any? = null,
    @Json(name = "availablePlugins") val availablePluginsCamel: Any? = null,
    @Json(name = "resource_packages") val resourcePackagesSnake: Any? = null,
    @Json(name = "resourcePackages") val resourcePackagesCamel: Any? = null
)
